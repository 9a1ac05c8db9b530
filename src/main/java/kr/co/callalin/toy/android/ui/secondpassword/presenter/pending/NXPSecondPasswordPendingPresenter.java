/*
 * Shared base for the pending-screen presenters. It reads the second password manager and locale
 * manager once at construction, wires the view, and routes results to a finish listener before
 * dismissing the view. setView and setActionListener must be called before any result or cancel
 * path, because onSuccess, onFail and subclass onCancel use pendingView and finishListener
 * directly. Subclasses override setView to add their own texts and provide onCancel. onResendEmail
 * calls resetSecondPassword and shows the outcome in a message box.
 */
package kr.co.callalin.toy.android.ui.secondpassword.presenter.pending;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;

import java.util.Map;

import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.board.NXBoardManager;
import kr.co.callalin.npaccount.secondpassword.NXPSecondPasswordManager;
import kr.co.callalin.npaccount.secondpassword.constants.NXPSecondPasswordState;
import kr.co.callalin.npaccount.secondpassword.result.NXToySecondPasswordResult;
import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;
import kr.co.callalin.toy.android.ui.secondpassword.interfaces.NXPActionListener;
import kr.co.callalin.toy.android.ui.secondpassword.interfaces.contract.NXPSecondPasswordPendingContract;
import kr.co.callalin.toy.listener.NPListener;

abstract class NXPSecondPasswordPendingPresenter implements NXPSecondPasswordPendingContract.Presenter {

    public Activity activity;
    public NXPSecondPasswordPendingContract.View pendingView;

    public NXPActionListener finishListener;

    public NXPSecondPasswordManager secondPasswordManager;
    public NXToyLocaleManager localeManager;
    /**
     * Snapshot of the manager's state taken in the constructor; nothing here refreshes it later.
     */
    public NXPSecondPasswordState status;

    public NXPSecondPasswordPendingPresenter(Activity activity) {
        this.activity = activity;

        this.secondPasswordManager = NXPSecondPasswordManager.getInstance();
        this.status = this.secondPasswordManager.getStatus();

        localeManager = NXToyLocaleManager.getInstance();
    }

    @Override
    public void setView(NXPSecondPasswordPendingContract.View view) {
        this.pendingView = view;
        // Registers this presenter back on the view. Subclasses call super.setView first, so
        // pendingView is assigned before they use it.
        this.pendingView.setPresenter(this);
        this.pendingView.setCSButtonText(localeManager.getString(R.string.npres_second_password_pending_view_cs_button_text));
    }

    @Override
    public void setActionListener(NXPActionListener actionListener) {
        this.finishListener = actionListener;
    }

    @Override
    public void onSuccess(NXToyResult result) {
        // The result must be an NXToySecondPasswordResult, or the cast throws ClassCastException.
        // The listener is told before the view is dismissed.
        NXToySecondPasswordResult nxToyResult = (NXToySecondPasswordResult) result;

        finishListener.onSuccess(nxToyResult);
        pendingView.onDismiss();
    }

    @Override
    public void onFail(NXToyResult result) {
        NXToySecondPasswordResult nxToyResult = (NXToySecondPasswordResult) result;

        finishListener.onFail(nxToyResult);
        pendingView.onDismiss();
    }

    @Override
    public void showMessageBox(String message, View.OnClickListener positive, View.OnClickListener negative) {
        NXPAlertDialog.Builder builder = new NXPAlertDialog.Builder(activity);

        builder.setMessage(message)
                .setPositiveButton(localeManager.getString(R.string.npres_second_password_dialog_positive_button_text), positive );

        // The positive button is always added, even with a null handler. The negative button
        // appears only when a handler is given.
        if (negative != null) {
            builder.setNegativeButton(localeManager.getString(R.string.npres_second_password_dialog_negative_button_text), negative);
        }

        builder
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the dialog runs the negative handler if present, else the
                        // positive one, passing a null View; when both are null, nothing runs.
                        if (negative != null) {
                            negative.onClick(null);
                        } else if( positive != null ) {
                            positive.onClick(null);
                        }
                    }
                });

        NXPAlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void showCS() {
       NXBoardManager.getInstance(activity).showHelpCenter(activity, (Map) null);
    }

    @Override
    public void onResendEmail() {
        secondPasswordManager.resetSecondPassword(new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                String resultMessage = localeManager.getString(R.string.npres_second_password_pending_view_resend_success_text);
                // Any error code other than SUCCESS swaps in the failure text. The box gets no
                // handlers, so neither a button press nor cancelling triggers further action here.
                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    resultMessage = localeManager.getString(R.string.npres_second_password_error_message_register_resend_mail_fail);
                }
                showMessageBox(resultMessage, null, null);
            }
        });
    }

    @Override
    public String getEmailId() {
        // Prefers the manager's email ID and falls back to the session's. When both count as null
        // by NXStringUtil.isNull, it returns an empty string rather than null.
        String emailId = secondPasswordManager.getEmailId();
        if (NXStringUtil.isNull(emailId)) {
            emailId = NXToySessionManager.getInstance().getSession().getEmailId();
        }

        if (NXStringUtil.isNull(emailId)) {
            emailId = "";
        }

        return emailId;
    }

}
