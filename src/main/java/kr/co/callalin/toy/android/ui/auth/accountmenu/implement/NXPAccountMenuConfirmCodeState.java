/*
 * Handles the screen where the user enters a code from another device. The confirm button clears
 * the error line and sends the code in NXToyValidateMGTokenRequest. If that succeeds, a confirm
 * alert is shown, and its positive button sends NXToyMigrationForGcidRequest with the same code
 * and the session's gcId. A successful migration rewrites the session with the returned npsn and
 * npToken and the game-center login type. Either way the migration result goes to the dialog's
 * listener and the dialog closes, while Back returns to the link state.
 */
package kr.co.callalin.toy.android.ui.auth.accountmenu.implement;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToySession;
import com.callalin.npaccount.R;

import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.request.NXToyMigrationForGcidRequest;
import kr.co.callalin.npaccount.auth.request.NXToyValidateMGTokenRequest;
import kr.co.callalin.npaccount.auth.result.NXToyMigrationForGcidResult;
import kr.co.callalin.toy.android.ui.auth.accountmenu.NXPAccountMenuDialog;
import kr.co.callalin.toy.android.ui.auth.accountmenu.interfaces.NXPAccountMenuState;
import kr.co.callalin.toy.android.ui.auth.accountmenu.view.NXPAccountMenuConfirmCodeView;
import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;

public class NXPAccountMenuConfirmCodeState  implements NXPAccountMenuState{
	private NXPAccountMenuConfirmCodeView confirmCodeView;
	/**
	 * Kept so the migration callback, which arrives after createView has returned, can report to
	 * the dialog and close it.
	 */
	private NXPAccountMenuDialog dialog;

	@Override
	public View createView(final NXPAccountMenuDialog dialog)
	{
		this.dialog = dialog;
		final Activity activity = dialog.getActivity();
		Context applicationContext = activity.getApplicationContext();

		LayoutInflater inflater = (LayoutInflater) applicationContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		confirmCodeView = (NXPAccountMenuConfirmCodeView)inflater.inflate(R.layout.nxp_account_menu_confirm_code, null);

		confirmCodeView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				int id = v.getId();
				if(id == R.id.backBtn){
					onBackButtonPressed(dialog);
				}else if(id == R.id.account_menu_link_other_device_code_btn){
					// Hides the previous error before each new attempt so a stale message does not
					// stay shown.
					confirmCodeView.setErrorDescriptionVisibility(View.GONE);
					validateMGTokenForGcid(activity, confirmCodeView.getLinkCode());
				}
			}
		});

		return confirmCodeView;
	}

	@Override
	public void setCloseButtonClickListener(View.OnClickListener btnClickListener)
	{
		confirmCodeView.setCloseButtonClickListener(btnClickListener);
	}

	@Override
	public void onBackPressed(NXPAccountMenuDialog accountMenuDialog){
		onBackButtonPressed(accountMenuDialog);
	}

	private void onBackButtonPressed(NXPAccountMenuDialog accountMenuDialog){
		accountMenuDialog.changeState(new NXPAccountMenuLinkState());
	}

	private void validateMGTokenForGcid(final Activity activity, final String mgToken){
		NXToyRequestListener requestListener = new NXToyRequestListener(){
			@Override
			public void onComplete(NXToyResult result){
				// On failure the user stays on this screen with the server's errorText shown and
				// can enter another code.
				if(result.errorCode == 0){
					showConfirmDialog(activity, mgToken);
				} else {
					confirmCodeView.setErrorText(result.errorText);
				}
			}
		};

		NXToyValidateMGTokenRequest request = new NXToyValidateMGTokenRequest(mgToken);
		NXToyRequestPostman.getInstance().postRequest(request, requestListener);
	}

	private void showConfirmDialog(final Activity activity, final String mgToken){
		final NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(activity.getApplicationContext());

		// Builds and shows the alert inside runOnUiThread so it runs on the main thread, whatever
		// thread delivered the validation result.
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				NXPAlertDialog.Builder alertDialogBuilder = new NXPAlertDialog.Builder(activity);

				String dialogDesc = localeManager.getString(R.string.npres_account_menu_receive_link_other_device_check_desc);
				String ok = localeManager.getString(R.string.confirm);
				String cancel = localeManager.getString(R.string.npres_cancel);

				alertDialogBuilder.setMessage(dialogDesc);
				alertDialogBuilder.setPositiveButton(ok, new View.OnClickListener(){
					@Override
					public void onClick(View view)
					{
						migrationForGcid(mgToken);
					}
				});

				// Cancel sends no migration request, so the user stays on the code screen.
				alertDialogBuilder.setNegativeButton(cancel, new View.OnClickListener(){

					@Override
					public void onClick(View view)
					{

					}
				});

				alertDialogBuilder.create().show();
			}
		});

	}

	private void migrationForGcid(String mgToken){
		final NXToySessionManager sessionManager = NXToySessionManager.getInstance();
		NXToyRequestListener requestListener = new NXToyRequestListener(){

			@Override
			public void onComplete(NXToyResult result)
			{
				if(result.errorCode == 0){
					// Only a successful result is cast, because only then is it expected to carry
					// the migration data.
					NXToyMigrationForGcidResult migrateResult = (NXToyMigrationForGcidResult) result;
					NXToySession session = sessionManager.getSession();

					session.setNpsn(migrateResult.result.npsn);
					session.setNPToken(migrateResult.result.npToken);
					session.setType(NXToyLoginType.LoginTypeGameCenter.getValue());
					// Copies the session's gcId into the gpgId field while the type is switched to
					// game center.
					session.setGpgId(session.getGcId());
					session.setGcId(session.getGcId());
				}

				// Runs for success and failure alike, so the caller always gets the migration
				// result once the dialog exists.
				if(dialog != null) {
					dialog.getToyResultListener().onResult(result);
					dialog.dismiss();
				}
			}
		};

		NXToySession session = sessionManager.getSession();
		NXToyMigrationForGcidRequest request = new NXToyMigrationForGcidRequest(mgToken,  session.getGcId());
		NXToyRequestPostman.getInstance().postRequest(request, requestListener);
	}

}
