/*
 * Collects a code typed across four fields of up to four characters each. initView localizes the
 * texts and sends the confirm, back and close buttons through one click filter. It also gives
 * every field the same input filters and registers this view as the fields' watcher. When a field
 * reaches four characters, afterTextChanged moves focus to the next field that is not yet full.
 * When that walk runs past the last field, the confirm button is enabled. Shortening any field
 * disables confirm and hides the error text. getLinkCode joins the fields in order.
 */
package kr.co.callalin.toy.android.ui.auth.accountmenu.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.callalin.core.toylog.ToyLog;
import com.callalin.npaccount.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.callalin.mdev.android.view.NXPLinearLayout;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.android.ui.auth.accountmenu.interfaces.NXPAccountMenuOnClickListener;
import kr.co.callalin.toy.android.ui.common.NXPEditText;
import kr.co.callalin.toy.android.ui.util.NXPPatternFilter;
import kr.co.callalin.utility.StringUtil;

public class NXPAccountMenuConfirmCodeView extends NXPLinearLayout implements  NXPAccountMenuOnClickListener, NXPEditText.NXPTextWatcher
{
    /**
     * The maximum characters per field, and also the length that counts a field as complete.
     */
    private static final int LENGTH_FILTER_SIZE = 4;
    // 계정연동 따른 리소스 ID.
    private List<Integer> linkCodeIdList = Arrays.asList(R.id.account_menu_link_code1,
                                                                    R.id.account_menu_link_code2,
                                                                    R.id.account_menu_link_code3,
                                                                    R.id.account_menu_link_code4);

    private TextView linkOtherDeviceCodeDescription;
    /**
     * Error message view; may be null if the layout lacks it, so each use is guarded.
     */
    private TextView linkOtherDeviceErrorCdoe;
    private Button linkOtherDeviceButton;
    /**
     * Only the fields actually found in the layout, in id order; their indexes drive focus
     * movement.
     */
    private List<NXPEditText> linkCodeEditTextList;

    private View.OnClickListener buttonClickListener;
    private View.OnClickListener closeButtonClickListener;

