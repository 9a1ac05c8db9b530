/*
 * Presents a pending screen that shows an email id and offers resend, customer-service and close
 * actions. The presenter fills the texts through the setters, and each click or Back press is
 * forwarded to the presenter. Dismissal goes through the dialog fragment that was passed to
 * setFragment. So setPresenter must come before any click or Back press, and setFragment must come
 * before onDismiss; otherwise those calls hit a null field.
 */
package kr.co.callalin.toy.android.ui.secondpassword.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.NXPLinearLayout;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.toy.android.ui.secondpassword.NXPSecondPasswordDialog;
import kr.co.callalin.toy.android.ui.secondpassword.interfaces.contract.NXPSecondPasswordPendingContract;

public class NXPSecondPasswordPendingView extends NXPLinearLayout implements NXPSecondPasswordPendingContract.View {
    private NXPSecondPasswordPendingContract.Presenter pendingPresenter;
    private NXPSecondPasswordDialog secondPasswordDialog;

    private TextView titleTextView;
    private TextView topDescription;
    private TextView emailIdTextView;
    private TextView resendRegisteredEmailTextView;
    private TextView resendTextView;
    private TextView csButton;

    private ImageButton closeImageButton;
    private ImageButton backImageButton;

    public NXPSecondPasswordPendingView(Context context) {
        super(context);
    }

    public NXPSecondPasswordPendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPSecondPasswordPendingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates with a null parent, so the caller attaches the returned view and the layout's root
     * layout params are not applied.
     */
    public static View createView(Activity activity){
        return View.inflate(activity, R.layout.nxp_second_password_pending_view, null);
    }

    @Override
    protected void initView() {
        // The ids come from the inflated layout, so these lookups return null if the view is built
        // without that layout.
        titleTextView = findViewById(R.id.title);
        topDescription = findViewById(R.id.nxp_second_password_pending_confirm_description);
        emailIdTextView = findViewById(R.id.nxp_second_password_pending_email);
        resendRegisteredEmailTextView = findViewById(R.id.nxp_second_password_pending_view_resend_description);
        resendTextView = findViewById(R.id.nxp_second_password_pending_view_resend);
        resendTextView.setOnClickListener(onClickListener);
        csButton = findViewById(R.id.nxp_second_password_pending_cs_button);
        csButton.setOnClickListener(onClickListener);

        closeImageButton = findViewById(R.id.closeBtn);
        backImageButton = findViewById(R.id.backBtn);
        closeImageButton.setOnClickListener(onClickListener);
        // The back button is made INVISIBLE rather than GONE, so it keeps its space in the header,
        // and it gets no click listener.
        backImageButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setPresenter(NXPSecondPasswordPendingContract.Presenter presenter) {
        this.pendingPresenter = presenter;
    }

    @Override
    public void setFragment(Fragment fragment) {
        // The fragment is cast to NXPSecondPasswordDialog; any other Fragment type throws
        // ClassCastException here.
        this.secondPasswordDialog = (NXPSecondPasswordDialog)fragment;
    }

    @Override
    public void onDismiss() {
        secondPasswordDialog.dismiss();
    }

    /**
     * Back press and the close button both lead to the presenter's onCancel.
     */
    @Override
    public void onBackPressed() {
        pendingPresenter.onCancel();
    }

    /**
     * Dispatches by view id. The three ids handled are the ones whose views get this listener in
     * initView; any other id is ignored.
     */
    private NXClickListener onClickListener = new NXClickListener() {
        @Override
        protected void onSwallowClick(View v) {
            int id = v.getId();

            if(id == R.id.nxp_second_password_pending_cs_button)
            {
                pendingPresenter.showCS();
            }
            else if(id == R.id.closeBtn)
            {
                pendingPresenter.onCancel();
            }
            else if(id == R.id.nxp_second_password_pending_view_resend)
            {
                pendingPresenter.onResendEmail();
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
    public void setTopDescription(String topDescription) {
        this.topDescription.setText(topDescription);
    }

    @Override
    public void setEmailId(String emailId) {
        this.emailIdTextView.setText(emailId);
    }

    @Override
    public void setResendRegisteredEmailDescription(String description, String replaceString) {
        // Removes every occurrence of replaceString rather than substituting a value. For example,
        // "Sent to {x} again" with "{x}" becomes "Sent to  again". A null description or
        // replaceString throws NullPointerException.
        resendRegisteredEmailTextView.setText(description.replace(replaceString, ""));
    }

    @Override
    public void setResendText(String text) {
        resendTextView.setText(text);
        // ORs the underline flag into the existing paint flags, so other flags are kept and
        // repeated calls leave the text underlined once.
        resendTextView.setPaintFlags(resendTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void setCSButtonText(String cs) {
        csButton.setText(cs);
    }
}
