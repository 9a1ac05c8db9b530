/*
 * A full-screen variant of NXPAlertDialog. It swaps in a full-screen theme and layout, adds a
 * close button, and stretches the window once the dialog is created. The base constructor calls
 * the overridden createAlertView, so the full view is the one the inherited onCreate sets as
 * content. FullBuilder reuses the base Builder's parameters, but its create leaves the positive
 * label unset when none is given and keeps the default for outside touches.
 */
package kr.co.callalin.toy.android.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.toy.android.ui.common.view.NXPFullAlertView;

public class NXPFullAlertDialog extends NXPAlertDialog {

    protected NXPFullAlertDialog(Context context) {
        super(context, R.style.ToyDialogThemeFullScreen);
    }

    @Override
    protected NXPAlertViewBase createAlertView(Context context) {
        NXPFullAlertView alertView = (NXPFullAlertView) View.inflate(context, R.layout.nxp_full_alert_dialog_view, null);

        alertView.setPositiveButtonClickListener(new NXClickListener() {
            @Override
            protected void onSwallowClick(View view) {
                if (positiveBtnClickListener != null) {
                    positiveBtnClickListener.onClick(view);
                }
                NXPFullAlertDialog.this.dismiss();
            }
        });

        alertView.setNegativeButtonClickListener(new NXClickListener() {
            @Override
            protected void onSwallowClick(View view) {
                if (negativeBtnClickListener != null) {
                    negativeBtnClickListener.onClick(view);
                }
                NXPFullAlertDialog.this.dismiss();
            }
        });

        // Close acts like a cancel: it calls the stored cancel listener directly with this dialog
        // and then dismisses, without going through Dialog.cancel.
        alertView.setOnCloseButtonClickListener(new NXClickListener() {
            @Override
            protected void onSwallowClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onCancel(NXPFullAlertDialog.this);
                }
                NXPFullAlertDialog.this.dismiss();
            }
        });

        return alertView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Runs after super.onCreate has set the content view, so the window spans the whole
            // screen in both directions.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    public static class FullBuilder extends NXPAlertDialog.Builder {

        public FullBuilder(Context context) {
            super(context);
        }

        @Override
        public NXPAlertDialog createDialog() {
            return new NXPFullAlertDialog(context);
        }

        @Override
        public NXPAlertDialog create() {

            NXPAlertDialog dialog = createDialog();

            if (p.title != null) {
                dialog.setTitle(p.title);
            }

            if (p.cancelable != null) {
                dialog.setCancelable(p.cancelable);
            }

            // Unlike the base builder, there is no confirm fallback here and
            // setCanceledOnTouchOutside is not called, so the dialog keeps the framework default
            // for outside touches.
            if (NXStringUtil.isNotNull(p.positiveButtonText)) {
                dialog.setPositiveButtonText(p.positiveButtonText);
            }

            if (NXStringUtil.isNotNull(p.negativeButtonText)) {
                dialog.setNegativeButtonText(p.negativeButtonText);
            }

            dialog.setMessage(p.message);

            dialog.setPositiveButtonClickListener(p.positiveBtnClickListener);

            dialog.setNegativeButtonClickListener(p.negativeBtnClickListener);

            dialog.setOnCancelListener(p.cancelListener);

            return dialog;
        }
    }
}
