/*
 * Lays out a login form with ID and password fields; login, sign-up, find-ID, find-password and
 * close buttons; and three login-type buttons placed in slot containers. initView looks up the
 * children, configures the input fields and registers one shared click dispatcher on each
 * clickable child. The dispatcher routes each click by view ID to the listener stored by the
 * matching setter. Any other view carrying a numeric tag goes to tpaClickListener, with that tag
 * as the login type. Setters and getters that touch a child view check it for null first, so calls
 * are ignored or return a default when that child is missing from the layout.
 */
package kr.co.callalin.android.sns.nxcom.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.toylog.ToyLog;
import com.callalin.npaccount.R;

import java.util.Arrays;
import java.util.List;

import kr.co.callalin.mdev.android.view.NXInputEditView;
import kr.co.callalin.mdev.android.view.NXPRelativeLayout;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.toy.android.ui.auth.util.NPLoginUIUtil;

public class NXPNexonLoginView extends NXPRelativeLayout {

    private TextView titleTextView;
    private View signUpLayout;
    private View topContainer;
    private View midContainer;
    private NXInputEditView idInputView;
    private NXInputEditView passwordInputView;
    private Button loginButton;
    private TextView signUpButtonTextView;
    private TextView searchIdButtonTextView;
    private TextView searchPwButtonTextView;
    private ImageButton closeButton;
    private View bottomContainerLayout;

    /**
     * Callbacks supplied by the owner. They are called from onSwallowClickListener rather than
     * registered on the buttons, and a null entry makes that click do nothing.
     */
    private View.OnClickListener loginButtonClickListener;
    private View.OnClickListener signUpButtonClickListener;
    private View.OnClickListener searchIdButtonClickListener;
    private View.OnClickListener searchPwButtonClickListener;
    private View.OnClickListener closeButtonClickListener;



    /**
     * Single click handler shared by the fixed buttons and by every generated login-type button;
     * as an NXClickListener it receives clicks through onSwallowClick.
     */
    private NXClickListener onSwallowClickListener = new NXClickListener() {

        @Override
        protected void onSwallowClick(View v) {

            int id = v.getId();

            ToyLog.d("onClick"
                    + ", id:" + id
                    + ", class:" + v.getClass());

            if (id == R.id.closeBtn) {
                if (closeButtonClickListener != null) {
                    closeButtonClickListener.onClick(v);
                }

            } else if (id == R.id.nplogin_login_btn) {
                if (loginButtonClickListener != null) {
                    loginButtonClickListener.onClick(v);
                }

            } else if (id == R.id.nplogin_join_btn) {
                if (signUpButtonClickListener != null) {
                    signUpButtonClickListener.onClick(v);
                }

            } else if (id == R.id.nplogin_searchid_btn) {
                if (searchIdButtonClickListener != null) {
                    searchIdButtonClickListener.onClick(v);
                }

            } else if (id == R.id.nplogin_searchpw_btn) {
                if (searchPwButtonClickListener != null) {
                    searchPwButtonClickListener.onClick(v);
                }

            } else {
                // Generated login-type buttons have no fixed ID and are recognized by their tag: a
                // button made for login type 3 carries the Integer 3 and reports onClick(3). Views
                // with no tag or a non-numeric tag are ignored.
                Object obj = v.getTag();
                if (obj != null && obj instanceof Number) {
                    int tagValue = ((Number)v.getTag()).intValue();
                    if (tpaClickListener != null) {
                        tpaClickListener.onClick(tagValue);
                    }
                }
            }
        }
    };

    public NXPNexonLoginView(Context context) {
        super(context);
    }

