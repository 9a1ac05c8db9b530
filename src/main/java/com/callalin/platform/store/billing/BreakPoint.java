/*
 * Pauses a billing step behind a YES/NO debug dialog shown on the activity registered through
 * NexonStore.setActivityForDebug. The step continues with a null error when skip is true, when no
 * debug activity is available, or when YES is pressed. NO or a back-button cancel pass
 * BillingInvalidTransactionStateError instead. The callback runs on the caller's thread when skip
 * is true and on the main thread in every other case.
 */
package com.callalin.platform.store.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.callalin.platform.store.NexonStore;

public class BreakPoint {

    public static void checkContinue(final String title, final boolean skip, final ActionCallback callback) {

        //
        // If the skip is enabled, do nothing and call callback.
        //

        if (skip) {
            if (callback != null) {
                callback.onContinued(null);
            }
            return;
        }

        // Dialog work has to run on the main looper, so the activity lookup and dialog creation
        // are posted even when the caller is on a background thread.
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = NexonStore.getActivityForDebug();
                // The weak reference may have been cleared by the time the post runs; that case is
                // treated like YES.
                if (activity == null) {
                    if (callback != null) {
                        callback.onContinued(null);
                    }
                    return;
                }

                AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage("Continue?")
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (callback != null) {
                                callback.onContinued(null);
                            }
                        }
                    })
                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (callback != null) {
                                Error error = Error.createError(Constants.ErrorCode.BillingInvalidTransactionStateError);
                                callback.onContinued(error);
                            }
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (callback != null) {
                                Error error = Error.createError(Constants.ErrorCode.BillingInvalidTransactionStateError);
                                callback.onContinued(error);
                            }
                        }
                    })
                    .create();
                // Touches outside are ignored, so the dialog ends only through YES, NO or a
                // back-button cancel, and each of these reports to the callback.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }


    /**
     * Package-private, so only billing classes in this package can implement or receive it.
     */
    interface ActionCallback {

        /**
         * Called when the next action can be proceeded.
         * @param error if occurred, an error object is set.
         */
        void onContinued(Error error);
    }
}
