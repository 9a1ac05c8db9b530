/*
 * Web dialog that opens either the ID-search or the password-search flow, chosen by an integer
 * argument. createView first builds the base web view and then calls the matching NPNXComWebDialog
 * init method.
 */
package kr.co.callalin.android.sns.nxcom.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.callalin.npaccount.R;

import kr.co.callalin.android.sns.NPAuthListener;

public class NPNXComSearchIDPWDialog extends NPNXComWebDialog {

    public static final String TAG = "NPNXComSearchIDPWDialog";
    public static final String KEY_SEARCH_TYPE = "searchType";

    /**
     * Values accepted for KEY_SEARCH_TYPE; createView checks only these two.
     */
    public static final int CODE_SEARCH_TYPE_ID = 0;
    public static final int CODE_SEARCH_TYPE_PW = 1;

    private NPAuthListener resultListener;

    public static NPNXComSearchIDPWDialog newInstance(Activity activity, String session, int searchType) {
        NPNXComSearchIDPWDialog dialog = new NPNXComSearchIDPWDialog();
        Bundle args = new Bundle();
        args.putInt("android:theme", getToyDefaultTheme(activity));

        args.putInt(KEY_SEARCH_TYPE, searchType);
        // The session string is stored under the literal key "session", the same key the other web
        // dialogs use.
        args.putString("session", session);

        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public String loadingMessage() {
        return getString(R.string.progress_loading);
    }

    @Override
    public View createView() {
        View view = super.createView();

        // A missing search type falls back to ID search; any value other than 0 or 1 runs no init
        // method but still returns the base view.
        int searchType = getArguments().getInt(KEY_SEARCH_TYPE, CODE_SEARCH_TYPE_ID);

        if (searchType == CODE_SEARCH_TYPE_ID) {
            initSearchID();
        } else if (searchType == CODE_SEARCH_TYPE_PW) {
            initSearchPW();
        }

        return view;
    }


    @Override
    public void setResultListener(NPAuthListener listener) {
        this.resultListener = listener;
    }
}
