/*
 * Defines reading and writing push policies with a Context; both methods return nothing and take
 * an NPListener, and setPolicy also takes a policies object and a badge string.
 */
package kr.co.callalin.npaccount.push.interfaces;

import android.content.Context;

import kr.co.callalin.npaccount.push.NXPPushPolicies;
import kr.co.callalin.toy.listener.NPListener;

public interface NXPPushSetting {
    public void getPolicy(final Context context, final NPListener listener);
    public void setPolicy(final Context context, final NXPPushPolicies policies, final String badge, final NPListener listener);
}
