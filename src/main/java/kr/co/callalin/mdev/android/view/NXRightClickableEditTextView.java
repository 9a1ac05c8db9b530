package kr.co.callalin.mdev.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 입력창 오른쪽에 버튼(예: 코드 재발송)이 있는 입력 View
 */
public class NXRightClickableEditTextView extends NXInputEditView {

    private Button rightButton;

    public NXRightClickableEditTextView(Context context) {
        super(context);
        init(context);
    }

    public NXRightClickableEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NXRightClickableEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        rightButton = new Button(context);
        inputLayout.addView(rightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
    }

    public void setRightButtonListener(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }
}