    /**
     * A close click goes to the close listener when one is set. Any other click goes to
     * buttonClickListener and then hides the soft keyboard through the root view's window token,
     * even when no listener is set.
     */
    private NXClickListener onSwallowClickListener = new NXClickListener() {
        @Override
        protected void onSwallowClick(View v) {

            if(v.getId() == R.id.closeBtn)
            {
                if(closeButtonClickListener != null) {
                    closeButtonClickListener.onClick(v);
                }
            }else{
                if(buttonClickListener != null) {
                    buttonClickListener.onClick(v);
                }

                // 키보드 숨기기.
                View view = getRootView();
                if(view != null) {
                    Context context = view.getContext();
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
    };


    public NXPAccountMenuConfirmCodeView(Context context) {
        super(context);
    }

    public NXPAccountMenuConfirmCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {

        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(getContext());

        TextView title = (TextView) findViewById(R.id.title);
        if(title != null)
        {
            title.setText(localeManager.getString(R.string.npres_account_menu_add_device_btn));
        }

        linkOtherDeviceCodeDescription = (TextView) findViewById(R.id.account_menu_link_other_device_code_desc);
        if(linkOtherDeviceCodeDescription != null)
        {
            linkOtherDeviceCodeDescription.setText(localeManager.getString(R.string.npres_account_menu_receive_link_other_device_code_desc));
        }

        linkOtherDeviceErrorCdoe = (TextView) findViewById(R.id.account_menu_link_other_device_error_code);

        linkOtherDeviceButton = (Button) findViewById(R.id.account_menu_link_other_device_code_btn);
        if(linkOtherDeviceButton != null)
        {
            linkOtherDeviceButton.setText(localeManager.getString(R.string.confirm));
            linkOtherDeviceButton.setOnClickListener(onSwallowClickListener);
        }

        // 버튼클릭 추가.
        View backBtn = findViewById(R.id.backBtn);
        if(backBtn != null) backBtn.setOnClickListener(onSwallowClickListener);

        View closeBtn = findViewById(R.id.closeBtn);
        if(closeBtn != null) closeBtn.setOnClickListener(onSwallowClickListener);

        // 필터 : (문자, 4글자, 대문자)
        InputFilter[] filters = new InputFilter[3];
        // One array is shared by all fields and applied in order: pattern, length cap, uppercase.
        // Example: pasting "abcde" is cut to four characters by LengthFilter and shown upper-cased
        // as "ABCD".
        filters[0] = new NXPPatternFilter("^[a-zA-Z0-9]+$");
        filters[1] = new InputFilter.LengthFilter(LENGTH_FILTER_SIZE);
        filters[2] = new InputFilter.AllCaps();

        final int linkCodeCount = linkCodeIdList.size();
        linkCodeEditTextList = new ArrayList<NXPEditText>();
        // link code 리스트 설정.
        for(int i = 0 ; i < linkCodeCount ; ++i) {
            View view = findViewById(linkCodeIdList.get(i));
            // A missing field is skipped, so the joined code may come from fewer parts.
            if(view == null)
            {
                ToyLog.d("linkCode TextView not found.");
                continue;
            }

            NXPEditText nxpEditText = (NXPEditText) view;
            nxpEditText.setFilters(filters);
            nxpEditText.setTextWatcher(this);
            linkCodeEditTextList.add(nxpEditText);

            // Only index 0 requests focus, so if the first field is missing, no field starts
            // focused.
            if(i == 0){
                nxpEditText.requestFocus();
            }
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.buttonClickListener = clickListener;
    }

    @Override
    public void setCloseButtonClickListener(View.OnClickListener buttonClickListener) {
        this.closeButtonClickListener = buttonClickListener;
    }

    /**
     * Does nothing before initView has found the button.
     */
    public void setRestorelinkOtherDeviceButtonEnable(boolean isEnable) {
        if(linkOtherDeviceButton != null) {
            linkOtherDeviceButton.setEnabled(isEnable);
        }
    }

    /**
     * Example: "AB12", "CD34", "EF56", "GH78" join to "AB12CD34EF56GH78" with no separators; empty
     * fields add nothing.
     */
    public String getLinkCode() {
        StringBuilder sb = new StringBuilder();
        for(EditText editText : linkCodeEditTextList){
            sb.append(editText.getText());
        }

        return  sb.toString();
    }

    public void setErrorText(String errorText){
        // Text that StringUtil.isNull rejects leaves the current error display unchanged.
        if(StringUtil.isNull(errorText)) return;

        if(linkOtherDeviceErrorCdoe != null) {
            setErrorDescriptionVisibility(VISIBLE);
            linkOtherDeviceErrorCdoe.setText(errorText);
        }
    }

    public void setErrorDescriptionVisibility(int visibility){
        if(linkOtherDeviceErrorCdoe != null) {
            linkOtherDeviceErrorCdoe.setVisibility(visibility);
        }
    }

    /**
     * Example: field 0 fills; if field 1 already has 4 characters, the method recurses from it; if
     * field 2 is short, it gets focus with the cursor at the end. Filling field 3 gives nextIndex
     * 4, which equals the size, so confirm is enabled.
     */
    private void requestNextViewFocus(View view){
        int nextIndex = linkCodeEditTextList.indexOf(view);
        ToyLog.d("current TextView index:" + nextIndex);
        // A view that is not one of the code fields is ignored.
        if(nextIndex == -1) return;

        ++nextIndex;
        if(nextIndex < linkCodeEditTextList.size()) {
            try {
                NXPEditText nextFocusView = this.linkCodeEditTextList.get(nextIndex);
                if (nextFocusView.getText().length() == LENGTH_FILTER_SIZE) {
                    requestNextViewFocus(nextFocusView);
                } else {
                    nextFocusView.requestFocus();
                    nextFocusView.setSelection(nextFocusView.getText().length());
                }
            } catch (IndexOutOfBoundsException ex) {
                ToyLog.e("exception:" + ex.toString());
            }
        }else{
            setRestorelinkOtherDeviceButtonEnable(true);
        }
    }

    @Override
    public void beforeTextChanged(View view, CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(View view, CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs for every edit in any field. Below 4 characters, confirm is disabled and the error
     * hidden; at 4, focus moves on.
     */
    @Override
    public void afterTextChanged(View view, Editable s) {
        if(view instanceof TextView){
            TextView textView = (TextView) view;
            int length = textView.getText().length();
            if(length < LENGTH_FILTER_SIZE) {
                setRestorelinkOtherDeviceButtonEnable(false);
                setErrorDescriptionVisibility(GONE);
            }else{
                requestNextViewFocus(view);
            }
        }
    }
}
