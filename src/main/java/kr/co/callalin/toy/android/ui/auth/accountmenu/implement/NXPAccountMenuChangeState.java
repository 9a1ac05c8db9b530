/*
 * Drives the account-menu screen where the user switches to another login type. createView fills
 * every field from the dialog, inflates the view and lists the membership types taken from the
 * dialog arguments, so it must run before any other method or listener here. A tap on a list entry
 * passes the view's tag to changeAccount, which calls NPAccount.changeAccount with loginListener.
 * loginListener moves to the UI thread and branches on the error code, which can lead to
 * recoverUser with recoverUserListener or to resolveAlreadyLoginUser, which reports back into
 * loginListener again. Each finished path either toasts an error or hands the result to the
 * dialog's listener and closes the dialog.
 */
package kr.co.callalin.toy.android.ui.auth.accountmenu.implement;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXToastUtil;
import com.callalin.npaccount.R;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

import java.util.ArrayList;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.result.NXToyLoginResult;
import kr.co.callalin.npaccount.setting.NPOptionManager;
import kr.co.callalin.toy.android.ui.auth.accountmenu.NXPAccountMenuDialog;
import kr.co.callalin.toy.android.ui.auth.accountmenu.interfaces.NXPAccountMenuState;
import kr.co.callalin.toy.android.ui.auth.accountmenu.view.NXPAccountMenuChangeView;
import kr.co.callalin.toy.android.ui.auth.util.NPLoginUIUtil;
import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;
import kr.co.callalin.toy.android.ui.dialog.NPLoadingDialog;
import kr.co.callalin.toy.listener.NPListener;

