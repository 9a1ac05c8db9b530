/*
 * Lets the user enter a migration code, switches the session to the migrated account through two
 * server requests, and reports the outcome to a caller listener. The restore button in
 * NXPDataRestoreView starts a token validation: a failure is shown inline, and a success opens a
 * confirm alert whose restore button sends the migration request. On a successful migration the
 * session takes the returned npsn and token, is marked as guest and saved. dataRestoreCallback
 * then shows the outcome in an alert, whose confirm or cancel passes the result on through
 * dispatchDataRestoreCallback. Closing or going back reports a cancel result instead.
 * localeManager is set in createView, so the methods that use it rely on that having run.
 */
package kr.co.callalin.toy.android.ui.backup;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToySession;
import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.request.NXToyMigrationRequest;
import kr.co.callalin.npaccount.auth.request.NXToyValidateMGTokenRequest;
import kr.co.callalin.npaccount.auth.result.NXToyMigrationResult;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.backup.view.NXPDataRestoreView;
import kr.co.callalin.toy.android.ui.common.NXPFullAlertDialog;
import kr.co.callalin.toy.listener.NPListener;

/**
 * 데이터 복원 인터페이스
 */
public class NPDataRestoreDialog extends NPDialogBase {
    public static final String KEY_TITLE = "title";
    public static final String TAG = "NPDataRestoreDialog";

    /**
     * Kept as a field so the validation callback can show errors in the same view.
     */
    private NXPDataRestoreView dataRestoreView;

    private String title;
    private NXToyLocaleManager localeManager;
    private NPListener resultListener;

    public static NPDataRestoreDialog newInstance(Activity activity,
            String title) {
        NPDataRestoreDialog dialog = new NPDataRestoreDialog();

        Bundle args = new Bundle();
        args.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
        args.putString(KEY_TITLE, title);

        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public View createView() {
        dataRestoreView = (NXPDataRestoreView) View.inflate(applicationContext, R.layout.nxp_data_restore_view, null);
        Bundle bundle = getArguments();
        // Read with an empty default; getTitle decides whether to use it or the localized title.
        title = bundle.getString(KEY_TITLE, "");
        localeManager = NXToyLocaleManager.getInstance(applicationContext);

        dataRestoreView.setOnCloseButtonClickListener(new NXClickListener() {
            @Override
            protected void onSwallowClick(View view) {
                onBackPressed();
            }
        });

        // The view passes the code joined from its input boxes.
        dataRestoreView.setOnRestoreButtonClickListener(new NXPDataRestoreView.RestoreButtonClickListener() {
            @Override
            public void onClickRestoreButton(View view, String mgCode) {
                requestDataRestore(mgCode);
            }
        });

        dataRestoreView.setTitle(getTitle());
        dataRestoreView.setDescriptionText(localeManager.getStringEx(R.string.npres_restore_description_code, ""));
        dataRestoreView.setRestoreButtonText(localeManager.getStringEx(R.string.npres_restore, ""));

        return dataRestoreView;
    }

    /**
     * Assigns the localized default back into title on first use, so later alerts reuse it; needs
     * localeManager from createView.
     */
    private String getTitle() {
        return NXStringUtil.isNotNull(title) ? title : (title = localeManager.getStringEx(R.string.npres_data_restore_title, ""));
    }

    /**
     * Close and back both come here and report RESTORE_CANCEL, with the localized cancel text
     * passed for both text arguments, before the base back handling.
     */
    @Override
    public void onBackPressed() {
        String stringCancel = localeManager.getStringEx(R.string.npres_cancel, "");
        NXToyResult result = new NXToyResult(NXToyErrorCode.RESTORE_CANCEL.getCode(),
                stringCancel, stringCancel);

        result.requestTag = NXToyRequestTag.DataRestore.getValue();

        dispatchDataRestoreCallback(result);

        super.onBackPressed();
    }

    public void setResultListener(NPListener listener) {
        this.resultListener = listener;
    }

    /**
     * Receives the migration outcome. The result reaches resultListener only when the user
     * confirms or cancels the alert, and nothing at all happens if getActivity returns null.
     */
    private NPListener dataRestoreCallback = new NPListener() {

        @Override
        public void onResult(NXToyResult result) {

            if (getActivity() == null) {
                return;
            }

            // Success shows the localized success text; any other code shows the server's error
            // text.
            String message = result.errorCode == NXToyErrorCode.SUCCESS.getCode() ?
                    localeManager.getStringEx(R.string.npres_restore_restore_success, "") : result.errorText;

            new NXPFullAlertDialog.FullBuilder(getActivity())
                    .setTitle(getTitle())
                    .setMessage(message)
                    .setPositiveButton(localeManager.getStringEx(R.string.confirm, ""), new NXClickListener() {
                        @Override
                        protected void onSwallowClick(View view) {
                            // Confirm and cancel both dispatch the result and then dismiss this
                            // dialog.
                            dispatchDataRestoreCallback(result);
                            dismiss();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    dispatchDataRestoreCallback(result);
                    dismiss();
                }
            })
                    .show();

        }
    };

    /**
     * First step: checks the entered code. A failure is shown in the view and leaves the dialog
     * open for another try. A success asks for confirmation, and only the confirm button starts
     * the migration.
     */
    private void requestDataRestore(final String token) {

        NXToyValidateMGTokenRequest request = new NXToyValidateMGTokenRequest(token);
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    dataRestoreView.displayErrorText(result.errorText);
                } else {
                    String message = localeManager.getStringEx(R.string.npres_restore_restore, "");
                    String confirmStringId = localeManager.getStringEx(R.string.npres_restore, "");
                    String cancelStringId = localeManager.getStringEx(R.string.npres_cancel, "");

                    new NXPFullAlertDialog.FullBuilder(getActivity())
                            .setTitle(getTitle())
                            .setMessage(message)
                            .setPositiveButton(confirmStringId, new NXClickListener() {
                                @Override
                                protected void onSwallowClick(View view) {
                                    dataRestoreByCode(token, dataRestoreCallback);
                                }
                            }).setNegativeButton(cancelStringId, null).show();
                }
            }
        });
    }

    /**
     * Second step: sends the migration request and, on success, rewrites and saves the current
     * session before the listener runs, so the listener sees the updated session. A success result
     * is cast to NXToyMigrationResult, so the request must yield that type. Failures skip the
     * session change and go to the listener unchanged.
     */
    private void dataRestoreByCode(String code, final NPListener listener) {
        final NXToySessionManager sessionManager = NXToySessionManager.getInstance();

        NXToyMigrationRequest migrationRequest = new NXToyMigrationRequest(code);

        NXToyRequestPostman.getInstance().postRequest(migrationRequest, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {

                if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    NXToyMigrationResult migrationResult = (NXToyMigrationResult) result;
                    NXToySession session = sessionManager.getSession();
                    session.setNpsn(migrationResult.result.npsn);
                    session.setNPToken(migrationResult.result.npToken);
                    session.setType(NXToyLoginType.LoginTypeGuest.getValue());

                    sessionManager.saveSession();

                }

                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }

    /**
     * Stamps the DataRestore tag on the result, overwriting any tag it had, only when a listener
     * is set; with no listener the result is dropped.
     */
    private void dispatchDataRestoreCallback(NXToyResult result) {
        if (resultListener != null) {
            result.requestTag = NXToyRequestTag.DataRestore.getValue();

            resultListener.onResult(result);
        }
    }
}
