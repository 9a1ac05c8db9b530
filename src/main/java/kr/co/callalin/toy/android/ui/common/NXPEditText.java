/*
 * An EditText that acts as its own TextWatcher. It forwards each callback to one optional
 * NXPTextWatcher, passing itself as the first argument, so a single watcher can tell which field
 * changed.
 */
package kr.co.callalin.toy.android.ui.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class NXPEditText extends EditText implements TextWatcher {

    private NXPTextWatcher textWatcher;

    public NXPEditText(Context context) {
        super(context);
    }

    public NXPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NXPEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Registration happens only here, after XML inflation, so an instance constructed in code
        // does not forward text changes.
        addTextChangedListener(this);
    }

    /**
     * Replaces any earlier watcher; passing null silences forwarding, because each callback checks
     * for null.
     */
    public void setTextWatcher(NXPTextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (textWatcher != null) {
            textWatcher.onTextChanged(this, s, start, before, count);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textWatcher != null) {
            textWatcher.beforeTextChanged(this, s, start, count, after);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textWatcher != null) {
            textWatcher.afterTextChanged(this, s);
        }

    }

    /**
     * Mirrors the three TextWatcher callbacks, with the source view added in front.
     */
    public interface NXPTextWatcher {

        void onTextChanged(View view, CharSequence s, int start, int before, int count);

        void beforeTextChanged(View view, CharSequence s, int start, int count, int after);

        void afterTextChanged(View view, Editable s);
    }
}
