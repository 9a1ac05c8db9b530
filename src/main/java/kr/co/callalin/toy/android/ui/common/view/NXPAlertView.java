package kr.co.callalin.toy.android.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;

import kr.co.callalin.toy.android.ui.common.NPScrollView;
import kr.co.callalin.toy.android.ui.common.NXPAlertViewBase;

/**
 * 알림 Dialog 의 내용(nxp_alert_dialog_view): 제목, 머리말, 메시지, 꼬리말, 취소/확인 버튼.
 * 제목, 머리말, 꼬리말, 취소 버튼은 값이 있을 때만 보인다.
 */
public class NXPAlertView extends NXPAlertViewBase {

    private TextView titleTextView;
    private TextView headerTextView;
    private NPScrollView messageScrollView;
    private TextView messageTextView;
    private TextView footerTextView;
    private Button negativeButton;
    private Button positiveButton;

    public NXPAlertView(Context context) {
        super(context);
    }

    public NXPAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPAlertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        titleTextView = (TextView) findViewById(R.id.title);
        headerTextView = (TextView) findViewById(R.id.alert_header);
        messageScrollView = (NPScrollView) findViewById(R.id.alert_message_scroll_view);
        messageTextView = (TextView) findViewById(R.id.alert_message);
        footerTextView = (TextView) findViewById(R.id.alert_footer);
        negativeButton = (Button) findViewById(R.id.alert_negative_button);
        positiveButton = (Button) findViewById(R.id.alert_positive_button);
    }

    private void setOptionalText(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(NXStringUtil.isNull(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(String title) {
        setOptionalText(titleTextView, title);
    }

    @Override
    public void setMessage(String message) {
        messageTextView.setText(message);
    }

    @Override
    public void setHeader(String header) {
        setOptionalText(headerTextView, header);
    }

    @Override
    public void setFooter(String footer) {
        setOptionalText(footerTextView, footer);
    }

    @Override
    public void setNegativeButtonText(String text) {
        setOptionalText(negativeButton, text);
    }

    @Override
    public void setNegativeButtonClickListener(OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }

    @Override
    public void setPositiveButtonText(String text) {
        positiveButton.setText(text);
    }

    @Override
    public void setPositiveButtonClickListener(OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    @Override
    public void setScrollable(boolean scrollable) {
        messageScrollView.setScrollEnabled(scrollable);
    }

    @Override
    public void setMessageMaxHeight(int maxHeight) {
        messageScrollView.setMaxHeight(maxHeight);
    }
}
