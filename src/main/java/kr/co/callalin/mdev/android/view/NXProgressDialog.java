package kr.co.callalin.mdev.android.view;

import android.app.Activity;

import kr.co.callalin.toy.android.ui.dialog.NPLoadingDialog;

/**
 * 화면 중앙의 로딩 표시. {@link NPLoadingDialog} 가 그 일을 한다.
 */
public class NXProgressDialog extends NPLoadingDialog {

    public NXProgressDialog(Activity activity) {
        super(activity);
    }
}
