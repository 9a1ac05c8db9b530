/*
 * Shows a backup-complete panel with a title, the migration token split into spaced groups, and a
 * description text. A factory stores the title and either a token or an error description in the
 * argument bundle. createView reads them back into NXPDataBackupView and falls back to localized
 * strings where a value is absent. The close button and back both go through onBackPressed, which
 * reports any result stored by setResultInfo before the base back handling.
 */
package kr.co.callalin.toy.android.ui.backup;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.backup.view.NXPDataBackupView;
import kr.co.callalin.toy.listener.NPListener;

/**
 * 데이터 백업 완료 팝업
 */
public class NPDataBackupDialog extends NPDialogBase {
    public static final String TAG = "NPDataBackupDialog";

    /**
     * The token and description keys are written only when their value is non-null, so createView
     * reads them with a null default.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_MIGRATION_TOKEN = "mgToken";
    public static final String KEY_ERROR_DESCRIPTOIN = "errorDescription";

    private String title;
    private String mgToken;
    private String errorDescription;

    /**
     * Both are set together by setResultInfo, and onBackPressed reports only when both are
     * non-null.
     */
    private NPListener resultListener;
    private NXToyResult result;

    /**
     * Builds the token variant, storing the theme from getToyDefaultTheme for the given activity
     * together with the title.
     */
    public static NPDataBackupDialog newInstance(Activity activity, String title, String mgToken) {
        NPDataBackupDialog dialog = new NPDataBackupDialog();

        Bundle args = new Bundle();
        args.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
        args.putString(KEY_TITLE, title);
        if (mgToken != null) {
            args.putString(KEY_MIGRATION_TOKEN, mgToken);
        }
        dialog.setArguments(args);

        return dialog;
    }

    public static NPDataBackupDialog newInstanceForDescription(Activity activity, String title, String description) {
        NPDataBackupDialog dialog = new NPDataBackupDialog();

        Bundle args = new Bundle();
        args.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
        args.putString(KEY_TITLE, title);
        if (description != null) {
            args.putString(KEY_ERROR_DESCRIPTOIN, description);
        }

        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public View createView() {
        NXPDataBackupView viewHolder = (NXPDataBackupView) View.inflate(applicationContext, R.layout.nxp_data_backup_view, null);
        //LocaleManger
        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(applicationContext);

        Bundle bundle = getArguments();
        title = bundle.getString(KEY_TITLE);
        mgToken = bundle.getString(KEY_MIGRATION_TOKEN, null);
        errorDescription = bundle.getString(KEY_ERROR_DESCRIPTOIN, null);

        viewHolder.setOnCloseButtonClickListener(new NXClickListener() {
            @Override
            protected void onSwallowClick(View view) {
                onBackPressed();
            }
        });

        //title
        viewHolder.setTitleTextView(NXStringUtil.isNotNull(title) ? title :
                localeManager.getString(R.string.npres_data_backup_title));
        // getFormattedMGToken returns null when no token argument was stored. That value, and any
        // other that NXStringUtil.isNull accepts, hides the token view instead of filling it.
        String formattedMGToken = getFormattedMGToken();
        if (NXStringUtil.isNull(formattedMGToken)) {
            viewHolder.setMgTokenTextVisibility(View.GONE);
        } else {
            viewHolder.setMgTokenText(formattedMGToken);
        }
        if (NXStringUtil.isNotNull(errorDescription)) {
            viewHolder.setDescriptionCodeText(errorDescription);
        } else {
            viewHolder.setDescriptionCodeText(localeManager.getString(R.string.npres_backup_description_code));
        }

        return viewHolder;
    }

    /**
     * Spacing is added only when the token is longer than 12 characters; shorter tokens come back
     * unchanged and null stays null. Each insert index counts the spaces already added: for
     * ABCDEFGHIJKLMNOP the inserts at 4, 9 and 14 give ABCD EFGH IJKL MNOP, and a 13-character
     * token gives ABCD EFGH IJKL M.
     */
    private String getFormattedMGToken() {
        String formattedMGToken = null;
        if (mgToken != null) {
            StringBuilder tmpMGToken = new StringBuilder();
            tmpMGToken.append(mgToken);

            int fixedLength = 4;
            int additionalCardformat = 1;
            int addLength = fixedLength + additionalCardformat;
            // insert empty spaces for formatting
            // splits the token into groups of four characters
            if (tmpMGToken.length() > (fixedLength * 3)) {
                tmpMGToken.insert(fixedLength, " ");
                tmpMGToken.insert(addLength * 2 - 1, " ");
                tmpMGToken.insert(addLength * 3 - 1, " ");
            }
            formattedMGToken = tmpMGToken.toString();
        }

        return formattedMGToken;
    }

    @Override
    public void onBackPressed() {
        // The listener runs before the base back handling; without a prior setResultInfo call
        // nothing is reported.
        if (resultListener != null && result != null) {
            resultListener.onResult(result);
        }
        super.onBackPressed();

    }

    /**
     * Must be called before the dialog is closed for the result to reach the listener.
     */
    public void setResultInfo(NPListener dataBackupListener, NXToyResult result) {
        this.resultListener = dataBackupListener;
        this.result = result;
    }
}
