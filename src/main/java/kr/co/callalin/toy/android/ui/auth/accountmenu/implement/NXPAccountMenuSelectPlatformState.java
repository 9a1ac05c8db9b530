/*
 * Lets the user pick the other device's platform when linking a device. The Android choice goes
 * straight to a failure message whose back returns here. The iOS choice shows a progress dialog
 * and posts a token request. When the request completes, the progress dialog closes and the dialog
 * moves to either the code-generation state with the returned token or an error message. Back
 * always returns to the link state. setCloseButtonClickListener needs createView to have run
 * first.
 */
package kr.co.callalin.toy.android.ui.auth.accountmenu.implement;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.NXProgressDialog;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.request.NXToyCreateMGTokenForGcidRequest;
import kr.co.callalin.npaccount.auth.result.NXToyCreateMGTokenForGcidResult;
import kr.co.callalin.toy.android.ui.auth.accountmenu.NXPAccountMenuDialog;
import kr.co.callalin.toy.android.ui.auth.accountmenu.interfaces.NXPAccountMenuState;
import kr.co.callalin.toy.android.ui.auth.accountmenu.view.NXPAccountMenuSelectPlatformView;

public class NXPAccountMenuSelectPlatformState implements NXPAccountMenuState
{
    /**
     * Assigned in createView; null until then.
     */
    private NXPAccountMenuSelectPlatformView selectPlatformView;

    @Override
    public View createView(final NXPAccountMenuDialog dialog) {
        final Activity activity              = dialog.getActivity();
        final Context context                = activity.getApplicationContext();
        LayoutInflater layoutInflater        = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
        selectPlatformView = (NXPAccountMenuSelectPlatformView) layoutInflater.inflate(R.layout.nxp_account_menu_select_platform, null);

        selectPlatformView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();

                if(id == R.id.backBtn){
                    onBackButtonPressed(dialog);
                }else if( id == R.id.account_menu_select_android_link_other_device_btn){
                    NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(context);
                    dialog.changeState(new NXPAccountMenuMessageState(NXPAccountMenuMessageState.RETURN_PLATFORM_SELECT_STATE, localeManager.getString(R.string.npres_account_menu_link_other_device_os_select_fail)));
                }else if( id == R.id.account_menu_select_ios_link_other_device_btn ){
                    createMigrationCode(dialog, activity);
                }
            }
        });

        return selectPlatformView;
    }

    @Override
    public void setCloseButtonClickListener(View.OnClickListener clickListener) {
        selectPlatformView.setCloseButtonClickListener(clickListener);
    }

    @Override
    public void onBackPressed(final NXPAccountMenuDialog dialog) {
        onBackButtonPressed(dialog);
    }

    private void onBackButtonPressed(final NXPAccountMenuDialog dialog){
        dialog.changeState(new NXPAccountMenuLinkState());
    }

    private void createMigrationCode(final NXPAccountMenuDialog dialog, final Activity activity){

        // Tied to the activity so it can be shown over it while the request is in flight.
        final NXProgressDialog progressDialog = new NXProgressDialog(activity);

        NXToyRequestListener requestListener = new NXToyRequestListener() {
            @Override
            public void onComplete(final NXToyResult result) {
                // Work is posted to the activity's UI thread, because dismissing dialogs and
                // swapping views must run there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        // Any nonzero errorCode leads to the same 'already added' failure text.
                        // The result's own error detail is not shown, and back from that message
                        // returns here.
                        if ( result.errorCode != 0 ) {
                            NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(activity.getApplicationContext());
                            dialog.changeState(new NXPAccountMenuMessageState(NXPAccountMenuMessageState.RETURN_PLATFORM_SELECT_STATE, localeManager.getString(R.string.npres_account_menu_receive_link_other_device_fail_already_add)));
                        }else {
                            // The cast is valid only for successful results of this request type.
                            // The token is handed to the next state to display.
                            NXToyCreateMGTokenForGcidResult mgTokenResult = (NXToyCreateMGTokenForGcidResult) result;
                            dialog.changeState(new NXPAccountMenuGenerateCodeState(mgTokenResult.result.mgToken));
                        }
                    }
                });
            }
        };

        // Shown before posting so it covers the whole request; the callback's dismiss is its only
        // matching close.
        progressDialog.show();

        NXToyCreateMGTokenForGcidRequest request = new NXToyCreateMGTokenForGcidRequest();
        NXToyRequestPostman.getInstance().postRequest(request,  requestListener);
    }
}