    public NXPNexonLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPNexonLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        titleTextView = (TextView) findViewById(R.id.title);
        topContainer = findViewById(R.id.topContainer);
        midContainer = findViewById(R.id.midContainer);
        idInputView = (NXInputEditView) findViewById(R.id.etIdInput);
        // Both fields ask the keyboard for ASCII input, no fullscreen extract editor and a Done
        // action key.
        idInputView.setImeOption(EditorInfo.IME_FLAG_FORCE_ASCII | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        idInputView.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        idInputView.setFocus();

        passwordInputView = (NXInputEditView) findViewById(R.id.etPasswordInput);
        passwordInputView.setImeOption(EditorInfo.IME_FLAG_FORCE_ASCII | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        passwordInputView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInputView.setTransformationMethod();

        signUpLayout = findViewById(R.id.signup_layout);

        bottomContainerLayout = findViewById(R.id.bottomContainer);

        // INVISIBLE rather than GONE hides the back button but keeps its space in the layout; the
        // null check lets layouts without a back button work.
        View backButton = findViewById(R.id.backBtn);
        if (backButton != null) {
            backButton.setVisibility(View.INVISIBLE);
        }

        // Runs after the fields above are found, and ends by building the login-type buttons.
        initClickableView();
    }

    private void initClickableView() {
        // Each button that is found gets the shared dispatcher. A button absent from the layout
        // stays null, and its setter later does nothing.
        closeButton = (ImageButton)findViewById(R.id.closeBtn);
        if (closeButton != null) {
            closeButton.setOnClickListener(onSwallowClickListener);
        }

        loginButton = (Button)findViewById(R.id.nplogin_login_btn);
        if (loginButton != null) {
            loginButton.setOnClickListener(onSwallowClickListener);
        }

        signUpButtonTextView = (TextView)findViewById(R.id.nplogin_join_btn);
        if (signUpButtonTextView != null) {
            signUpButtonTextView.setOnClickListener(onSwallowClickListener);
        }

        searchIdButtonTextView = (TextView)findViewById(R.id.nplogin_searchid_btn);
        if (searchIdButtonTextView != null) {
            searchIdButtonTextView.setOnClickListener(onSwallowClickListener);
        }

        searchPwButtonTextView = (TextView)findViewById(R.id.nplogin_searchpw_btn);
        if (searchPwButtonTextView != null) {
            searchPwButtonTextView.setOnClickListener(onSwallowClickListener);
        }

        // Unlike the buttons above, this step expects the layout to provide the slot0, slot1 and
        // slot2 containers.
        setMembershipList();
    }

    /**
     * Stores the callback only. The close button already forwards to it through the dispatcher, so
     * it can be set or replaced at any time.
     */
    public void setOnCloseButtonClickListener(OnClickListener onClickListener) {
        this.closeButtonClickListener = onClickListener;
    }

    private void setTopContainerVisibility(int visibility) {
        if (topContainer != null) {
            topContainer.setVisibility(visibility);
        }
    }

    private void setMidContainerVisibility(int visibility) {
        if (midContainer != null) {
            midContainer.setVisibility(visibility);
        }
    }

    public void setTitle(String title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    public void setIdText(String idText) {
        if (idInputView != null) {
            idInputView.setText(idText);
        }
    }

    /**
     * Returns the empty string when the ID field is absent; the dialog calls isEmpty and trim on
     * the result.
     */
    public String getIdText() {
        String text = "";
        if (idInputView != null) {
            text = idInputView.getText();
        }

        return text;
    }

    public void setIdErrorMessage(String errorMessage) {
        if (idInputView != null) {
            idInputView.setErrorMessage(errorMessage);
        }
    }

    public void setIdEditHint(String hintText) {
        if (idInputView != null) {
            idInputView.setHint(hintText);
        }
    }

    public void setIdEditorActionListener(TextView.OnEditorActionListener actionListener) {
        if (idInputView != null) {
            idInputView.setEditorActionListener(actionListener);
        }
    }

    public void setPasswordEditorActionListener(TextView.OnEditorActionListener actionListener) {
        if (passwordInputView != null) {
            passwordInputView.setEditorActionListener(actionListener);
        }
    }

    /**
     * Returns null when the password field is absent.
     */
    public Editable getPasswordEditable() {
        Editable editable = null;
        if (passwordInputView != null) {
            editable = passwordInputView.getEditable();
        }

        return editable;
    }

    /**
     * Returns the empty string for an absent field. The dialog checks this value with isEmpty to
     * decide whether login is enabled.
     */
    public String getPasswordText() {
        String text = "";
        if (passwordInputView != null) {
            text = passwordInputView.getText();
        }

        return text;
    }

    /**
     * Returns null when the field is absent; the dialog tests for that before copying the password
     * into a char array.
     */
    public Editable getPasswordTextEditable() {
        Editable editable = null;
        if (passwordInputView != null) {
            editable = passwordInputView.getTextEditable();
        }

        return editable;
    }

    /**
     * The dialog calls this right after copying the password and again when dismissing.
     */
    public void clearPasswordText() {
        if (passwordInputView != null) {
            passwordInputView.clearText();
        }
    }

    /**
     * Errors are shown on the password field, not the ID field, so the dialog's missing-ID message
     * also appears under the password.
     */
    public void setErrorMessage(String errorMessage) {
        if (passwordInputView != null) {
            passwordInputView.setErrorMessage(errorMessage);
        }
    }

    public void setPasswordEditHint(String hintText) {
        if (passwordInputView != null) {
            passwordInputView.setHint(hintText);
        }
    }

    public void setIdTextChangeListener(NXInputEditView.NPTextChangedListener listener) {
        if (idInputView != null) {
            idInputView.setListener(listener);
        }
    }

    public void setPasswordTextChangeListener(NXInputEditView.NPTextChangedListener listener) {
        if (passwordInputView != null) {
            passwordInputView.setListener(listener);
        }
    }

    /**
     * The listener is stored only when the button exists. Clicks reach it through the dispatcher;
     * it is never set on the button directly.
     */
    public void setLoginButton(String buttonText, View.OnClickListener listener) {
        if (loginButton != null) {
            loginButton.setText(buttonText);
             loginButtonClickListener = listener;
        }
    }

    public void setLoginButtonEnabled(boolean enabled) {
        if (loginButton != null) {
            loginButton.setEnabled(enabled);
        }
    }

    public void setSignUpVisibility(int visibility) {
        if (signUpLayout != null) {
            signUpLayout.setVisibility(visibility);
        }
    }

    /**
     * Same pattern as setLoginButton: the text is applied and the listener stored for the
     * dispatcher only if the child exists.
     */
    public void setSignUpButton(String buttonText, View.OnClickListener listener) {
        if (signUpButtonTextView != null) {
            signUpButtonTextView.setText(buttonText);
             signUpButtonClickListener = listener;
        }
    }

    public void setSearchIdButton(String buttonText, View.OnClickListener listener) {
        if (searchIdButtonTextView != null) {
            searchIdButtonTextView.setText(buttonText);
             searchIdButtonClickListener = listener;
        }
    }

    public void setSearchPwButton(String buttonText, View.OnClickListener listener) {
        if (searchPwButtonTextView != null) {
            searchPwButtonTextView.setText(buttonText);
             searchPwButtonClickListener = listener;
        }
    }

    public void setTPALoginVisibility(int visibility) {
        if (bottomContainerLayout != null) {
            bottomContainerLayout.setVisibility(visibility);
        }
    }

    /**
     * Inflates a wide or a normal button layout and styles it for one login type. When
     * NPLoginUIUtil has no selector drawable for the type and returns -1, the inflated button is
     * discarded and null is returned. Otherwise the button gets that background, its display text,
     * the login type as its tag and the shared dispatcher.
     */
    private Button createLoginButton(int loginType, boolean wideButton) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        Button button = null;
        if (wideButton) {
            button = (Button)layoutInflater.inflate(R.layout.nxp_tpa_login_select_button_wide, null);
        } else {
            button = (Button)layoutInflater.inflate(R.layout.nxp_tpa_login_select_button, null);
        }

        button.setPadding(0, 0, 0, 0);

        int drawableId = NPLoginUIUtil.getTPALoginSelectorResourceId(loginType);
        if (drawableId == -1) {
            button = null;

        } else {
            button.setBackgroundResource(drawableId);

            // Padding is zeroed again after setBackgroundResource, because applying a background
            // can replace the padding with the drawable's own.
            button.setPadding(0, 0, 0, 0);
            button.setText(NPLoginUIUtil.getLoginTypeButtonDisplayText(loginType));
            // The dispatcher's fallback branch reads this Integer tag back as the login type.
            button.setTag(loginType);
            button.setOnClickListener(onSwallowClickListener);
        }

        return button;
    }

    private void setMembershipList() {
        // The list order fixes placement: index 0 gets the wide button in slot0, and indexes 1 and
        // 2 get normal buttons in slot1 and slot2. The list must hold at least three entries for
        // the get calls below.
        List<Integer> membershipList = Arrays.asList(NXToyLoginType.LoginTypeFaceBook.getValue(), NXToyLoginType.LoginTypeGoogle.getValue(), NXToyLoginType.LoginTypeNaver.getValue());

        ToyLog.d("setMembershipList :"+membershipList);

        LinearLayout slot0View = (LinearLayout)findViewById(R.id.slot0);
        slot0View.addView(createLoginButton(membershipList.get(0), true));

        LinearLayout slot1View = (LinearLayout)findViewById(R.id.slot1);
        slot1View.addView(createLoginButton(membershipList.get(1), false));

        LinearLayout slot2View = (LinearLayout)findViewById(R.id.slot2);
        slot2View.addView(createLoginButton(membershipList.get(2), false));

    }

    /**
     * Receives clicks on generated login-type buttons. Until it is set, those clicks are dropped.
     */
    private NXPTAPButtonClickListener tpaClickListener;
    /**
     * Callback that receives the login type read from the clicked button's tag.
     */
    public interface NXPTAPButtonClickListener {
        void onClick(int loginType);
    }


    /**
     * Listener for click event.
     * @param listener onClickListener
     */
    public void setLoginTPAButtonClickListener(NXPTAPButtonClickListener listener) {
        tpaClickListener = listener;
    }

}
