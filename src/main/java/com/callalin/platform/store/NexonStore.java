/*
 * Holds the store SDK's process-wide state in static fields and brings it up through initialize.
 * initialize gets the vendor from VendorHolder and resolves the client id, taking the argument
 * first and the manifest meta-data second. It then checks the context and permissions, records the
 * application context, a fresh ticket and the vendor's store type, and starts the vendor's in-app
 * billing setup. getClientId, getMarketType and getApplicationContext all pass through
 * Validate.isInitialized, so they belong after initialize. dispose and the finalizer clear the
 * initialized flag, so a later initialize runs the full setup again.
 */
package com.callalin.platform.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.NXPFinalizer;
import com.callalin.platform.store.billing.Billing;
import com.callalin.platform.store.billing.Constants;
import com.callalin.platform.store.billing.vendor.VendorHolder;
import com.callalin.platform.store.billing.vendor.interfaces.VendorInterface;
import com.callalin.platform.store.internal.Utility;
import com.callalin.platform.store.internal.Validate;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

public class NexonStore {
    /**
     * Store-type strings that vendor.getStoreType() is compared against;
     * Billing.simulatePromoPayment only goes ahead when the vendor reports
     * MARKET_TYPE_GOOGLE_STORE.
     */
    public static final String MARKET_TYPE_GOOGLE_STORE = "gps";
    public static final String MARKET_TYPE_ONE_STORE    = "one";
    public static final String MARKET_TYPE_SAMSUNG_STORE = "sgs";
    public static final String USER_TYPE = "toy";
    private static final String TAG = NexonStore.class.getName();
    /**
     * Fixed start of the ticket that initialize builds by appending Utility.getUUID(), so each
     * setup run issues a new ticket.
     */
    private static final String TICKET_PREFIX = "ttc.ne1.";
    /**
     * Manifest meta-data key read by loadClientIdFromMetadata when initialize receives a null or
     * empty client id.
     */
    private static final String CLIENT_ID_PROPERTY             = "com.callalin.platform.store.NexonStoreClientId";
    /**
     * Set to true by initialize before the vendor's asynchronous setup finishes, and back to false
     * by onFailedToRequest, dispose and the finalizer; while it is true, initialize returns at
     * once with a null error.
     */
    private static Boolean initialized = false;
    private static Context applicationContext;
    private static final Object LOCK = new Object();
    /**
     * A weak reference keeps the debug activity collectable; BreakPoint reads it on the main
     * thread to decide whether to show its prompt.
     */
    private static WeakReference<Activity> activityForDebug;


    /**
     * Defaults lazily to AsyncTask.THREAD_POOL_EXECUTOR in getExecutor unless setExecutor stored
     * one first; writes happen under LOCK.
     */
    private static volatile Executor executor;

    private static volatile String marketType;
    private static volatile String clientId;
    /**
     * Null until initialize or an outside caller sets it; getTicket reads it without any
     * initialization check.
     */
    private static volatile String ticket;

    // 종료 시 정적 상태를 초기화한다
    private static NXPFinalizer finalizer = new NXPFinalizer() {
        @Override
        public void finalize() {
            initialized = false;
            applicationContext = null;
            marketType = null;
            clientId = null;
            // The reference is cleared before it is dropped, so the activity can no longer be
            // reached through it.
            if (activityForDebug != null) {
                activityForDebug.clear();
                activityForDebug = null;
            }
        }
    };

    /**
     * Carries failures to InitializeCallback; initialize fills code and message from
     * Constants.ErrorCode or the vendor and passes the same message again as description.
     */
    public static class Error {
        public final int code;
        public final String message;
        public final String description;

        public Error(int code, String message, String description) {
            super();
            this.code = code;
            this.message = message;
            this.description = description;
        }

        /**
         * For StoreLibraryNotFound this prints {code:100052, message:cannot find store library.,
         * description:cannot find store library.}; null fields print as null.
         */
        public String toString() {
            return String.format("{code:%s, message:%s, description:%s}", code, message, description);
        }
    }


    public static interface InitializeCallback {
        public void onInitialized(Error error);
    }

    /**
     * Synchronized on the class, so concurrent callers run setup one after another; the callback
     * may fire synchronously (already initialized, or no vendor) or later from the vendor's init
     * callback.
     */
    public synchronized static void initialize(final String clientId, final Context context,
                                               final InitializeCallback callback) {
        ToyLog.d("nexon-store initialize called initialized:" + initialized);
        ToyLog.d("nexon-store sdk version: [" + getSdkVersion() + "]");

        // Because the flag is set before the vendor replies, a second call during pending setup
        // also reports success without re-running anything.
        if (initialized) {
            if (callback != null) {
                callback.onInitialized(null);
            }

            return;
        }

        // When VendorHolder has no vendor nothing is stored and initialized stays false; the
        // callback gets code 100052.
        VendorInterface vendor = VendorHolder.getInstance().getVendorInterface();
        if (vendor == null) {
            if (callback != null) {
                int errorCode = Constants.ErrorCode.StoreLibraryNotFound.getValue();
                String errorMessage = Constants.ErrorCode.StoreLibraryNotFound.getMessage();
                callback.onInitialized(new Error(errorCode, errorMessage, errorMessage));
            }

            return;
        }

        // An explicit id wins; a null or empty one falls back to the manifest lookup, which may
        // return null or throw NexonStoreException.
        String resultClientId = clientId;
        if(Utility.isNullOrEmpty(clientId) == true){
            resultClientId = loadClientIdFromMetadata(context);
        }
        NexonStore.setClientId(resultClientId);

        Validate.notNull(context, "ApplicationContext");
        Validate.hasInternetPermissions(context);
        Validate.hasBillingPermission(context);
        // Keeping context.getApplicationContext() avoids holding on to an Activity that the caller
        // may have passed in.
        applicationContext = context.getApplicationContext();
        initialized = true;
        // Each setup run replaces any ticket set earlier through setTicket.
        setTicket(TICKET_PREFIX + Utility.getUUID());

        // Recorded before initializeIAB, so getMarketType already reflects the vendor while setup
        // is still pending.
        marketType = vendor.getStoreType();
        vendor.initializeIAB(context, resultClientId, new VendorInterface.IABInitCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onInitialized(null);
                }
            }

