/*
 * Drives one billing transaction through a chain of OrderState steps. process picks the first step
 * from the transaction's saved state, so an order can resume partway through the flow. Each step
 * calls back into setOrderState to name the next one. Every transition passes through
 * BreakPoint.checkContinue, and if that reports an error the transaction is marked Canceled and
 * the chain stops at OrderCompleteState. The Order owns the Transaction that every step reads and
 * updates, and reports it once through the ProcessCallback when it reaches a completed state.
 */
package com.callalin.platform.store.billing;

import android.app.Activity;

import com.callalin.core.toylog.ToyLog;

class Order {
    private static final String TAG = Order.class.getName();

    /**
     * Shared by every Order. Each new Order takes the current value and increments it, so the
     * first gets 1111 and the next 1112. The value only tags log lines.
     */
    private static Integer g_serialNumberCounter = 1111;
    private Integer loggerSerialNumber;

    interface ProcessCallback {
        void onCompleted(Transaction transaction);
    }

    private ProcessCallback processCallback;
    private Transaction transaction;
    private Activity activity;

    Order(Transaction transaction) {
        this.transaction = transaction;
        this.loggerSerialNumber = generateSerialNumber();
    }

    /**
     * Call this after construction to start the flow. It stores the callback, which setOrderState
     * clears after its first use. Saved states map to resume points: a transaction saved as
     * VendorPurchased, for example, restarts at the server purchase and skips the check and issue
     * steps.
     */
    void process(ProcessCallback processCallback) {
        ToyLog.d("==================================");

        this.processCallback = processCallback;

        switch (transaction.getState()) {
            case Initialized:
                setOrderState(new OrderVendorCheckState());
                break;
            case PromotionInitialized:
                setOrderState(new OrderPromotionVendorCheckState());
                break;
            case VendorPurchased:
                setOrderState(new OrderPurchaseState());
                break;
            case PaymentCompleted:
                setOrderState(new OrderRefreshTokenState());
                break;
            case Verified:
                setOrderState(new OrderFinishState());
                break;
            // Any other state, such as Issued or Purchased, has no resume point, so the order
            // fails with an invalid-state error.
            default:
                ToyLog.e("In process, transaction state not matched. state:" + transaction.getState());
                transaction.setError(Error.createError(Constants.ErrorCode.BillingInvalidTransactionStateError));
                setOrderState(new OrderFailState());
                break;
        }
    }

    void setOrderState(final OrderState orderState) {

        // The second argument tells BreakPoint whether this is a terminal step. The transition
        // itself runs only inside onContinued.
        BreakPoint.checkContinue(orderState.getClass().getSimpleName(), isCompletedOrderState(orderState), new BreakPoint.ActionCallback() {
            @Override
            public void onContinued(Error error) {
                OrderState state = orderState;
                // An error from BreakPoint overrides the requested step: the transaction becomes
                // Canceled and the chain stops at OrderCompleteState.
                if (error != null) {
                    transaction.setError(error);
                    transaction.setState(Transaction.State.Canceled);
                    state = new OrderCompleteState();
                }

                processOrderState(state);

                // Steps often call setOrderState again from inside process, so this check can run
                // at several nesting levels. Nulling the callback means the caller is told about
                // completion only once.
                if (isCompletedTransactionState(transaction) && processCallback != null) {
                    processCallback.onCompleted(transaction);
                    processCallback = null;
                }

            }
        });
    }

    void processOrderState(OrderState orderState) {
        Processor.willProcess(transaction);

        if (orderState != null) {
            ToyLog.d("--------------------------------");
            ToyLog.d("[Billing#" + getLoggerSerialNumber() + "] " + orderState.getClass().getSimpleName() + " will process.");
            ToyLog.d("[" + transaction + "]");
            orderState.process(this);
        }
    }

    /**
     * PaymentCompleted counts as completed here, so the caller is notified while delivery is still
     * pending. A later process call resumes such a transaction at OrderRefreshTokenState.
     */
    boolean isCompletedTransactionState(Transaction transaction) {
        switch (transaction.getState()) {
            case PaymentCompleted:
            case Finished:
            case Canceled:
            case Failed:
                return true;
            default:
                return false;
        }
    }

    /**
     * Only these two terminal steps count. OrderFailState is not terminal because it still moves
     * on to OrderCompleteState.
     */
    boolean isCompletedOrderState(OrderState orderState) {
        return orderState instanceof OrderCompletePaymentState || orderState instanceof OrderCompleteState;
    }

    Transaction getTransaction() {
        return transaction;
    }

    Integer getLoggerSerialNumber() {
        return loggerSerialNumber;
    }

    private Integer generateSerialNumber() {
        return g_serialNumberCounter++;
    }

    Activity getActivity() {
        return activity;
    }

    void setActivity(Activity activity) {
        this.activity = activity;
    }
}
