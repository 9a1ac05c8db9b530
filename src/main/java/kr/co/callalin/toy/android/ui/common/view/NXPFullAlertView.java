package kr.co.callalin.toy.android.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.callalin.npaccount.R;

/**
 * 전체 화면 알림 Dialog 의 내용(nxp_full_alert_dialog_view): 알림 내용과 닫기(X) 버튼
 */
public class NXPFullAlertView extends NXPAlertView {

    private View closeButton;

    public NXPFullAlertView(Context context) {
        super(context);
    }

    public NXPFullAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPFullAlertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        closeButton = findViewById(R.id.closeBtn);
    }

    public void setOnCloseButtonClickListener(OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }
}
