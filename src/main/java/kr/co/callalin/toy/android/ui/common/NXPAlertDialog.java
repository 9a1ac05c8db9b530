/*
 * An AlertDialog whose content is a custom alert view, inflated in the constructor. Text setters
 * write straight into that view, while the button and cancel listeners are kept in fields and read
 * only when an event fires. The Builder gathers values in DialogParams, and create copies them
 * onto a new dialog, filling in a default confirm label. Every button click runs the stored
 * listener, if there is one, and then dismisses the dialog. createAlertView and
 * Builder.createDialog are the hooks that let a subclass swap the view and the dialog class.
 */
package kr.co.callalin.toy.android.ui.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.android.ui.common.view.NXPAlertView;

public class NXPAlertDialog extends AlertDialog {

    protected View.OnClickListener negativeBtnClickListener;
    protected View.OnClickListener positiveBtnClickListener;
    protected OnCancelListener cancelListener;
    protected NXPAlertViewBase alertView;

    protected NXPAlertDialog(Context context) {
        super(context, R.style.ToyDialogTheme);
        // createAlertView can be overridden and is called from the constructor, so an override
        // runs before any subclass field initialisers.
        alertView = createAlertView(context);
    }

    protected NXPAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        alertView = createAlertView(getContext());
    }

    protected NXPAlertViewBase createAlertView(Context context) {
        // The click wrappers read the listener fields at click time, so listeners set after
        // creation, including null, still take effect.
        NXPAlertView alertView = (NXPAlertView) View.inflate(context, R.layout.nxp_alert_dialog_view, null);
        alertView.setPositiveButtonClickListener(new NXClickListener() {
            @Override
            protected void onSwallowClick(View view) {
                if (positiveBtnClickListener != null) {
                    positiveBtnClickListener.onClick(view);
                }
                NXPAlertDialog.this.dismiss();
            }
        });
        alertView.setNegativeButtonClickListener(new NXClickListener() {
            @Override
            protected void onSwallowClick(View view) {
                if (negativeBtnClickListener != null) {
                    negativeBtnClickListener.onClick(view);
                }
                NXPAlertDialog.this.dismiss();
            }
        });

        return alertView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(alertView);
        // The framework cancel listener is set once through super, because the override of
        // setOnCancelListener only stores the field. This wrapper forwards back presses and other
        // cancels to whatever listener is stored at that moment.
        super.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelListener != null) {
                    cancelListener.onCancel(dialog);
                }
            }
        });
    }

    /**
     * A String argument picks this overload over Dialog's CharSequence setTitle, so the text goes
     * to the custom view rather than to the window title.
     */
    public void setTitle(String title) {
        if (alertView != null) {
            alertView.setTitle(title);
        }
    }

    public void setMessage(String message) {
        if (alertView != null) {
            alertView.setMessage(message);
        }
    }

    public void setNegativeButtonText(String text) {
        if (alertView != null) {
            alertView.setNegativeButtonText(text);
        }
    }

    public void setNegativeButtonClickListener(View.OnClickListener negativeBtnClickListener) {
        this.negativeBtnClickListener = negativeBtnClickListener;
    }

    public void setPositiveButtonText(String text) {
        if (alertView != null) {
            alertView.setPositiveButtonText(text);
        }
    }

    public void setPositiveButtonClickListener(View.OnClickListener positiveBtnClickListener) {
        this.positiveBtnClickListener = positiveBtnClickListener;
    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
    }

    public static class Builder {

        protected Context context;

        protected DialogParams p = new DialogParams();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.p.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.p.message = message;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener listener) {
            this.p.cancelListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            this.p.negativeButtonText = text;
            this.p.negativeBtnClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            this.p.positiveButtonText = text;
            this.p.positiveBtnClickListener = listener;
            return this;
        }

        public Builder setCancelable(boolean bool) {
            p.cancelable = bool;
            return this;
        }

        protected NXPAlertDialog createDialog() {
            return new NXPAlertDialog(context);
        }

        public NXPAlertDialog create() {

            NXPAlertDialog dialog = createDialog();

            if (p.title != null) {
                dialog.setTitle(p.title);
            }

            if (p.cancelable != null) {
                // cancelable is a Boolean, so an unset value leaves the dialog's default
                // cancelability untouched.
                dialog.setCancelable(p.cancelable);
            }

            // When the positive text is absent, the button gets the localized confirm string, so
            // the positive button always receives a label.
            if (NXStringUtil.isNotNull(p.positiveButtonText)) {
                dialog.setPositiveButtonText(p.positiveButtonText);
            } else {
                dialog.setPositiveButtonText(NXToyLocaleManager.getInstance(context).getString(R.string.confirm));
            }

            if (NXStringUtil.isNotNull(p.negativeButtonText)) {
                dialog.setNegativeButtonText(p.negativeButtonText);
            }

            // The message and both listeners are applied even when null; a null listener makes its
            // button only dismiss.
            dialog.setMessage(p.message);

            dialog.setPositiveButtonClickListener(p.positiveBtnClickListener);

            dialog.setNegativeButtonClickListener(p.negativeBtnClickListener);

            dialog.setOnCancelListener(p.cancelListener);

            // Outside touches never cancel a built dialog, whatever setCancelable chose.
            dialog.setCanceledOnTouchOutside(false);

            return dialog;
        }

        /**
         * Builds through create and shows at once, returning the dialog so the caller can dismiss
         * it later.
         */
        public NXPAlertDialog show() {
            NXPAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

    }

    /**
     * Plain holder filled by Builder; the boxed Boolean separates an unset value from false.
     */
    protected static class DialogParams {

        String title;
        String message;
        String negativeButtonText;
        String positiveButtonText;
        Boolean cancelable;
        View.OnClickListener negativeBtnClickListener;
        View.OnClickListener positiveBtnClickListener;
        OnCancelListener cancelListener;

        DialogParams() {
        }
    }

}
