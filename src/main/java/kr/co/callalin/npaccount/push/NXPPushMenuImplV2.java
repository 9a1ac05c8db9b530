/*
 * Shows the push settings menu. If the session type is -1, it returns an authentication error
 * result and shows no dialog. Otherwise it supplies a default title when no option is given and
 * opens one of two dialogs, chosen by the stored policy API version.
 */
package kr.co.callalin.npaccount.push;

import android.app.Activity;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.npaccount.R;

import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.push.interfaces.NXPPushMenu;
import kr.co.callalin.npaccount.push.interfaces.NXPPushSetting;
import kr.co.callalin.toy.android.ui.baseplate.NXPAdInformationDialog;
import kr.co.callalin.toy.android.ui.baseplate.NXPPushSettingDialog;
import kr.co.callalin.toy.listener.NPListener;

public class NXPPushMenuImplV2 implements NXPPushMenu {

    @Override
    public void showMenu(Activity act, final NXPPushSetting setting, NXPPushMenuOption menuOption, final NPListener listener) {
        // session type -1: not logged in
        if(NXToySessionManager.getInstance().getSession().getType() == -1){
            // The error is built with TOYSERVER_AUTH_NOT_VALID and the ShowPushMenu tag. It is
            // delivered only when a listener was supplied, and the method returns either way.
            NXToyResult result = new NXToyResult(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(),
                    "Not loggined user.",
                    "",
                    NXToyRequestTag.ShowPushMenu.getValue());

            if(listener != null)
                listener.onResult(result);
            return;
        }

        // A null option is replaced by one with empty labels and a localized title; an option
        // passed in by the caller is used as given, even if its strings are empty.
        if(menuOption == null) {
            menuOption = new NXPPushMenuOption();
            menuOption.setTitle(NXToyLocaleManager.getInstance(act).getString(R.string.npres_advertisement_receiption_setting_title));
        }

        // A policy API version of 1 opens NXPPushSettingDialog, and any other value, such as 0 or
        // 2, opens NXPAdInformationDialog. In both branches the listener is attached before
        // showDialog, and the tag passed to showDialog matches the dialog class name.
        if(NXToyCommonPreferenceController.getInstance().getPolicyApiVer() == 1)
        {
            NXPPushSettingDialog dialog = NXPPushSettingDialog.newInstance(act, menuOption);
            dialog.setResultListener(listener);

            dialog.showDialog(act, "NXPPushSettingDialog");
        }
        else
        {
            NXPAdInformationDialog dialog = NXPAdInformationDialog.newInstance(act, menuOption);
            dialog.setResultListener(listener);

            dialog.showDialog(act, "NXPAdInformationDialog");
        }
    }
}
