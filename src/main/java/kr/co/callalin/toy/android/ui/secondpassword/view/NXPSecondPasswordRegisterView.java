/*
 * Runs a registration form with an email field, two six-digit password fields and a
 * terms-agreement toggle. The agreement state is a Boolean kept in the agree button's tag. After
 * every text change, IME Done and terms toggle, checkNextButtonEnabled recomputes from the fields
 * and the tag whether confirm is clickable. Confirm hands the three raw texts to the presenter,
 * which can answer through the error-message setters. initView looks up the buttons and sets the
 * tag before initEditText attaches the watchers, because those watchers read both.
 */
package kr.co.callalin.toy.android.ui.secondpassword.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.NXInputEditView;
import kr.co.callalin.mdev.android.view.NXPLinearLayout;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.toy.android.ui.secondpassword.NXPSecondPasswordDialog;
import kr.co.callalin.toy.android.ui.secondpassword.interfaces.contract.NXPSecondPasswordRegisterContract;

public class NXPSecondPasswordRegisterView extends NXPLinearLayout implements NXPSecondPasswordRegisterContract.View {
    /**
     * Caps both password fields and is also the exact length each must reach before confirm is
     * enabled.
     */
    private final static int INPUT_FILTER_MAX_LENGTH_PASSWORD = 6;


    private NXPSecondPasswordRegisterContract.Presenter registerPresenter;
    private NXPSecondPasswordDialog secondPasswordDialog;

    private TextView titleTextView;
    private TextView termsTitleTextView;
    private Button confirmButton;
    private Button agreeTermsButton;
    private Button showTermsButton;

    private ImageButton closeImageButton;
    private ImageButton backImageButton;

    private NXInputEditView emailInputEditView;
    private NXInputEditView passwordInputEditView;
    private NXInputEditView confirmPasswordInputEditView;

    private LinearLayout termsLayout;

    public NXPSecondPasswordRegisterView(Context context) {
        super(context);
    }

    public NXPSecondPasswordRegisterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPSecondPasswordRegisterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static View createView(Activity activity){
        return View.inflate(activity, R.layout.nxp_second_password_register_view, null);
    }

    @Override
    protected void initView() {
        titleTextView = findViewById(R.id.title);
        termsTitleTextView = findViewById(R.id.nxp_second_password_register_terms_title);
        confirmButton = findViewById(R.id.nxp_second_password_register_confirm);
        confirmButton.setOnClickListener(onClickListener);
        agreeTermsButton = findViewById(R.id.nxp_second_password_register_agree_terms);
        // The tag must hold a Boolean before any checkNextButtonEnabled call, which casts it to
        // boolean; a null tag would throw NullPointerException.
        agreeTermsButton.setTag(false);
        agreeTermsButton.setOnClickListener(onClickListener);
        showTermsButton = findViewById(R.id.nxp_second_password_register_show_terms);
        showTermsButton.setOnClickListener(onClickListener);

        backImageButton = findViewById(R.id.backBtn);
        backImageButton.setVisibility(View.INVISIBLE);

        closeImageButton = findViewById(R.id.closeBtn);
        closeImageButton.setOnClickListener(onClickListener);

        termsLayout = findViewById(R.id.nxp_second_password_register_terms_layout);

        // Called last, because the text watchers it attaches reach confirmButton and
        // agreeTermsButton through checkNextButtonEnabled.
        initEditText();
    }

    @Override
    public void setPresenter(NXPSecondPasswordRegisterContract.Presenter presenter) {
        this.registerPresenter = presenter;
    }

    @Override
    public void setFragment(Fragment fragment) {
        // The fragment is cast to NXPSecondPasswordDialog, which onDismiss then uses; any other
        // type throws ClassCastException.
        this.secondPasswordDialog = (NXPSecondPasswordDialog)fragment;
    }

    @Override
    public void onDismiss() {
        secondPasswordDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        registerPresenter.onCancel();
    }



