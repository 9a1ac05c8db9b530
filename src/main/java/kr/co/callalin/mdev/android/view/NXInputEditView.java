package kr.co.callalin.mdev.android.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 입력창과 그 아래의 메시지(에러) 영역으로 된 입력 View
 */
public class NXInputEditView extends LinearLayout {

    protected LinearLayout inputLayout;
    private EditText editText;
    private TextView messageAreaTextView;
    private NPTextChangedListener listener;

    public NXInputEditView(Context context) {
        super(context);
        init(context);
    }

    public NXInputEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NXInputEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);

        inputLayout = new LinearLayout(context);
        inputLayout.setOrientation(HORIZONTAL);
        addView(inputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setSingleLine(true);
        inputLayout.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        messageAreaTextView = new TextView(context);
        messageAreaTextView.setTextColor(Color.RED);
        addView(messageAreaTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(NPTextChangedListener listener) {
        this.listener = listener;
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void setEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public Editable getTextEditable() {
        return editText.getText();
    }

    public Editable getEditable() {
        return editText.getEditableText();
    }

    public int getTextLength() {
        return editText.length();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void clearText() {
        editText.setText("");
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public void setImeOption(int imeOptions) {
        editText.setImeOptions(imeOptions);
    }

    public void setFilter(InputFilter[] filters) {
        editText.setFilters(filters);
    }

    /**
     * 입력한 글자를 가린다(비밀번호).
     */
    public void setTransformationMethod() {
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public void setEditable(boolean editable) {
        editText.setEnabled(editable);
    }

    public void setFocus() {
        editText.requestFocus();
    }

    /**
     * @param errorMessage "" 이면 메시지를 지운다.
     */
    public void setErrorMessage(String errorMessage) {
        messageAreaTextView.setText(errorMessage);
    }

    public void setMessageAreaTextViewVisibility(int visibility) {
        messageAreaTextView.setVisibility(visibility);
    }

    public interface NPTextChangedListener {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }
}
