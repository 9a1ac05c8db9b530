/*
 * Hosts an account menu whose content comes from a swappable state object, starting with
 * NXPAccountMenuInitialState. After the activity is created it loads the user info behind a
 * progress dialog, then on the UI thread either installs the view of the current state or reports
 * the error and closes. changeState swaps both the state and the content, back presses go to the
 * current state unless loading is still under way, and the close button reports a user cancel to
 * the listener given to newInstance.
 */
package kr.co.callalin.toy.android.ui.auth.accountmenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.npaccount.R;

import java.util.ArrayList;

import kr.co.callalin.mdev.android.view.NXProgressDialog;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.auth.accountmenu.implement.NXPAccountMenuInitialState;
import kr.co.callalin.toy.android.ui.auth.accountmenu.interfaces.NXPAccountMenuState;
import kr.co.callalin.toy.listener.NPListener;

public class NXPAccountMenuDialog extends NPDialogBase {
    public static final String TAG = "NXPAccountMenuDialog";
    public static final String KEY_MEMBERSHIP = "membershipList";

    private NPListener listener;
    private NXPAccountMenuState accountMenuState;
    private NXProgressDialog progressBar;

    /**
     * The membership list goes into the arguments under KEY_MEMBERSHIP, while the listener and the
     * starting state are set directly on instance fields.
     */
    public static NXPAccountMenuDialog newInstance(Activity activity, ArrayList<Integer> membershipList, NPListener listener){
        NXPAccountMenuDialog dialog = new NXPAccountMenuDialog();
        dialog.listener = listener;

        Bundle bundle = new Bundle();
        bundle.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
        bundle.putIntegerArrayList(KEY_MEMBERSHIP, membershipList);
        dialog.setArguments(bundle);
        dialog.accountMenuState = new NXPAccountMenuInitialState();

        return dialog;
    }

    @Override
    public View createView() {
        // Returns whatever view the fragment already has; the real content is set later through
        // setContentView once the user info arrives.
        return this.getView();
    }

    @Override
    public void activityCreated() {
        NPAccount npAccount = NPAccount.getInstance(this.getActivity());
        progressBar = new NXProgressDialog(getActivity());
        progressBar.show();
        npAccount.getUserInfo(new NPListener() {
            @Override
            public void onResult(final NXToyResult result) {
                Activity activity = getActivity();
                // With no activity attached there is no UI thread to post to, so the callback
                // stops here.
                if(activity == null){
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.dismiss();
                        if(result.errorCode == 0){
                            // The content is installed only if the dialog still exists when the
                            // request completes.
                            if(getDialog() == null){
                                return;
                            }
                            getDialog().setContentView(accountMenuState.createView(NXPAccountMenuDialog.this));
                            accountMenuState.setCloseButtonClickListener(onCloseButtonClickListener);
                        }else{
                            if(listener != null){
                                // Keeps the error code, text and detail of the user-info failure
                                // but gives the result the ShowAccountMenu tag.
                                NXToyResult errorResult = new NXToyResult(result.errorCode,
                                        result.errorText,
                                        result.errorDetail,
                                        NXToyRequestTag.ShowAccountMenu.getValue());
                                listener.onResult(errorResult);
                            }
                            dismiss();
                        }
                    }
                });

            }
        });
    }

    /**
     * Needs a live dialog; the close listener is attached again because each state builds a new
     * view.
     */
    public void changeState(NXPAccountMenuState accountMenuState){
        this.accountMenuState = accountMenuState;
        getDialog().setContentView(this.accountMenuState.createView(this));
        this.accountMenuState.setCloseButtonClickListener(onCloseButtonClickListener);
    }

    @Override
    public void onBackPressed() {
        // While the user info is loading, back presses are ignored.
        if(progressBar != null && progressBar.isShowing()){
            return;
        }
        accountMenuState.onBackPressed(this);
    }

    public NPListener getToyResultListener(){
        return this.listener;
    }
    /**
     * Reacts only to views whose id is closeBtn; clicks from any other view do nothing.
     */
    private View.OnClickListener onCloseButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.closeBtn){
                dismissDialog();
            }
        }
    };

    /**
     * Calls the listener without a null check, so the dialog must have been created with one; the
     * result is USER_CANCEL with the localized cancel text and an empty detail.
     */
    public void dismissDialog(){
        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(applicationContext);
        listener.onResult(new NXToyResult(NXToyErrorCode.USER_CANCEL.getCode(), localeManager.getString(R.string.npres_cancel), "",
                NXToyRequestTag.ShowAccountMenu.getValue()));

        this.dismiss();
    }

}
