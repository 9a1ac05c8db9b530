/*
 * A loading dialog with a transparent, untitled window that can be shown or dismissed from any
 * thread. Both calls go through runOnUiThread, which runs the action at once on the main thread
 * and otherwise posts it to a main-looper handler. isShowing reports a flag that is set when show
 * or dismiss is requested, not the actual window state. A back press is ignored unless
 * setCancelable(true) was called.
 */
package kr.co.callalin.toy.android.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.dialog.NXDialog;

public class NPLoadingDialog extends NXDialog {
    private boolean isShow = false;
    private boolean isCancelable = false;
    private Handler handler;

    public NPLoadingDialog(Activity activity) {
        super(activity);
        setOwnerActivity(activity);
        // Bound to the main looper so that show and dismiss calls from other threads are posted to
        // the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.nx_progressbar_big_style);
    }


    public void dismiss() {
        // Cleared before the dismissal, which may be posted, so isShowing turns false at once.
        isShow = false;

        if (!getOwnerActivity().isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NPLoadingDialog.super.dismiss();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        if (isCancelable) {
            super.onBackPressed();
        }
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        // Kept locally because onBackPressed reads it to decide whether to pass the press on.
        isCancelable = flag;
    }

    public void show() {
        isShow = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked inside the runnable because the activity may start finishing between the
                // post and its run. The flag is reset then so isShowing does not stay true for a
                // dialog that never appeared.
                if (getOwnerActivity().isFinishing()) {
                    isShow = false;
                } else {
                    NPLoadingDialog.super.show();
                }
            }
        });
    }
    private void runOnUiThread(Runnable action) {
        // Same looper means the caller is already on the main thread, so the action runs inline.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            handler.post(action);
        }
    }

    @Override
    public boolean isShowing() {
        return isShow;
    }
}
