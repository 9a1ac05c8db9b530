/*
 * Defines handling of push clicks and received pushes from a Bundle, plus registering a push
 * token, each given a Context.
 */
package kr.co.callalin.npaccount.push.interfaces;

import android.content.Context;
import android.os.Bundle;

public interface NXPPushService {
    public void handlePushClickEvent(final Context context, final Bundle bundle);
    public void handlePushReceiveEvent(final Context context, final Bundle bundle, final boolean autoStart);
    public void registerPush(final Context context, final String token);
}
