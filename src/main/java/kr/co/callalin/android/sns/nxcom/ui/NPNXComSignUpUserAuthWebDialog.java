/*
 * Web dialog for a sign-up authentication page: its factory stores a URL and post data, and
 * createView builds the base web view before passing both to initNXJoinAuth.
 */
package kr.co.callalin.android.sns.nxcom.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class NPNXComSignUpUserAuthWebDialog extends NPNXComWebDialog {

    public static final String TAG = "NPNXComSignUpUserAuthWebDialog";
    public static final String KEY_URL = "url";
    public static final String KEY_POST_DATA = "postData";

    /**
     * The session goes under "session" and the URL and post data under KEY_URL and KEY_POST_DATA,
     * which createView reads back.
     */
    public static NPNXComSignUpUserAuthWebDialog newInstance(Activity activity, String session, String url, String postData) {
        NPNXComSignUpUserAuthWebDialog dialog = new NPNXComSignUpUserAuthWebDialog();
        Bundle args = new Bundle();
        args.putInt("android:theme", getToyDefaultTheme(activity));

        args.putString("session", session);
        args.putString(KEY_URL, url);
        args.putString(KEY_POST_DATA, postData);

        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public View createView() {
        // The base view is built first, and only then does initNXJoinAuth start loading.
        View view = super.createView();

        String url = getArguments().getString(KEY_URL);
        String postData = getArguments().getString(KEY_POST_DATA);

        initNXJoinAuth(url, postData);

        return view;
    }
}
