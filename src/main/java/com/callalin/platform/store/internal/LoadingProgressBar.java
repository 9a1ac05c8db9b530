package com.callalin.platform.store.internal;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import kr.co.callalin.toy.android.ui.dialog.NPLoadingDialog;

/**
 * The one modal spinner shown while the store works; both calls may come from any thread.
 */
public class LoadingProgressBar {
    private static NPLoadingDialog loadingDialog;

    public static void show(final Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new NPLoadingDialog(activity);
                    loadingDialog.show();
                }
            }
        });
    }

    public static void dismiss() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });
    }
}