    private NXClickListener onClickListener = new NXClickListener() {
        @Override
        protected void onSwallowClick(View v) {
            int id = v.getId();

            if(id == R.id.nxp_second_password_register_confirm)
            {
                // Sends the three texts unchanged; this view does no format or password-match
                // check of its own.
                registerPresenter.onRegisterSecondPassword(emailInputEditView.getText(),
                        passwordInputEditView.getText(), confirmPasswordInputEditView.getText());
            }
            else if(id == R.id.nxp_second_password_register_agree_terms)
            {
                // Flips the stored flag: a tag of false becomes true and shows the agreement
                // drawable, true becomes false and shows the disagreement one. Confirm is then
                // rechecked.
                boolean b = !(boolean)v.getTag();
                v.setTag(b);

                if(b)
                {
                    v.setBackgroundResource(R.drawable.terms_agreement);
                }
                else
                {
                    v.setBackgroundResource(R.drawable.terms_disagreement);
                }

                checkNextButtonEnabled();
            }
            else if(id == R.id.nxp_second_password_register_show_terms)
            {
                registerPresenter.showTerms();
            }
            else if(id == R.id.closeBtn)
            {
                registerPresenter.onCancel();
            }
        }
    };

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    @Override
    public void setConfirmButtonText(String confirmButtonText) {
        confirmButton.setText(confirmButtonText);
    }

    @Override
    public void setConfirmButtonEnabled(boolean isEnabled) {
        confirmButton.setEnabled(isEnabled);
    }

    @Override
    public void setTermsAgreementStatus(boolean isAgreed) {
        // Updates only the stored flag; the background drawable and the confirm button stay as
        // they are until the next toggle or checkNextButtonEnabled run.
        agreeTermsButton.setTag(isAgreed);
    }

    @Override
    public void setEmailTextEditable(boolean isEditable) {
        emailInputEditView.setEditable(isEditable);
    }

    @Override
    public void setTermsLayoutVisibility(int visibility) {
        termsLayout.setVisibility(visibility);
    }

    @Override
    public void setTermsTitle(String title) {
        termsTitleTextView.setText(title);
    }

    @Override
    public void setEmailId(String emailId) {
        // Ignored until a presenter has been set, and when NXStringUtil.isNull reports the value
        // empty, so an existing email text is kept.
        if(registerPresenter != null && !NXStringUtil.isNull(emailId))
            emailInputEditView.setText(emailId);
    }

    @Override
    public void setEmailInputEditTextHint(String hint) {
        emailInputEditView.setHint(hint);
    }

    @Override
    public void setPasswordInputEditTextHint(String hint) {
        passwordInputEditView.setHint(hint);
    }

    @Override
    public void setConfirmPasswordInputEditTextHint(String hint) {
        confirmPasswordInputEditView.setHint(hint);
    }

    @Override
    public void setEmailInvalidErrorMessage(String errorMessage) {
        // The message area is made visible before the text is set; the email listener in
        // initEditText hides it again on the next edit.
        emailInputEditView.setMessageAreaTextViewVisibility(View.VISIBLE);
        emailInputEditView.setErrorMessage(errorMessage);
    }

    @Override
    public void setPasswordInvalidErrorMessage(String errorMessage) {
        // The password error is shown under the confirm field, not under the first password field.
        // The shared listener clears it once either password field is shorter than six characters.
        confirmPasswordInputEditView.setMessageAreaTextViewVisibility(View.VISIBLE);
        confirmPasswordInputEditView.setErrorMessage(errorMessage);
    }

    /**
     * Each password field gets its own instance so the keyboard is hidden using that field's
     * window.
     */
    public class NXPRegisterPasswordTextWatcher implements TextWatcher
    {
        private NXInputEditView editText;
        public NXPRegisterPasswordTextWatcher(NXInputEditView editText)
        {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The literal 6 equals INPUT_FILTER_MAX_LENGTH_PASSWORD, and the length filter stops
            // input there, so this fires only when the field has just been filled.
            if(s.length() == 6)
            {
                hideSoftKeyboard(editText);
            }

            checkNextButtonEnabled();
        }
    }

