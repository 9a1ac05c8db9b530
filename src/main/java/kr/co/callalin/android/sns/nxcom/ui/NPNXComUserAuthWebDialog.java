/*
 * Web dialog that starts the second authentication step: the factory stores an appcrypt string and
 * a session, and createView builds the base web view before calling initNXAuth.
 */
package kr.co.callalin.android.sns.nxcom.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class NPNXComUserAuthWebDialog extends NPNXComWebDialog {

    public static final String TAG = "NPNXComUserAuthWebDialog";

    /**
     * appCrypt comes before session here, the reverse of the order used by the other web dialog
     * factories.
     */
    public static NPNXComUserAuthWebDialog newInstance(Activity activity, String appCrypt, String session) {
        NPNXComUserAuthWebDialog dialog = new NPNXComUserAuthWebDialog();
        Bundle args = new Bundle();
        args.putInt("android:theme", getToyDefaultTheme(activity));

        args.putString("appcrypt", appCrypt);
        args.putString("session", session);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public View createView() {
        // initNXAuth runs only after the base view exists.
        View view = super.createView();

        initNXAuth();

        return view;
    }

}
