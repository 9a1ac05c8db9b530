/*
 * Fetches community info for the service client id and the device country, then either opens
 * NXPCommunityActivity with it or reports the failure to a listener. On success or maintenance,
 * showCommunity first registers one lifecycle callback. That callback hands the banner-click and
 * close listeners to the activity when it is created, and unregisters itself when that activity is
 * destroyed. The single activityLifecycleCallbacks field acts as a guard: while a callback is
 * registered, later requests open nothing and call no listener, until the open activity is
 * destroyed.
 */
package kr.co.callalin.npaccount.board;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.callalin.core.android.NXPActivityLifecycleCallbackAdapter;
import com.callalin.core.android.NXPActivityLifecycleCallbackManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;

import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.board.request.NXToyGetCommunityRequest;
import kr.co.callalin.npaccount.board.result.NXToyGetCommunityResult;
import kr.co.callalin.npaccount.listener.NPBannerClickListener;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.toy.android.ui.board.NXPCommunityActivity;
import kr.co.callalin.toy.listener.NPListener;

public class NXPCommunityManager {
    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class.
     */
    private static class Singleton {
        public static final NXPCommunityManager instance = new NXPCommunityManager();
    }

    /**
     * Non-null exactly while a callback is registered with NXPActivityLifecycleCallbackManager.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = null;

    public static NXPCommunityManager getInstance() {
        return Singleton.instance;
    }

    public void showCommunity(final Activity activity, final NPBannerClickListener bannerClickListener, final NPCloseListener closeListener, final NPListener failedListener) {
        String clientId = NXToyCommonPreferenceController.getInstance().getServiceClientId();
        String countryCode = NXToyLocaleManager.getInstance(activity.getApplicationContext()).getCountry().getCountryCode();
        NXToyGetCommunityRequest request = new NXToyGetCommunityRequest(clientId, countryCode);

        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                NXToyGetCommunityResult communityResult = (NXToyGetCommunityResult) result;
                // Community-specific server codes are shifted into the "not available" range
                switch (communityResult.errorCode) {
                    // For example, code 4 becomes COMMUNITY_NOT_AVAILABLE's code plus 4. Codes not
                    // listed here pass through unchanged.
                    case 1:
                    case 4:
                    case 7:
                    case 8:
                    case 14:
                    case 99:
                        communityResult.errorCode += NXToyErrorCode.COMMUNITY_NOT_AVAILABLE.getCode();
                        break;
                }

                // Maintenance still opens the activity, and the flag travels with it as the
                // maintenanceMode extra.
                boolean isMaintenance = communityResult.errorCode == NXToyErrorCode.COMMUNITY_MAINTENANCE.getCode();
                if ((communityResult.errorCode == NXToyErrorCode.SUCCESS.getCode()) || isMaintenance) {
                    // If a callback from an earlier show is still registered, nothing is started
                    // and no listener is called.
                    if (NXPCommunityManager.this.addActivityLifecycleCallbacks(bannerClickListener, closeListener)) {
                        NXPCommunityManager.this.startCommunityActivity(activity, communityResult, isMaintenance);
                    }
                } else {
                    // A failure is repackaged into a plain NXToyResult tagged ShowCommunity,
                    // carrying the possibly shifted code. With a null failedListener the failure
                    // is dropped.
                    if (failedListener != null) {
                        NXToyResult result1 = new NXToyResult();
                        result1.errorCode = communityResult.errorCode;
                        result1.errorText = communityResult.errorText;
                        result1.errorDetail = communityResult.errorDetail;
                        result1.requestTag = NXToyRequestTag.ShowCommunity.getValue();
                        failedListener.onResult(result1);
                    }
                }
            }
        });
    }

    /**
     * Returns true only when no callback was registered yet. The listeners are captured here and
     * applied when the activity is created, because the Intent carries only the JSON and the flag,
     * not the listener objects.
     */
    private boolean addActivityLifecycleCallbacks(final NPBannerClickListener bannerClickListener, final NPCloseListener closeListener) {
        boolean result = false;
        if (activityLifecycleCallbacks != null) {
            result = false;
        } else {
            activityLifecycleCallbacks = new NXPActivityLifecycleCallbackAdapter() {

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    super.onActivityCreated(activity, savedInstanceState);

                    // Matches on the exact class name, so a subclass of NXPCommunityActivity would
                    // not get the listeners.
                    if (NXPCommunityActivity.class.getName().equals(activity.getClass().getName())) {
                        NXPCommunityActivity communityActivity = ((NXPCommunityActivity) activity);
                        communityActivity.setBannerClickListener(bannerClickListener);
                        communityActivity.setCloseListener(closeListener);
                    }
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    super.onActivityDestroyed(activity);

                    // Destroying the community activity unregisters the callback, which lets the
                    // next showCommunity open the screen again.
                    if (NXPCommunityActivity.class.getName().equals(activity.getClass().getName())) {
                        removeActivityLifecycleCallbacks();
                    }
                }
            };
            NXPActivityLifecycleCallbackManager.getInstance().addActivityLifecycleCallbacks(activityLifecycleCallbacks);
            result = true;
        }

        return result;
    }

    /**
     * Does nothing when no callback is registered. Clearing the field lets
     * addActivityLifecycleCallbacks register a new callback.
     */
    private void removeActivityLifecycleCallbacks() {
        if (activityLifecycleCallbacks != null) {
            NXPActivityLifecycleCallbackManager.getInstance().removeActivityLifecycleCallbacks(activityLifecycleCallbacks);
            activityLifecycleCallbacks = null;
        }
    }

    /**
     * If serialization throws, the exception is logged and the activity still starts, with a null
     * communityInfo extra.
     */
    private void startCommunityActivity(final Activity activity, final NXToyGetCommunityResult communityInfo, final boolean maintenanceMode) {
        String json = null;
        try {
            json = NXJsonUtil.toJsonString(communityInfo);
        } catch (Exception e) {
            ToyLog.d("Failed toJsonString communityInfo. Exception : " + e.toString());
            e.printStackTrace();
        }

        Intent intent = new Intent(activity, NXPCommunityActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The extra keys communityInfo and maintenanceMode carry the JSON string, possibly null,
        // and the maintenance flag.
        intent.putExtra("communityInfo", json);
        intent.putExtra("maintenanceMode", maintenanceMode);
        activity.startActivity(intent);
    }
}
