/*
 * Result callback for the email dialogs: code, message and optional bundle.
 */
package kr.co.callalin.android.sns.email;

import android.os.Bundle;

public interface NPEmailListener {
    public void onComplete(int code, String msg, Bundle bundle);
}
