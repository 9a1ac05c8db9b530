/*
 * Defines showing a push menu on an Activity from a push setting object, menu options and an
 * NPListener.
 */
package kr.co.callalin.npaccount.push.interfaces;

import android.app.Activity;

import kr.co.callalin.npaccount.push.NXPPushMenuOption;
import kr.co.callalin.toy.listener.NPListener;

public interface NXPPushMenu {
    public void showMenu(final Activity activity, final NXPPushSetting setting, final NXPPushMenuOption option, final NPListener listener);
}