    private void initEditText()
    {
        // One filter array is shared by both password fields.
        InputFilter[] filterArray = new InputFilter[]{new InputFilter.LengthFilter(INPUT_FILTER_MAX_LENGTH_PASSWORD)};

        // Used only by the email field, where any edit rechecks whether confirm can be enabled.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkNextButtonEnabled();
            }
        };

        // Shared by both password fields. While a field holds five characters or fewer, the
        // confirm field's error is cleared and hidden; at six it stays. For example, deleting one
        // digit from "123456" leaves length 5, which is 5 or less, so the error is cleared.
        NXInputEditView.NPTextChangedListener npTextChangedListener = new NXInputEditView.NPTextChangedListener() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(s.length() <= (INPUT_FILTER_MAX_LENGTH_PASSWORD-1))
                {
                    confirmPasswordInputEditView.setErrorMessage("");
                    confirmPasswordInputEditView.setMessageAreaTextViewVisibility(View.GONE);
                }
            }
        };

        // Shared by all three fields. Done rechecks confirm, hides the keyboard and returns true,
        // so TextView's default Done handling does not run.
        TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                if(actionId == EditorInfo.IME_ACTION_DONE)
                {
                    checkNextButtonEnabled();
                    hideSoftKeyboard(v);
                    ret = true;
                }
                return ret;
            }
        };


        //emailInputEditText
        emailInputEditView = findViewById(R.id.nxp_second_password_register_input_email);
        emailInputEditView.setMessageAreaTextViewVisibility(View.GONE);
        emailInputEditView.setImeOption(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_FORCE_ASCII);
        emailInputEditView.setEditorActionListener(onEditorActionListener);
        emailInputEditView.addTextChangedListener(textWatcher);
        // The email field is capped at 100 characters.
        emailInputEditView.setFilter(new InputFilter[]{new InputFilter.LengthFilter(100)});
        // Any edit to the email clears the error shown by setEmailInvalidErrorMessage.
        emailInputEditView.setListener(new NXInputEditView.NPTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                emailInputEditView.setErrorMessage("");
                emailInputEditView.setMessageAreaTextViewVisibility(View.GONE);
            }
        });


        //passwordInputEditText
        passwordInputEditView = findViewById(R.id.nxp_second_password_register_input_password);
        passwordInputEditView.setMessageAreaTextViewVisibility(View.GONE);
        // Same numeric password type as the confirm field, so both mask their digits.
        passwordInputEditView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        passwordInputEditView.setImeOption(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_FORCE_ASCII);
        passwordInputEditView.setFilter(filterArray);
        passwordInputEditView.setEditorActionListener(onEditorActionListener);
        passwordInputEditView.addTextChangedListener(new NXPRegisterPasswordTextWatcher(passwordInputEditView));
        passwordInputEditView.setListener(npTextChangedListener);


        //confirmPasswordInputEditText
        confirmPasswordInputEditView = findViewById(R.id.nxp_second_password_register_input_confirm_password);
        confirmPasswordInputEditView.setMessageAreaTextViewVisibility(View.GONE);
        confirmPasswordInputEditView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        confirmPasswordInputEditView.setImeOption(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_FORCE_ASCII);
        confirmPasswordInputEditView.setFilter(filterArray);
        confirmPasswordInputEditView.setEditorActionListener(onEditorActionListener);
        confirmPasswordInputEditView.addTextChangedListener(new NXPRegisterPasswordTextWatcher(confirmPasswordInputEditView));
        confirmPasswordInputEditView.setListener(npTextChangedListener);
    }

    /**
     * Reads the three texts and the tag again on each call rather than caching them, so it can be
     * called from any watcher, in any order.
     */
    private void checkNextButtonEnabled()
    {
        String emailId = emailInputEditView.getText();
        String password = passwordInputEditView.getText();
        String confirmPassword = confirmPasswordInputEditView.getText();

        boolean isNextButtonEnabled = false;

        if((boolean)agreeTermsButton.getTag() && NXStringUtil.isNotNull(emailId) &&
                NXStringUtil.isNotNull(password) && password.length() == INPUT_FILTER_MAX_LENGTH_PASSWORD &&
                NXStringUtil.isNotNull(confirmPassword) && confirmPassword.length() == INPUT_FILTER_MAX_LENGTH_PASSWORD)
        {
            isNextButtonEnabled = true;
        }

        setConfirmButtonEnabled(isNextButtonEnabled);
    }

    private void hideSoftKeyboard(View v)
    {
        // Uses the given view's window token, so the call targets the window holding that field.
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }
}