            @Override
            public void onFailedToRequest(int errorCode, String errorMessage) {
                // Rolling the flag back lets the next initialize run the full setup instead of
                // short-circuiting.
                initialized = false;

                if (callback != null) {
                    callback.onInitialized(new Error(errorCode, errorMessage, errorMessage));
                }
            }
        });
    }

    /**
     * Passes a null client id, so the id comes from the manifest meta-data lookup.
     */
    public synchronized static void initialize(final Context context,
                                               final InitializeCallback callback) {
        NexonStore.initialize(null, context, callback);
    }

    /**
     * The host activity's onActivityResult data must be forwarded here so the vendor purchase flow
     * can complete.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Billing.handleActivityResult(requestCode, resultCode, data);
    }


    /**
     * Releases the vendor and clears the flag; the stored ids, context and ticket keep their
     * values.
     */
    public static void dispose() {
        VendorInterface vendor = VendorHolder.getInstance().getVendorInterface();
        if (vendor != null) {
            vendor.dispose();
        }

        initialized = false;
    }


    public static synchronized boolean isInitialized() {
        return initialized;
    }


    public static Context getApplicationContext() {
        Validate.isInitialized();
        return applicationContext;
    }

    public static String getSdkVersion() {
        return NexonStoreVersion.BUILD;
    }

    /**
     * Guarded by Validate.isInitialized like getMarketType and getApplicationContext; setClientId
     * and getTicket carry no such guard.
     */
    public static String getClientId() {
        Validate.isInitialized();

        return clientId;
    }


    /**
     * client id를 등록한다
     * @param clientId 등록할 client id
     */
    public static void setClientId(String clientId) {
        NexonStore.clientId = clientId;
    }

    /**
     * 가지고 있는 티켓을 반환한다.
     * 최초 값은 초기화 시 nexon store 에서 임의로 생성한다.
     */
    public static String getTicket() {
        return ticket;
    }

    /**
     * 외부에서 가져온 ticket 값을 설정한다.
     * @param ticket 설정할 티켓
     */
    public static void setTicket(String ticket) {
        NexonStore.ticket = ticket;
    }

    public static String getMarketType() {
        Validate.isInitialized();

        return marketType;
    }

    /**
     * The first caller installs the AsyncTask pool; after that, callers get whatever executor was
     * stored last.
     */
    public static Executor getExecutor() {
        synchronized (LOCK) {
            if (executor == null) {
                executor = AsyncTask.THREAD_POOL_EXECUTOR;
            }
        }

        return executor;
    }


    /**
     * Null is rejected by Validate.notNull, so once a custom executor is set, getExecutor never
     * falls back to the default.
     */
    public static void setExecutor(Executor executor) {
        Validate.notNull(executor, "executor");

        synchronized (LOCK) {
            NexonStore.executor = executor;
        }
    }


    // Debug context methods
    public static void setActivityForDebug(Activity activity){
        // Any earlier reference is cleared first, so passing null simply removes the debug
        // activity.
        if(activityForDebug != null){
            activityForDebug.clear();
            activityForDebug = null;
        }

        if(activity != null) {
            activityForDebug = new WeakReference<Activity>(activity);
        }
    }

    /**
     * Returns null when nothing was set or the activity has been collected; BreakPoint treats that
     * as permission to continue.
     */
    public static  Activity getActivityForDebug(){
        return (activityForDebug == null) ? null : activityForDebug.get();
    }

    /**
     * Returns null when the package info or its meta-data bundle is unavailable, and throws
     * NexonStoreException when the bundle exists but the key is missing, is not a String, or is
     * empty.
     */
    static String loadClientIdFromMetadata(Context context) {
        String clientId = null;
        ApplicationInfo ai = null;
        try {
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return clientId;
        }

        if (ai == null || ai.metaData == null) {
            return clientId;
        }

        String newClientId = null;
        Object objClientId = ai.metaData.get(CLIENT_ID_PROPERTY);
        // A value that Android parsed as a number is not a String here, so it is treated like a
        // missing key.
        if (objClientId instanceof String == true){
            newClientId = (String) objClientId;
        }

        if (Utility.isNullOrEmpty(newClientId) == false) {
            clientId = newClientId;
        }else {
            throw new NexonStoreException("Check the 'com.callalin.platform.store.NexonStoreClientId' meta-data " +
                    "in AndroidManifest.xml.");
        }
        return clientId;
    }
}
