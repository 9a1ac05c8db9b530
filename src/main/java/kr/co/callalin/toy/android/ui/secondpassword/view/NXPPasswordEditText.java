/*
 * Makes a numeric password field whose Done action and Back key are handed to optional callbacks.
 * init runs from every constructor and sets the IME options, the input type and the single
 * editor-action listener. A Done action calls the enter-key listener. A Back key release, seen in
 * onKeyPreIme before the keyboard handles it, calls the back-press listener. When the matching
 * listener is null, the event goes on to the default EditText handling.
 */
package kr.co.callalin.toy.android.ui.secondpassword.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.callalin.core.toylog.ToyLog;

@SuppressLint("AppCompatCustomView")
public class NXPPasswordEditText extends EditText {

    /**
     * Callback for the IME Done action; set it with setOnEnterKeyEventListener.
     */
    public interface OnEnterKeyEventListener
    {
        void onEnterKeyEvent();
    }
    /**
     * Callback for a Back key release seen while this field has focus; set it with
     * setOnBackPressListener.
     */
    public interface OnBackPressListener
    {
        void onBackPress();
    }
    private OnEnterKeyEventListener enterKeyEventListener;
    private OnBackPressListener backPressListener;


    public NXPPasswordEditText(Context context) {
        super(context);
        init();
    }

    public NXPPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NXPPasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        // NO_EXTRACT_UI keeps the full-screen extract editor from appearing, and FORCE_ASCII asks
        // the keyboard for ASCII-capable input.
        super.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_FORCE_ASCII);
        // The number class with the password variation gives a digit keypad with masked
        // characters.
        super.setInputType(InputType.TYPE_CLASS_NUMBER |  InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        // A TextView holds only one editor-action listener, so a later setOnEditorActionListener
        // call from outside would replace this one and stop the enter-key callback.
        super.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                // Returning false when no listener is set lets TextView apply its default handling
                // for the action.
                if (actionId == EditorInfo.IME_ACTION_DONE && enterKeyEventListener != null) {
                    // 버튼을 눌렀을 때. (IME 액션이 일어났을 때)
                    ToyLog.d("Enter key event : user action");
                    enterKeyEventListener.onEnterKeyEvent();
                    handled = true;
                }
                return handled;
            }
        });
    }
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        boolean ret = false;
        // Only ACTION_UP is checked, so one Back press fires the callback once rather than on both
        // down and up.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK)
        {
            if(backPressListener != null)
            {
                backPressListener.onBackPress();
                ret = true;
            }
        }

        // Falls back to the superclass when the event was not consumed, for example a Back press
        // with no listener or any other key.
        if(!ret)
            ret = super.onKeyPreIme(keyCode, event);

        return ret;
    }


    public void setOnBackPressListener(OnBackPressListener backPressListener)
    {
        this.backPressListener = backPressListener;
    }

    public void setOnEnterKeyEventListener(OnEnterKeyEventListener enterKeyEventListener)
    {
        this.enterKeyEventListener = enterKeyEventListener;
    }
}
