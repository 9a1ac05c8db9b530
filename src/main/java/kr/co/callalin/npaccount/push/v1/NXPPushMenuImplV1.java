/*
 * Shows the v1 advertising and push consent dialog. If no user is logged in, it reports an
 * auth-not-valid result tagged ShowPushNSMSSetting to the listener and shows nothing. Otherwise it
 * takes the title and labels from the option, and the stored policy API version picks
 * NPPushSettingDialog (version 1) or NPAdInformationDialog. The listener is handed to whichever
 * dialog is shown.
 */
package kr.co.callalin.npaccount.push.v1;

import android.app.Activity;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.npaccount.R;

import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.push.NXPPushMenuOption;
import kr.co.callalin.npaccount.push.interfaces.NXPPushMenu;
import kr.co.callalin.npaccount.push.interfaces.NXPPushSetting;
import kr.co.callalin.toy.android.ui.baseplate.NPAdInformationDialog;
import kr.co.callalin.toy.android.ui.baseplate.NPPushSettingDialog;
import kr.co.callalin.toy.listener.NPListener;

public class NXPPushMenuImplV1 implements NXPPushMenu {
    @Override
    public void showMenu(Activity activity, NXPPushSetting pushSetting, NXPPushMenuOption option, NPListener listener) {

		// session type -1: no logged-in user
		if(NXToySessionManager.getInstance().getSession().getType() == -1){

			NXToyResult requestResult = new NXToyResult(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(), "Not loggined user.", "", NXToyRequestTag.ShowPushNSMSSetting.getValue());

			if (null != listener)
				listener.onResult(requestResult);
		}
		else
		{
			// Without an option, push and sms stay empty strings and only the title gets a
			// localized default.
			String title = "";
			String push = "";
			String sms = "";

			if(null != option){
				title = option.getTitle();
				push = option.getPushLabelName();
				sms = option.getSmsLabelName();
				option.getEmailLabelName();
			}
			else{
				title = NXToyLocaleManager.getInstance(activity).getString(R.string.npres_advertisement_receiption_setting_title);
			}

			int apiVer =  NXToyCommonPreferenceController.getInstance().getPolicyApiVer();
			// Any version other than 1 shows the ad information dialog.
			if( apiVer == 1 ) {
				NPPushSettingDialog dialog = NPPushSettingDialog.newInstance(activity, title, push, sms);
				dialog.setResultListener(listener);
				dialog.showDialog(activity, "NPPushSettingDialog");
			}else {
				// A new option is built from title, push and sms only.
				NPAdInformationDialog dialog = NPAdInformationDialog.newInstance(activity, new NXPPushMenuOption(title, push, sms));
				dialog.setResultListener(listener);
				dialog.showDialog(activity, "NPAdInformationDialog");
			}

		}
    }
}
