package kr.co.callalin.toy.android.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 스크롤되는 긴 메시지용 알림 Dialog 의 내용(nxp_scrollable_alret_dialog_view)
 */
public class NXPScrollableAlertView extends NXPAlertView {

    public NXPScrollableAlertView(Context context) {
        super(context);
    }

    public NXPScrollableAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPScrollableAlertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
