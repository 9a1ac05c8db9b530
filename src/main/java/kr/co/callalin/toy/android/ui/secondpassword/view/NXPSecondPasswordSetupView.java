/*
 * Shows a setup screen that offers to change or unregister an existing second password. The
 * presenter sets the title, descriptions and button texts through the setters. The change,
 * unregister and close clicks, and Back presses, are forwarded to the presenter. Dismissal uses
 * the dialog fragment given to setFragment. So setPresenter must come before any click or Back
 * press, and setFragment must come before onDismiss.
 */
package kr.co.callalin.toy.android.ui.secondpassword.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.NXPLinearLayout;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.toy.android.ui.secondpassword.NXPSecondPasswordDialog;
import kr.co.callalin.toy.android.ui.secondpassword.interfaces.contract.NXPSecondPasswordSetupContract;

public class NXPSecondPasswordSetupView extends NXPLinearLayout implements NXPSecondPasswordSetupContract.View {
    private NXPSecondPasswordSetupContract.Presenter setupPresenter;
    private NXPSecondPasswordDialog secondPasswordDialog;

    private TextView titleTextView;
    private TextView unregisterDescriptionTextView;
    private TextView changePasswordDescriptionTextView;
    private Button unregisterButton;
    private Button changePasswordButton;

    private ImageButton closeImageButton;
    private ImageButton backImageButton;

    public NXPSecondPasswordSetupView(Context context) {
        super(context);
    }

    public NXPSecondPasswordSetupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPSecondPasswordSetupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates with a null parent, so the caller adds the returned view to its container and the
     * layout's root layout params are not applied.
     */
    public static View createView(Activity activity){
        return View.inflate(activity, R.layout.nxp_second_password_setup_view, null);
    }

    @Override
    protected void initView() {
        titleTextView = findViewById(R.id.title);
        unregisterDescriptionTextView = findViewById(R.id.nxp_second_password_setup_unregister_description);
        changePasswordDescriptionTextView = findViewById(R.id.nxp_second_password_setup_change_password_description);

        unregisterButton = findViewById(R.id.nxp_second_password_setup_unregister_button);
        changePasswordButton = findViewById(R.id.nxp_second_password_setup_change_password_button);

        closeImageButton = findViewById(R.id.closeBtn);
        backImageButton = findViewById(R.id.backBtn);
        // The back button is hidden but keeps its space, and it is given no click listener.
        backImageButton.setVisibility(View.INVISIBLE);

        // Listeners are attached only after every lookup, so onClickListener can use all the
        // fields. Only these three views dispatch to it.
        changePasswordButton.setOnClickListener(onClickListener);
        unregisterButton.setOnClickListener(onClickListener);
        closeImageButton.setOnClickListener(onClickListener);
    }

    @Override
    public void setPresenter(NXPSecondPasswordSetupContract.Presenter presenter) {
        this.setupPresenter = presenter;
    }

    @Override
    public void setFragment(Fragment fragment) {
        // Casts to NXPSecondPasswordDialog; any other Fragment type throws ClassCastException.
        this.secondPasswordDialog = (NXPSecondPasswordDialog)fragment;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onDismiss() {
        secondPasswordDialog.dismiss();
    }

    /**
     * Back press leads to the same presenter onCancel call as the close button.
     */
    @Override
    public void onBackPressed() {
        setupPresenter.onCancel();
    }

    /**
     * Dispatches by view id. Change and unregister each map to their own presenter call; any id
     * not listed is ignored.
     */
    private NXClickListener onClickListener = new NXClickListener() {
        @Override
        protected void onSwallowClick(View v) {
            int id = v.getId();

            if(id == R.id.nxp_second_password_setup_change_password_button)
            {
                setupPresenter.onChangeSecondPassword();
            }
            else if(id == R.id.nxp_second_password_setup_unregister_button)
            {
                setupPresenter.onUnregisterSecondPassword();
            }
            else if(id == R.id.closeBtn)
            {
                setupPresenter.onCancel();
            }
        }
    };


    @Override
    public void setTitle(String title) {
        // The setters only put presenter-supplied text into views found in initView, so they must
        // not be called before initView has run.
        titleTextView.setText(title);
    }

    @Override
    public void setUnregisterDescription(String unregisterDescription) {
        unregisterDescriptionTextView.setText(unregisterDescription);
    }

    @Override
    public void setChangePasswordDescription(String changePasswordDescription) {
        changePasswordDescriptionTextView.setText(changePasswordDescription);
    }

    @Override
    public void setUnregisterButtonText(String unregisterButtonText) {
        unregisterButton.setText(unregisterButtonText);
    }

    @Override
    public void setChangePasswordButtonText(String changePasswordButtonText) {
        changePasswordButton.setText(changePasswordButtonText);
    }
}
