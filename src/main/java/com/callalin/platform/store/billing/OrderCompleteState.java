package com.callalin.platform.store.billing;

import com.callalin.core.toylog.ToyLog;

/**
 * Terminal state after a failed, canceled or finished order.
 */
class OrderCompleteState extends OrderState {
    /**
     * Logs only. Because no next state is set, the flow ends here.
     */
    @Override
    void process(Order order) {
        ToyLog.d("[Billing#" + order.getLoggerSerialNumber() + "]");
    }
}
