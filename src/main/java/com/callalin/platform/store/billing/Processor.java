/*
 * Keeps one lazily created Processor with a list of ProcessingListener objects, and lets callers
 * register, unregister and notify them about a Transaction that is about to be processed. Every
 * static method fetches the shared instance through getProcessor.
 */
package com.callalin.platform.store.billing;

import java.util.ArrayList;

public class Processor {

    private static Processor processor;
    private ArrayList<ProcessingListener> processingListeners;

    public interface ProcessingListener {
        void willProcess(Transaction transaction);
    }

    /**
     * Synchronized so that two first callers cannot create two instances; the listener list is
     * built at the same moment, so it is not null afterwards.
     */
    static public synchronized Processor getProcessor() {
        if (processor == null) {
            processor = new Processor();
            processor.processingListeners = new ArrayList<ProcessingListener>();
        }
        return processor;
    }

    /**
     * A listener already in the list, compared by equals, is not added twice.
     */
    static public void addTransactionListener(final ProcessingListener processingListener) {
        if (getProcessor().processingListeners.contains(processingListener) == false) {
            getProcessor().processingListeners.add(processingListener);
        }
    }

    static public void removeTransactionListener(final ProcessingListener processingListener) {
        getProcessor().processingListeners.remove(processingListener);
    }

    /**
     * Listeners are called in the order they were added, on the caller's thread.
     */
    static public void willProcess(final Transaction transaction) {
        if (getProcessor().processingListeners != null && getProcessor().processingListeners.isEmpty() == false) {
            for (ProcessingListener processingListener : getProcessor().processingListeners) {
                processingListener.willProcess(transaction);
            }
        }
    }
}
