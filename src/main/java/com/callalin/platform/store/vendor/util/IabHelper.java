package com.callalin.platform.store.vendor.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.callalin.core.toylog.ToyLog;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides convenience methods for in-app billing. You can create one instance of this
 * class for your application and use it to process in-app billing operations.
 * It provides synchronous (blocking) and asynchronous (non-blocking) methods for
 * many common in-app billing operations, as well as automatic signature
 * verification.
 *
 * After instantiating, you must perform setup in order to start using the object.
 * To perform setup, call the {@link #startSetup} method and provide a listener;
 * that listener will be notified when setup is complete, after which
 * (and not before) you may call other methods.
 *
 * After setup is complete, you will typically want to request an inventory of owned
 * items and subscriptions. See {@link #queryInventoryAsync}.
 *
 * When you are done with this object, don't forget to call {@link #disposeWhenFinished}
 * to ensure proper cleanup. This object holds a binding to the in-app billing
 * service, which will leak unless you dispose of it correctly.
 *
 * A note about threading: When using this object from a background thread, you may
 * call the blocking versions of methods; when using from a UI thread, call
 * only the asynchronous versions and handle the results via callbacks. Only one
 * asynchronous operation may run at a time; the listeners are called on the UI thread.
 *
 * Modified: purchases are not verified here with a public key (the stamp server verifies
 * them), the purchase flow passes extra parameters (API v6), and a canceled purchase comes
 * back as {@link #BILLING_RESPONSE_RESULT_USER_CANCELED}.
 */
public class IabHelper {
	// Billing response codes
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

	// Keys for the responses from InAppBillingService
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
	public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
	public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";

	// Item types
	public static final String ITEM_TYPE_INAPP = "inapp";

	// some fields on the getSkuDetails response bundle
	public static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

	// The API version this helper uses: v6 brings the extra parameters of the buy intent
	static final int API_VERSION = 6;

	// Is setup done?
	boolean mSetupDone = false;

	// Has this object been disposed of? (If so, we should ignore callbacks, etc)
	boolean mDisposed = false;

	// Do we need to dispose this object after an in-progress asynchronous operation?
	boolean mDisposeAfterAsync = false;

	// Are we doing one-time asynchronous operation like a purchase or a consumption?
	boolean mAsyncInProgress = false;

	// Ensure atomic access to mAsyncInProgress and mDisposeAfterAsync.
	private final Object mAsyncInProgressLock = new Object();

	// (for logging/debugging)
	// if mAsyncInProgress == true, what asynchronous operation is in progress?
	String mAsyncOperation = "";

	// Context we were passed during initialization
	Context mContext;

	// Connection to the service
	IInAppBillingService mService;
	ServiceConnection mServiceConn;

	// The request code used to launch purchase flow
	int mRequestCode;

	// The listener registered on launchPurchaseFlow, which we have to call back when
	// the purchase finishes
	OnIabPurchaseFinishedListener mPurchaseListener;

	// Listeners are called on the UI thread
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Exception thrown when encountering an asynchronous operation while another one is in progress.
	 */
	public static class IabAsyncInProgressException extends Exception {
		public IabAsyncInProgressException(String message) {
			super(message);
		}
	}

	/**
	 * Creates an instance. After creation, it will not yet be ready to use. You must perform
	 * setup by calling {@link #startSetup} and wait for setup to complete.
	 *
	 * @param ctx Your application or Activity context. Needed to bind to the in-app billing service.
	 * @param base64PublicKey Your application's public key; purchases are verified by the stamp
	 *     server instead, so it is not kept (the store passes null).
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
	}

	/**
	 * Callback for setup process. This listener's {@link #onIabSetupFinished} method is called
	 * when the setup process is complete.
	 */
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	/**
	 * Starts the setup process. This will start up the setup process asynchronously.
	 * You will be notified through the listener when the setup process is complete.
	 * This method is safe to call from a UI thread.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		checkNotDisposed();
		if (mSetupDone) throw new IllegalStateException("IAB helper is already set up.");

		ToyLog.d("Starting in-app billing setup.");
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				ToyLog.d("Billing service disconnected.");
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				if (mDisposed) return;
				ToyLog.d("Billing service connected.");
				mService = IInAppBillingService.Stub.asInterface(service);
				IabResult result;
				try {
					int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
					if (response == BILLING_RESPONSE_RESULT_OK) {
						mSetupDone = true;
						result = new IabResult(response, "Setup successful.");
					} else {
						result = new IabResult(response, "Error checking for billing v" + API_VERSION + " support.");
					}
				} catch (RemoteException e) {
					result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "RemoteException while setting up in-app billing.");
				}
				if (listener != null) listener.onIabSetupFinished(result);
			}
		};

		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		List<ResolveInfo> intentServices = mContext.getPackageManager().queryIntentServices(serviceIntent, 0);
		if (intentServices != null && !intentServices.isEmpty()) {
			// service available to handle that Intent
			mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
		} else {
			// no service available to handle that Intent
			if (listener != null) {
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
						"Billing service unavailable on device."));
			}
		}
	}

	/**
	 * @return true once the billing service is bound and supports this helper's API version
	 */
	public boolean isCompleteSetup() {
		return mSetupDone;
	}

	/**
	 * Disposes of object, releasing resources. If there is an in-progress async operation, this
	 * method will queue the dispose to occur after the operation has finished.
	 */
	public void disposeWhenFinished() {
		synchronized (mAsyncInProgressLock) {
			if (mAsyncInProgress) {
				ToyLog.d("Will dispose after async operation finishes.");
				mDisposeAfterAsync = true;
			} else {
				dispose();
			}
		}
	}

	private void dispose() {
		ToyLog.d("Disposing.");
		mSetupDone = false;
		if (mServiceConn != null && mContext != null) {
			mContext.unbindService(mServiceConn);
		}
		mDisposed = true;
		mContext = null;
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}

	private void checkNotDisposed() {
		if (mDisposed) throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
	}

	/**
	 * Callback that notifies when a purchase is finished.
	 */
	public interface OnIabPurchaseFinishedListener {
		/**
		 * Called to notify that an in-app purchase finished. If the purchase was successful,
		 * then the sku parameter specifies which item was purchased. If the purchase failed,
		 * the sku and extraData parameters may or may not be null, depending on how far the purchase
		 * process went.
		 *
		 * @param result The result of the purchase.
		 * @param info The purchase information (null if purchase failed)
		 */
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	/**
	 * Initiate the UI flow for an in-app purchase. Call this method to initiate an in-app purchase,
	 * which will involve bringing up the Google Play screen. The calling activity will be paused
	 * while the user interacts with Google Play, and the result will be delivered via the
	 * activity's {@link android.app.Activity#onActivityResult} method, at which point you must call
	 * this object's {@link #handleActivityResult} method to continue the purchase flow. This method
	 * MUST be called from the UI thread of the Activity.
	 *
	 * @param act The calling activity.
	 * @param sku The sku of the item to purchase.
	 * @param requestCode A request code (to differentiate from other responses -- as in
	 *     {@link android.app.Activity#startActivityForResult}).
	 * @param listener The listener to notify when the purchase process finishes
	 * @param extraData Extra data (developer payload), which will be returned with the purchase
	 *     data when the purchase completes.
	 * @param extraArgs Extra parameters of the buy intent (such as "accountId").
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData, Bundle extraArgs)
			throws IabAsyncInProgressException {
		checkNotDisposed();
		checkSetupDone("launchPurchaseFlow");
		flagStartAsync("launchPurchaseFlow");

		try {
			ToyLog.d("Constructing buy intent for " + sku + ", item type: " + ITEM_TYPE_INAPP);
			Bundle buyIntentBundle = mService.getBuyIntentExtraParams(API_VERSION, mContext.getPackageName(), sku,
					ITEM_TYPE_INAPP, extraData, extraArgs);
			int response = buyIntentBundle.getInt(RESPONSE_CODE);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				ToyLog.e("Unable to buy item, Error response: " + response);
				flagEndAsync();
				if (listener != null) listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}

			PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
			ToyLog.d("Launching buy intent for " + sku + ". Request code: " + requestCode);
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (SendIntentException | RemoteException e) {
			ToyLog.e("Failed to launch the purchase flow for " + sku + ": " + e);
			flagEndAsync();
			if (listener != null) {
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Failed to launch the purchase flow."), null);
			}
		}
	}

	/**
	 * Handles an activity result that's part of the purchase flow in in-app billing. If you
	 * are calling {@link #launchPurchaseFlow}, then you must call this method from your
	 * Activity's {@link android.app.Activity@onActivityResult} method. This method
	 * MUST be called from the UI thread of the Activity.
	 *
	 * @param requestCode The requestCode as you received it.
	 * @param resultCode The resultCode as you received it.
	 * @param data The data (Intent) as you received it.
	 * @return Returns true if the result was related to a purchase flow and was handled;
	 *     false if the result was not related to a purchase, in which case you should
	 *     handle it normally.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode) return false;

		checkNotDisposed();
		checkSetupDone("handleActivityResult");

		// end of async purchase operation that started on launchPurchaseFlow
		flagEndAsync();

		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;

		IabResult result;
		Purchase purchase = null;
		if (resultCode == Activity.RESULT_CANCELED) {
			ToyLog.d("Purchase canceled.");
			result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled.");
		} else if (resultCode != Activity.RESULT_OK || data == null) {
			ToyLog.e("Purchase failed. Result code: " + resultCode + ", data: " + data);
			result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Unknown purchase response.");
		} else {
			int responseCode = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
			String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
			String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
			if (responseCode != BILLING_RESPONSE_RESULT_OK) {
				result = new IabResult(responseCode, "Problem purchasing item.");
			} else if (purchaseData == null || dataSignature == null) {
				result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "IAB returned null purchaseData or dataSignature");
			} else {
				try {
					purchase = new Purchase(purchaseData, dataSignature);
					result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
				} catch (JSONException e) {
					ToyLog.e("Failed to parse purchase data: " + e);
					result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Failed to parse purchase data.");
				}
			}
		}

		if (listener != null) listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	/**
	 * Listener that notifies when an inventory query operation completes.
	 */
	public interface QueryInventoryFinishedListener {
		/**
		 * Called to notify that an inventory query operation completed.
		 *
		 * @param result The result of the operation.
		 * @param inv The inventory (null if the query failed).
		 */
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	/**
	 * Asynchronous wrapper for inventory query. This will perform an inventory
	 * query as described in {@link #queryInventory}, but will do so asynchronously
	 * and call back the specified listener upon completion. This method is safe to
	 * call from a UI thread.
	 *
	 * @param querySkuDetails as in {@link #queryInventory}
	 * @param moreItemSkus as in {@link #queryInventory}
	 * @param moreSubsSkus subscriptions are not queried (the store sells in-app items only)
	 * @param listener The listener to notify when the refresh operation completes.
	 */
	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
			final List<String> moreSubsSkus, final QueryInventoryFinishedListener listener)
			throws IabAsyncInProgressException {
		checkNotDisposed();
		checkSetupDone("queryInventory");
		flagStartAsync("refresh inventory");
		new Thread(new Runnable() {
			public void run() {
				IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
				Inventory inv = null;
				try {
					inv = queryInventory(querySkuDetails, moreItemSkus);
				} catch (IabException ex) {
					result = ex.getResult();
				}

				flagEndAsync();

				final IabResult result_f = result;
				final Inventory inv_f = inv;
				if (!mDisposed && listener != null) {
					mHandler.post(new Runnable() {
						public void run() {
							listener.onQueryInventoryFinished(result_f, inv_f);
						}
					});
				}
			}
		}).start();
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
		queryInventoryAsync(false, null, null, listener);
	}

	/**
	 * Queries the inventory. This will query all owned items from the server, as well as
	 * information on additional skus, if specified. This method may block or take long to execute.
	 *
	 * @param querySkuDetails if true, SKU details (price, description, etc) will be queried as well
	 * @param moreItemSkus additional PRODUCT skus to query information on
	 * @throws IabException if a problem occurs while refreshing the inventory.
	 */
	Inventory queryInventory(boolean querySkuDetails, List<String> moreItemSkus) throws IabException {
		try {
			Inventory inv = new Inventory();
			Bundle ownedItems = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
			int response = ownedItems.getInt(RESPONSE_CODE);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				throw new IabException(response, "Error refreshing inventory (querying owned items).");
			}
			ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
			ArrayList<String> signatureList = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
			for (int i = 0; i < purchaseDataList.size(); ++i) {
				inv.addPurchase(new Purchase(purchaseDataList.get(i), signatureList.get(i)));
			}

			if (querySkuDetails && moreItemSkus != null && !moreItemSkus.isEmpty()) {
				Bundle querySkus = new Bundle();
				querySkus.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, new ArrayList<String>(moreItemSkus));
				Bundle skuDetails = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, querySkus);
				if (!skuDetails.containsKey(RESPONSE_GET_SKU_DETAILS_LIST)) {
					int detailsResponse = skuDetails.getInt(RESPONSE_CODE);
					throw new IabException(detailsResponse == BILLING_RESPONSE_RESULT_OK ? BILLING_RESPONSE_RESULT_ERROR : detailsResponse,
							"Error refreshing inventory (querying prices of items).");
				}
				for (String thisResponse : skuDetails.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST)) {
					inv.addSkuDetails(new SkuDetails(thisResponse));
				}
			}
			return inv;
		} catch (RemoteException e) {
			throw new IabException(BILLING_RESPONSE_RESULT_ERROR, "Remote exception while refreshing inventory.", e);
		} catch (JSONException e) {
			throw new IabException(BILLING_RESPONSE_RESULT_ERROR, "Error parsing JSON response while refreshing inventory.", e);
		}
	}

	/**
	 * Callback that notifies when a consumption operation finishes.
	 */
	public interface OnConsumeFinishedListener {
		/**
		 * Called to notify that a consumption has finished.
		 *
		 * @param purchase The purchase that was (or was to be) consumed.
		 * @param result The result of the consumption operation.
		 */
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * Asynchronous wrapper to item consumption. Performs the consumption in the background
	 * and notifies completion through the provided listener. This method is safe to call from
	 * a UI thread.
	 *
	 * @param purchase The purchase to be consumed.
	 * @param listener The listener to notify when the consumption operation finishes.
	 */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
			throws IabAsyncInProgressException {
		checkNotDisposed();
		checkSetupDone("consume");
		flagStartAsync("consume");
		new Thread(new Runnable() {
			public void run() {
				IabResult result;
				try {
					ToyLog.d("Consuming sku: " + purchase.getSku() + ", token: " + purchase.getToken());
					int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
					result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
							? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
				} catch (RemoteException e) {
					result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Remote exception while consuming. PurchaseInfo: " + purchase);
				}

				flagEndAsync();

				final IabResult result_f = result;
				if (!mDisposed && listener != null) {
					mHandler.post(new Runnable() {
						public void run() {
							listener.onConsumeFinished(purchase, result_f);
						}
					});
				}
			}
		}).start();
	}

	// Checks that setup was done; if not, throws an exception.
	void checkSetupDone(String operation) {
		if (!mSetupDone) {
			ToyLog.e("Illegal state for operation (" + operation + "): IAB helper is not set up.");
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
		}
	}

	void flagStartAsync(String operation) throws IabAsyncInProgressException {
		synchronized (mAsyncInProgressLock) {
			if (mAsyncInProgress) {
				throw new IabAsyncInProgressException("Can't start async operation (" +
						operation + ") because another async operation (" + mAsyncOperation +
						") is in progress.");
			}
			mAsyncOperation = operation;
			mAsyncInProgress = true;
			ToyLog.d("Starting async operation: " + operation);
		}
	}

	void flagEndAsync() {
		synchronized (mAsyncInProgressLock) {
			ToyLog.d("Ending async operation: " + mAsyncOperation);
			mAsyncOperation = "";
			mAsyncInProgress = false;
			if (mDisposeAfterAsync) {
				dispose();
			}
		}
	}
}
