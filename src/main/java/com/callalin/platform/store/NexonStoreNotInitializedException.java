/*
 * Unchecked subclass of NexonStoreException for use before the store is initialized; each
 * constructor passes straight through and it inherits the message-only toString.
 */
package com.callalin.platform.store;

public class NexonStoreNotInitializedException extends NexonStoreException {
    static final long serialVersionUID = 1L;

    public NexonStoreNotInitializedException() {
        super();
    }

    public NexonStoreNotInitializedException(String message) {
        super(message);
    }

    public NexonStoreNotInitializedException(String message, Throwable cause) {
        super(message, cause);
    }

    public NexonStoreNotInitializedException(Throwable cause) {
        super(cause);
    }
}
