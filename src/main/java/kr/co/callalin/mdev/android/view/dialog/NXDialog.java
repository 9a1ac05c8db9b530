package kr.co.callalin.mdev.android.view.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * SDK 의 Dialog base 클래스
 */
public class NXDialog extends Dialog {

    public NXDialog(Context context) {
        super(context);
    }
}
