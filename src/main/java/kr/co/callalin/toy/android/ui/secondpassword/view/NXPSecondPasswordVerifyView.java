/*
 * A six-digit entry screen for verifying a second password. It routes digits typed into a password
 * edit text to a row of dot ImageViews by recolouring each dot's GradientDrawable background, and
 * hands the finished value to the presenter. setPresenter must be called before any click or key
 * event, and setFragment before onDismiss. setDefaultDisplayUI loads the colours and margins for
 * the current orientation and view type; until it runs, the colour fields are zero. The text
 * watcher callbacks keep the dots and the shared description/error line in step with the text
 * length.
 */
package kr.co.callalin.toy.android.ui.secondpassword.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.mdev.android.util.NXGraphicUtil;
import kr.co.callalin.mdev.android.util.NXResourcesUtil;
import kr.co.callalin.mdev.android.view.NXPLinearLayout;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.toy.android.ui.secondpassword.NXPSecondPasswordDialog;
import kr.co.callalin.toy.android.ui.secondpassword.interfaces.contract.NXPSecondPasswordVerifyContract;

public class NXPSecondPasswordVerifyView extends NXPLinearLayout implements TextWatcher,
        NXPSecondPasswordVerifyContract.View {

    /**
     * Enforced by the LengthFilter set in initView; afterTextChanged submits when the text reaches
     * this length, though it writes the 6 out literally.
     */
    private final static int PASSWORD_MAX_LENGTH = 6;
    /**
     * With this view type, setDefaultDisplayUI applies the white background and the black dot
     * palette; any other value keeps the layout's colours and uses the white dot palette.
     */
    private final static int VIEW_TYPE_UNREGISTER = 1;

    private NXPSecondPasswordVerifyContract.Presenter verifyPresenter;
    private NXPSecondPasswordDialog secondPasswordDialog;

    private ImageButton closeImageButton;
    private TextView titleTextView;
    private LinearLayout passwordLayout;
    private NXPPasswordEditText passwordEditText;

    private List<ImageView> passwordViewList;

    private TextView changePasswordButton;
    private TextView errorTextView;
    /**
     * Kept so that onTextChanged can put the description back once the user types again after an
     * error has taken over the shared errorTextView.
     */
    private String subDescriptionText = null; // for sub description

    private int viewType;
    private int subDescriptionTextColor;
    private int errorTextColor;

    /**
     * Both dot colours are assigned only in setDefaultDisplayUI.
     */
    private int passwordViewEnabledColor; // enabled password View color
    private int passwordViewDisabledColor; // disabled password View color

    /**
     * One listener serves the close button, the change-password button and the dot row, and every
     * click first hides the keyboard.
     */
    private NXClickListener onClickListener = new NXClickListener() {
        @Override
        protected void onSwallowClick(View v) {
            final int id = v.getId();

            hideSoftKeyboard();

            if (id == R.id.nxp_second_password_verify_change_password) {
                verifyPresenter.showChangePasswordView();

            } else if (id == R.id.nxp_second_password_verify_close) {
                verifyPresenter.onCancel();

            } else if (id == R.id.nxp_second_password_password_view) {
                // The hide above and the show here are both posted with the same 100 ms delay, so
                // they run in call order and the keyboard ends up shown.
                passwordEditText.requestFocus();
                showSoftKeyboard();
            }
        }
    };

    public NXPSecondPasswordVerifyView(Context context) {
        super(context);
    }

    public NXPSecondPasswordVerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPSecondPasswordVerifyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * create new NXPSecondPasswordVerifyView
     *
     * @param activity {@link Activity}
     */
    public static View createView(final Activity activity) {
        // Inflates with no parent, so the caller must attach the returned view.
        return View.inflate(activity, R.layout.nxp_second_password_verify_view, null);
    }

    @Override
    protected void initView() {
        // The list is created first because setPasswordView fills it, and the colour methods later
        // iterate over it.
        passwordViewList = new ArrayList<ImageView>();

        titleTextView = (TextView) findViewById(R.id.nxp_second_password_verify_title);
        errorTextView = (TextView) findViewById(R.id.nxp_second_password_verify_description_or_error);

        closeImageButton = (ImageButton) findViewById(R.id.nxp_second_password_verify_close);
        closeImageButton.setOnClickListener(onClickListener);

        changePasswordButton = (TextView) findViewById(R.id.nxp_second_password_verify_change_password);
        changePasswordButton.setOnClickListener(onClickListener);

        passwordLayout = (LinearLayout) findViewById(R.id.nxp_second_password_password_view);
        passwordLayout.setOnClickListener(onClickListener);

        passwordEditText = (NXPPasswordEditText) findViewById(R.id.nxp_second_password_verify_password_edit_text);
        passwordEditText.addTextChangedListener(this);
        // The edit text's back key takes the same cancel path as the dialog's back key.
        passwordEditText.setOnBackPressListener(new NXPPasswordEditText.OnBackPressListener() {

            @Override
            public void onBackPress() {
                onBackPressed();
            }
        });
        // Enter only logs, so it neither submits nor dismisses the keyboard; submission happens
        // only when six characters are entered.
        passwordEditText
                .setOnEnterKeyEventListener(new NXPPasswordEditText.OnEnterKeyEventListener() {

                    @Override
                    public void onEnterKeyEvent() {
                        ToyLog.d("Enter key event : user action - not dismiss soft keyboard");
                    }
                });
        passwordEditText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(PASSWORD_MAX_LENGTH)
        });
        passwordEditText.requestFocus();

        setPasswordView();

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reapplies margins and colours using the stored viewType. Because setDefaultDisplayUI
        // also re-enables the dots for digits already typed, the entry survives a rotation.
        setDefaultDisplayUI(newConfig.orientation, viewType);
    }

    @Override
    public void setPresenter(NXPSecondPasswordVerifyContract.Presenter presenter) {
        verifyPresenter = presenter;
    }

    @Override
    public void setFragment(Fragment secondPasswordDialog) {
        // The cast throws ClassCastException unless the fragment is an NXPSecondPasswordDialog.
        this.secondPasswordDialog = (NXPSecondPasswordDialog) secondPasswordDialog;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onDismiss() {
        // Throws a NullPointerException if setFragment has not been called first.
        secondPasswordDialog.dismiss();
    }

    /**
     * 다이얼로그에서 Back 키를 누른경우 처리
     */
    @Override
    public void onBackPressed() {
        verifyPresenter.onCancel();
    }

    @Override
    public void setDefaultDisplayUI(int orientation, int viewType) {
        this.viewType = viewType;
        // The existing layout params are copied so that only the bottom margin changes: landscape
        // removes it and portrait sets 40 dp. Any other orientation value leaves the layout as it
        // is.
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                LinearLayout.LayoutParams landscapeLayoutParams = new LinearLayout.LayoutParams(
                        passwordLayout.getLayoutParams());
                landscapeLayoutParams.bottomMargin = 0;
                passwordLayout.setLayoutParams(landscapeLayoutParams);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        passwordLayout.getLayoutParams());
                layoutParams.bottomMargin = NXGraphicUtil.dipToPix(getContext(), 40.0);
                passwordLayout.setLayoutParams(layoutParams);
                break;
        }

        // setErrorText and setSubDescriptionText read these fields, so calling them before this
        // point uses colour 0.
        subDescriptionTextColor = getColor(R.color.nxp_color_black_normal);
        errorTextColor = getColor(R.color.nxp_color_red_normal);

        if (viewType == VIEW_TYPE_UNREGISTER) {
            setBackgroundColor(getColor(R.color.nxp_color_white_normal));
            titleTextView.setTextColor(getColor(R.color.nxp_color_black_normal));

            changePasswordButton
                    .setTextColor(getColorStateList(R.color.common_text_button_black_selector));
            changePasswordButton.setBackgroundColor(getColor(R.color.nxp_color_white_normal));

            closeImageButton.setBackgroundColor(getColor(R.color.nxp_color_white_normal));
            closeImageButton.setImageDrawable(getDrawable(R.drawable.common_titlebar_close_btn_selector));

            passwordViewEnabledColor = getColor(R.color.second_password_verify_black_view_enabled);
            passwordViewDisabledColor = getColor(R.color.second_password_verify_black_view_disabled);

        } else {
            passwordViewEnabledColor = getColor(R.color.second_password_verify_white_view_enabled);
            passwordViewDisabledColor = getColor(R.color.second_password_verify_white_view_disabled);
        }

        // All dots are reset, then the first passwordEditText.length() dots are enabled again. For
        // example, with 3 digits typed, dots 0–2 are enabled and dots 3–5 are disabled.
        setAllPasswordViewColor(passwordViewDisabledColor);

        if (passwordViewList != null || passwordViewList.isEmpty() == false) {
            for (int i = 0; i < passwordEditText.length(); i++) {
                setTargetPasswordViewColor(passwordViewList.get(i), passwordViewEnabledColor);
            }
        }

        showSoftKeyboard();
    }

    @Override
    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    @Override
    public void setErrorText(String errorText) {
        if (NXStringUtil.isNull(errorText)) {

            errorTextView.setText("");
            errorTextView.setVisibility(View.GONE);

        } else {

            errorTextView.setTextColor(errorTextColor);
            errorTextView.setText(errorText);
            errorTextView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void setSubDescriptionText(String descText) {
        this.subDescriptionText = descText;

        errorTextView.setTextColor(subDescriptionTextColor);
        errorTextView.setText(descText);
        errorTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setChangePasswordButtonText(String text) {
        changePasswordButton.setText(text);
    }

    @Override
    public void showSoftKeyboard() {
        // The call is posted on the edit text with a 100 ms delay rather than run at once, so it
        // happens after the current event completes.
        passwordEditText.postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(passwordEditText, 0);
            }
        }, 100);
    }

    @Override
    public void hideSoftKeyboard() {
        passwordEditText.postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 1);
            }
        }, 100);
    }

    @Override
    public void resetInputPassword() {
        passwordEditText.setText("");
        // setText("") reaches onTextChanged with length 0, which disables only dot 0, so every dot
        // is reset here explicitly.
        setAllPasswordViewColor(passwordViewDisabledColor);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Not use
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change recolours the dot at the new boundary. Typing a third digit (length 3)
        // enables dot 2 and disables dot 3; deleting back to length 2 enables dot 1 and disables
        // dot 2.
        if (passwordViewList != null && !passwordViewList.isEmpty()) {

            int textLength = s.length();

            if (textLength == 0) {

                setTargetPasswordViewColor(passwordViewList.get(textLength),
                        passwordViewDisabledColor);

            } else {

                // For lengths 1 through 5, an earlier error is replaced by the saved sub
                // description, or hidden if there is none. At length 6 the line is left for the
                // verify result.
                if (textLength <= 5) {
                    if (NXStringUtil.isNull(subDescriptionText)) {
                        setErrorText("");
                        errorTextView.setVisibility(View.GONE);
                    } else {
                        setSubDescriptionText(subDescriptionText);
                    }
                }

                setTargetPasswordViewColor(passwordViewList.get(textLength - 1),
                        passwordViewEnabledColor);
                if (textLength < PASSWORD_MAX_LENGTH) {
                    setTargetPasswordViewColor(passwordViewList.get(textLength),
                            passwordViewDisabledColor);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only a length of exactly six triggers verification; the length filter stops the text
        // from growing past it.
        if (s.length() == 6) {
            //비밀번호 입력 완료

            verifyPresenter.onVerifySecondPassword(s.toString());
        }
    }

    /**
     * password 입력 표시용 ImageView 목록을 세팅한다.
     */
    private void setPasswordView() {

        // Every child of the dot row is cast to ImageView, so the row must hold only ImageViews,
        // in digit order.
        for (int i = 0; i < passwordLayout.getChildCount(); i++) {
            ImageView imageView = (ImageView) passwordLayout.getChildAt(i);
            passwordViewList.add(imageView);
        }
    }

    private void setTargetPasswordViewColor(ImageView v, int color) {
        // Throws ClassCastException unless each dot's background is a GradientDrawable; the
        // drawable's colour is changed in place.
        GradientDrawable background = (GradientDrawable) v.getBackground();
        background.setColor(color);
    }

    private void setAllPasswordViewColor(int color) {

        for (ImageView passwordView : passwordViewList) {
            GradientDrawable background = (GradientDrawable) passwordView.getBackground();
            background.setColor(color);
        }
    }

    private int getColor(int resId) {
        return NXResourcesUtil.getColorByResId(getContext(), resId);
    }

    private ColorStateList getColorStateList(int resId) {
        return NXResourcesUtil.getColorStateListByResId(getContext(), resId);
    }

    private Drawable getDrawable(int resId) {
        return NXResourcesUtil.getDrawableByResId(getContext(), resId);
    }

}
