/*
 * Unchecked exception for store SDK errors; the varargs constructor builds its message with
 * String.format, and toString returns only the message, without the class name.
 */
package com.callalin.platform.store;

public class NexonStoreException extends RuntimeException {
    static final long serialVersionUID = 1L;

    public NexonStoreException() {
        super();
    }

    public NexonStoreException(String message) {
        super(message);
    }

    public NexonStoreException(String format, Object... args) {
        this(String.format(format, args));
    }

    public NexonStoreException(String message, Throwable cause) {
        super(message, cause);
    }

    public NexonStoreException(Throwable cause) {
        super(cause);
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
