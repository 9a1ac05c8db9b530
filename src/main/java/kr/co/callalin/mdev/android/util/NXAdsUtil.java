/*
 * Looks up the device advertising ID through Play Services' AdvertisingIdClient on a new worker
 * thread and delivers the outcome to an NPListener on the main thread.
 * getAdvertisingIdAfterCaching wraps that call so that a successful ID is stored in the common
 * preference controller before the result is passed on. getCachedAdvertisingId reads that stored
 * value back without any lookup.
 */
package kr.co.callalin.mdev.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;

import java.io.IOException;

import kr.co.callalin.npaccount.auth.result.NXToyAdIdResult;
import kr.co.callalin.toy.listener.NPListener;

public class NXAdsUtil {
    public static void getAdvertisingId(final Context context, final NPListener listener) {
        // The handler is bound to the main looper rather than the caller's, so this method can be
        // called from any thread and the listener still runs on the main thread.
        final Handler adIdHandler = new Handler(Looper.getMainLooper());

        // The lookup is a blocking call into Play Services, so it runs off the calling thread.
        Thread getAdIdThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String advertisingId = null;
                // These defaults describe failure: no ID, ad tracking treated as limited, and the
                // failed error code. They survive unless a non-null adInfo is returned; if adInfo
                // is null, the message also stays empty.
                boolean limitAdTrackingEnabled = true;
                int resultCode = NXToyErrorCode.GOOGLE_GET_ADVERTISING_FAILED.getCode();
                String resultMessage = "";
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    if (adInfo != null) {
                        advertisingId = adInfo.getId();
                        limitAdTrackingEnabled = adInfo.isLimitAdTrackingEnabled();
                        resultCode = 0;
                        resultMessage = "success";
                    }
                } catch (IOException e) {
                    ToyLog.d("getAdvertisingId IOException:" + e.getMessage());
                    resultMessage = "getAdvertisingId IOException :" + e.getMessage();
                } catch (GooglePlayServicesNotAvailableException e) {
                    ToyLog.d("google play service not available!!");
                    resultMessage = "google play service not available!!";
                } catch (GooglePlayServicesRepairableException e) {
                    ToyLog.d("Google Play Services is not installed, up-to-date, or enabled");
                    resultMessage = "Google Play Services is not installed, up-to-date, or enabled";
                } catch (Exception e) {
                    ToyLog.d("getAdvertisingId Exception :" + e.getMessage());
                    resultMessage = "getAdvertisingId Exception :" + e.getMessage();
                }

                // Without a listener the lookup still runs, but its result is discarded.
                if (listener != null) {
                    final NXToyAdIdResult adIdResult = new NXToyAdIdResult();
                    adIdResult.requestTag = NXToyRequestTag.GetAdId.getValue();
                    adIdResult.errorCode = resultCode;
                    adIdResult.errorText = resultMessage;
                    // The same message fills both errorText and errorDetail, for example "success"
                    // on success.
                    adIdResult.errorDetail = resultMessage;
                    adIdResult.result.adId = advertisingId;
                    adIdResult.result.isLimitAdTrackingEnabled = limitAdTrackingEnabled;

                    // Posting at the front of the queue puts the result ahead of messages already
                    // pending on the main thread.
                    adIdHandler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(adIdResult);
                        }
                    });
                }
            }
        });
        getAdIdThread.setPriority(Thread.MAX_PRIORITY);
        getAdIdThread.start();
    }

    public static void getAdvertisingIdAfterCaching(Context context, final NPListener listener) {
        getAdvertisingId(context, new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                // Only a success code caches the ID; on failure the cached value is not touched,
                // and the result is forwarded either way.
                if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    // The cast holds because getAdvertisingId always passes an NXToyAdIdResult.
                    NXToyAdIdResult adIdResult = (NXToyAdIdResult) result;
                    NXToyCommonPreferenceController.getInstance().setAdvertisingId(adIdResult.result.adId);
                }

                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }

    public static String getCachedAdvertisingId() {
        return NXToyCommonPreferenceController.getInstance().getAdvertisingId();
    }
}