public class NXPAccountMenuChangeState implements NXPAccountMenuState {
	private NPAccount account;
	private Activity activity;
	private NXToyLocaleManager localeManager;
	private NPLoadingDialog loadingDialog;
	private NXPAccountMenuChangeView changeView;
	/**
	 * Login type read once in createView, before any change, so the success branch can tell
	 * whether the user started as a guest.
	 */
	private int currentLoginType;
	private NPListener listener;
	private NXPAccountMenuDialog accountMenuDialog;
	/**
	 * Runs after recoverUser, which is only called from the withdrawal branch of loginListener. It
	 * dismisses the loading dialog that was left showing for that whole chain.
	 */
	private NPListener recoverUserListener = new NPListener()
	{
		@Override
		public void onResult(final NXToyResult result) {
			if(!isActivityAvailable(activity)){
				ToyLog.i("NXPAccountMenuChangeState - activity is not available");
				return;
			}

			loadingDialog.dismiss();
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run() {
					// Success shows the success alert, which forwards the result when it is
					// confirmed or cancelled. On failure a toast shows text and code, e.g.
					// errorText "Failed" with errorCode 5 gives "Failed(5)".
					if(result.errorCode == 0){
						loginSuccessAlertDialog(result);
					}else{
						String msg = result.errorText + "(" + result.errorCode + ")";
						NXToastUtil.show(activity, msg, Toast.LENGTH_SHORT);
					}
				}
			});
		}
	};

	private NPListener loginListener = new NPListener() {
		@Override
		public void onResult(final NXToyResult result)
		{
			if(!isActivityAvailable(activity)){
				ToyLog.i("NXPAccountMenuChangeState - activity is not available");
				return;
			}

			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					NXToyResult result1 = result;
					// A withdrawal that is still pending keeps the loading dialog up and tries to
					// recover the user instead of failing.
					if(result1.errorCode == NXToyErrorCode.WITHDRAWAL_PROCESSING_BY_THE_USER.getCode()) {
						// A plain result carries no withdrawal data, so it is reported as is and
						// the menu closes with no recovery.
						if(!(result1 instanceof NXToyLoginResult)){
							listener.onResult(result1);
							accountMenuDialog.dismiss();
							return;
						}else{
							NXToyLoginResult loginResult1 = (NXToyLoginResult) result1;
							// Copies the withdrawal expiry from the login result onto the pending
							// provider auth info before recoverUser is called.
							NXPProviderAuthenticationInfo ppAuthInfo = NXToySessionManager.getInstance().getSession().getPendingAuthInfo();
							if (ppAuthInfo != null)
							{
								ppAuthInfo.setWithdrawExpiresIn(loginResult1.result.withdrawExpiresIn);
							}

							account.recoverUser(activity, recoverUserListener);
						}
					} else if(result1.errorCode == NXToyErrorCode.USING_NPSN_USER_NEED_RESOLVE.getCode()){
						// The loading dialog stays shown, and the resolve call reports back into
						// this same listener.
						resolveAlreadyLoginUser();
					}
					else if(result1.errorCode == NXToyErrorCode.NEED_CHANNELING_AGREE.getCode()){
						// showChannelingGuideAlert also dismisses the loading dialog after the
						// alert is shown.
						showChannelingGuideAlert(result1);
					}
					else if(result1.errorCode == 0){
						loadingDialog.dismiss();
						if(!(result1 instanceof NXToyLoginResult)){
							listener.onResult(result);
							accountMenuDialog.dismiss();
							return;
						}

						NXToyLoginResult loginResult1 = (NXToyLoginResult) result1;
						// A user who started as a guest and gets loginResultType 0 or 1 has it
						// forced to 1 and is answered at once with no alert. Any other case is
						// forced to 2 and shown the success alert. For example, a guest whose
						// result has type 0 is delivered as 1, and a non-guest whose result has
						// type 0 becomes 2.
						if(currentLoginType == NXToyLoginType.LoginTypeGuest.getValue() && (loginResult1.result.loginResultType == 0 || loginResult1.result.loginResultType == 1)) {
							loginResult1.result.loginResultType = 1;
							listener.onResult(result);
							accountMenuDialog.dismiss();
							return;
						}

						loginResult1.result.loginResultType = 2;
						loginSuccessAlertDialog(result1);
					} else {
						loadingDialog.dismiss();
						String msg = result1.errorText + "(" + result1.errorCode + ")";
						NXToastUtil.show(activity, msg, Toast.LENGTH_SHORT);
					}
				}
			});
		}
	};
	@Override
	public View createView(NXPAccountMenuDialog accountMenuDialog)
	{
		this.accountMenuDialog = accountMenuDialog;
		activity = accountMenuDialog.getActivity();
		listener = accountMenuDialog.getToyResultListener();
		account = NPAccount.getInstance(activity);
		currentLoginType = account.getLoginType();
		loadingDialog = new NPLoadingDialog(activity);

		Context applicationContext = activity.getApplicationContext();
		localeManager = NXToyLocaleManager.getInstance(applicationContext);

		// The view is inflated with the application context's inflater, not the activity's, and no
		// parent is given.
		LayoutInflater inflater = (LayoutInflater) applicationContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		changeView = (NXPAccountMenuChangeView)inflater.inflate(R.layout.nxp_account_menu_change, null);

		NXToyCommonPreferenceController preferenceController = NXToyCommonPreferenceController.getInstance();
		boolean useGbNpsn = preferenceController.getUseGbNpsn();
		boolean useTPA = preferenceController.useTPA();
		boolean useNexonCI = NPOptionManager.getInstance().getOptions().useNexonCI();
		// The title image is shown only if at least one of the three option flags is set.
		if (useGbNpsn || useTPA || useNexonCI)
		{
			changeView.setTitleImageVisibility(View.VISIBLE);
		}

		Bundle bundle = accountMenuDialog.getArguments();
		// Assumes the dialog arguments hold a "membershipList" integer list; it is sorted in place
		// before the view gets it.
		ArrayList<Integer> membershipTypeList = bundle.getIntegerArrayList("membershipList");
		NPLoginUIUtil.sortDisplayPriority(membershipTypeList);

		changeView.setAccountDescription(currentLoginType);
		changeView.setMembershipList(membershipTypeList);
		changeView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int viewId = v.getId();
				if(viewId == R.id.backBtn){
					onBackButtonPressed(accountMenuDialog);
				}else{
					// Any click that is not the back button is treated as an account choice, and
					// the clicked view's tag carries the login type.
					changeAccount(v.getTag());
				}

			}
		});

		return changeView;
	}

	@Override
	public void setCloseButtonClickListener(View.OnClickListener listener)
	{
		changeView.setCloseButtonClickListener(listener);
	}

	@Override
	public void onBackPressed(NXPAccountMenuDialog accountMenuDialog)
	{
		onBackButtonPressed(accountMenuDialog);
	}

	private void onBackButtonPressed(NXPAccountMenuDialog accountMenuDialog){
		accountMenuDialog.changeState(new NXPAccountMenuInitialState());
	}

	private void showChannelingGuideAlert(NXToyResult result)
	{
		String message = result.errorText + " (" + result.errorCode + ")";

		NXPAlertDialog alertDialog = new NXPAlertDialog.Builder(activity)
			.setMessage(message)
			.setPositiveButton(localeManager.getString(R.string.confirm), new View.OnClickListener() {
				@Override
				public void onClick(View view)
				{
				}
			})
			.create();

		alertDialog.show();
		loadingDialog.dismiss();
	}

	/**
	 * The result is passed on only when this alert is confirmed or cancelled, so the menu stays
	 * open until then.
	 */
	private void loginSuccessAlertDialog(final NXToyResult result)
	{
		NXPAlertDialog.Builder alertDialogBuilder = new NXPAlertDialog.Builder(activity);

		String btnText = localeManager.getString(R.string.confirm);
		String dialogMsg = localeManager.getString(R.string.npres_account_menu_desc_login_success);

		alertDialogBuilder.setMessage(dialogMsg);
		alertDialogBuilder.setPositiveButton(btnText, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onResult(result);
				accountMenuDialog.dismiss();
			}
		});

		alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog)
			{
				listener.onResult(result);
				accountMenuDialog.dismiss();
			}
		});
		alertDialogBuilder.create().show();
	}

	private void resolveAlreadyLoginUser(){
		// A guest account calls resolveAlreadyLoginedUser with false, and every other login type
		// calls it with true.
		if(account.getLoginType() == NPAccount.LoginTypeGuest){
			account.resolveAlreadyLoginedUser(activity, false ,loginListener);
			return;
		}

		account.resolveAlreadyLoginedUser(activity, true ,loginListener);
	}

	private void changeAccount(Object loginType)
	{
		// A view without a tag is logged and ignored, so no request is sent.
		if(loginType == null){
			ToyLog.e("loginType Tag is null");
			return;
		}

		// The tag must be an Integer; any other type throws ClassCastException here.
		Integer loginTypeInt = (Integer)loginType;
		NXToyLoginType enumLoginType = NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginTypeInt);
		// Only the listed login types show the loading dialog before the request; every case falls
		// through to the shared break.
		switch (enumLoginType){
			case LoginTypeFaceBook:
			case LoginTypeGoogle:
			case LoginTypeTwitter:
			case LoginTypeGuest:
			case LoginTypeNaverChannel:
			case LoginTypeNaver:
			case LoginTypeNXNet:
			case LoginTypeGameCenter:
			case LoginTypeVKontakte:
			case LoginTypeEmail:
			case LoginTypeNXArena:
				loadingDialog.show();
			default:
				break;
		}


		if(activity != null){
			account.changeAccount(activity, (Integer)loginType, loginListener);
		}
	}

	/**
	 * From API 17 the check also rejects a destroyed activity, since isDestroyed exists only from
	 * that level. On older versions only isFinishing is checked.
	 */
	private boolean isActivityAvailable(Activity act){
		boolean result = true;
		if(act == null){
			result = false;
		}
		else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			if (act.isFinishing() || act.isDestroyed())
			{
				result = false;
			}
		}
		else {
			if (act.isFinishing())
			{
				result = false;
			}
		}

		return result;
	}
}
