/*
 * A standalone AlertDialog that shows a custom scrollable alert view with optional header and
 * footer text, a scroll switch and a cap on the message height. It follows the same pattern as
 * NXPAlertDialog without extending it. The view is inflated in the constructor, text and layout
 * setters write straight into it, and the button and cancel listeners sit in fields that are read
 * when an event fires. Its own Builder and DialogParams gather values, and create applies each
 * optional value only when it was set. Every button click runs the stored listener, if there is
 * one, and then dismisses the dialog.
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
import kr.co.callalin.toy.android.ui.common.view.NXPScrollableAlertView;

public class NXPScrollableAlertDialog extends AlertDialog {

    protected View.OnClickListener negativeBtnClickListener;
    protected View.OnClickListener positiveBtnClickListener;
    protected OnCancelListener cancelListener;
    protected NXPAlertViewBase alertView;

    protected NXPScrollableAlertDialog(Context context) {
        super(context, R.style.ToyDialogTheme);
        // createAlertView is called from the constructor and can be overridden, so an override
        // must not rely on subclass fields being initialised yet.
        alertView = createAlertView(context);
    }

    protected NXPScrollableAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Unlike the one-argument constructor, this passes getContext(), the dialog's themed
        // context, so the inflated view picks up the given theme.
        alertView = createAlertView(getContext());
    }

    protected NXPAlertViewBase createAlertView(Context context) {
        NXPScrollableAlertView alertView = (NXPScrollableAlertView) View.inflate(context, R.layout.nxp_scrollable_alret_dialog_view, null);
        // Each wrapper reads the listener field when clicked, so a listener replaced after create
        // still applies, and a null one only dismisses.
        alertView.setPositiveButtonClickListener(new NXClickListener() {
            @Override
            protected void onSwallowClick(View view) {
                if (positiveBtnClickListener != null) {
                    positiveBtnClickListener.onClick(view);
                }
                NXPScrollableAlertDialog.this.dismiss();
            }
        });
        alertView.setNegativeButtonClickListener(new NXClickListener() {
            @Override
            protected void onSwallowClick(View view) {
                if (negativeBtnClickListener != null) {
                    negativeBtnClickListener.onClick(view);
                }
                NXPScrollableAlertDialog.this.dismiss();
            }
        });

        return alertView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(alertView);
        // Registered once through super, because this class's setOnCancelListener only stores the
        // field. The wrapper forwards framework cancels, such as back presses while cancelable, to
        // the current field value.
        super.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelListener != null) {
                    cancelListener.onCancel(dialog);
                }
            }
        });
    }

    public void setTitle(String title) {
        if (alertView != null) {
            alertView.setTitle(title);
        }
    }

    public void setHeader(String header) {
        if (alertView != null) {
            alertView.setHeader(header);
        }
    }

    public void setMessage(String message) {
        if (alertView != null) {
            alertView.setMessage(message);
        }
    }

    public void setFooter(String footer) {
        if (alertView != null) {
            alertView.setFooter(footer);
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

    public void setScrollable(boolean scrollable) {
        if (alertView != null) {
            alertView.setScrollable(scrollable);
        }
    }

    /**
     * The value goes to the view's setMessageMaxHeight; the Builder calls this only when a height
     * was given.
     */
    public void setMaxHeight(int maxHeight) {
        if (alertView != null) {
            alertView.setMessageMaxHeight(maxHeight);
        }
    }

    /**
     * Stores the listener rather than registering it, so it may be set or replaced before or after
     * the dialog is shown.
     */
    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
    }

    /**
     * The fluent setters only record values; no dialog is touched until create or show.
     */
    public static class Builder {

        protected Context context;

        /**
         * Separate from NXPAlertDialog.DialogParams; its boxed fields stay null until their setter
         * is called.
         */
        protected DialogParams p = new DialogParams();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.p.title = title;
            return this;
        }

        public Builder setHeader(String header) {
            this.p.header = header;
            return this;
        }

        public Builder setMessage(String message) {
            this.p.message = message;
            return this;
        }

        public Builder setFooter(String footer) {
            this.p.footer = footer;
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
            this.p.cancelable = bool;
            return this;
        }

        public Builder setScrollable(boolean scrollable) {
            this.p.scrollable = scrollable;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            this.p.maxHeight = maxHeight;
            return this;
        }

        protected NXPScrollableAlertDialog createDialog() {
            return new NXPScrollableAlertDialog(context);
        }

        public NXPScrollableAlertDialog create() {

            NXPScrollableAlertDialog dialog = createDialog();

            if (p.title != null) {
                dialog.setTitle(p.title);
            }
            if (p.cancelable != null) {
                dialog.setCancelable(p.cancelable);
            }

            // scrollable and cancelable are applied only when set, so otherwise the defaults of
            // the view and the dialog hold.
            if (p.scrollable != null) {
                dialog.setScrollable(p.scrollable);
            }

            // A missing positive text falls back to the localized confirm string.
            if (NXStringUtil.isNotNull(p.positiveButtonText)) {
                dialog.setPositiveButtonText(p.positiveButtonText);
            } else {
                dialog.setPositiveButtonText(NXToyLocaleManager.getInstance(context).getString(R.string.confirm));
            }


            if (NXStringUtil.isNotNull(p.negativeButtonText)) {
                dialog.setNegativeButtonText(p.negativeButtonText);
            }

            // Header and footer are optional and are set only when NXStringUtil.isNotNull accepts
            // them, whereas the message is always set, even when null.
            if (NXStringUtil.isNotNull(p.header)) {
                dialog.setHeader(p.header);
            }

            if (NXStringUtil.isNotNull(p.footer)) {
                dialog.setFooter(p.footer);
            }

            dialog.setMessage(p.message);

            // Skipped when no height was given to the Builder.
            if(p.maxHeight != null){
                dialog.setMaxHeight(p.maxHeight);
            }

            dialog.setPositiveButtonClickListener(p.positiveBtnClickListener);

            dialog.setNegativeButtonClickListener(p.negativeBtnClickListener);

            dialog.setOnCancelListener(p.cancelListener);

            // Outside touches never cancel a built dialog, regardless of setCancelable.
            dialog.setCanceledOnTouchOutside(false);

            return dialog;
        }

        /**
         * Creates and shows the dialog in one call, returning it for later dismissal.
         */
        public NXPScrollableAlertDialog show() {
            NXPScrollableAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

    }

    /**
     * The Boolean and Integer fields are boxed so that null can mean unset, which lets create skip
     * them.
     */
    protected static class DialogParams {

        String title;
        String header;
        String footer;
        String message;
        String negativeButtonText;
        String positiveButtonText;
        Boolean cancelable;
        Boolean scrollable;
        View.OnClickListener negativeBtnClickListener;
        View.OnClickListener positiveBtnClickListener;
        OnCancelListener cancelListener;
        Integer maxHeight;

        DialogParams() {
        }
    }
}
