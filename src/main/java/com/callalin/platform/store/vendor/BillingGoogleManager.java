/*
 * Connects the store's vendor-neutral billing interface to an IabHelper: initialization creates
 * the helper and runs its asynchronous setup, and each later operation checks readiness first,
 * failing with BillingIabNotInitializedError when the helper is missing or its setup has not
 * completed. Product lookups, purchases, inventory queries and consumption all run asynchronously
 * and report through the caller's callback, with vendor failure codes turned into ErrorCode values
 * by one shared converter. A purchase only finishes after the hosting activity passes its result
 * to handleActivityResult with REQUEST_CODE_BILLING. Consuming a product first queries the owned
 * inventory and then consumes the first owned purchase with the same product id.
 */
package com.callalin.platform.store.vendor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.store.billing.Constants;
import com.callalin.platform.store.billing.vendor.interfaces.ProductInterface;
import com.callalin.platform.store.billing.vendor.interfaces.PurchaseInterface;
import com.callalin.platform.store.billing.vendor.interfaces.VendorInterface;
import com.callalin.platform.store.internal.Utility;
import com.callalin.platform.store.vendor.util.IabHelper;
import com.callalin.platform.store.vendor.util.IabResult;
import com.callalin.platform.store.vendor.util.Inventory;
import com.callalin.platform.store.vendor.util.Purchase;
import com.callalin.platform.store.vendor.util.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class BillingGoogleManager implements VendorInterface {
    private static final String TAG = BillingGoogleManager.class.getName();

    /**
     * Passed to launchPurchaseFlow and compared in handleActivityResult; activity results with any
     * other request code are never forwarded to the helper, so the purchase listener would not
     * fire for them.
     */
    public static final int REQUEST_CODE_BILLING = 10248;
    private static final String MARKET_TYPE = "gps";

    /**
     * Null until initIabHelper runs, and replaced on each such run; isReadyVendor requires both a
     * non-null helper and completed setup, and every operation other than initialization is gated
     * on that.
     */
    private IabHelper iabHelper;

    /**
     * Holds the init callback only between startSetup and its finish listener; the listener clears
     * it after reporting once, so a second setup completion reports nothing.
     */
    private IABInitCallback iabInitCallback = null;

    /**
     * Shared by setup, purchase and consume failures so that all three report the same ErrorCode
     * for the same vendor response code.
     */
    private Constants.ErrorCode.ConvertVendorCodeToErrorCode convertVendorCodeToErrorCode = new Constants.ErrorCode.ConvertVendorCodeToErrorCode() {
        @Override
        public Constants.ErrorCode convertCode(int vendorCode) {
            Constants.ErrorCode convertCode = null;
            switch (vendorCode) {
                case 1:
                    convertCode = Constants.ErrorCode.BillingVendorPurchaseUserCancel;
                    break;
                case 2:
                    convertCode = Constants.ErrorCode.BillingVendorServiceUnavailableError;
                    break;
                case 3:
                    convertCode = Constants.ErrorCode.BillingVendorUnavailableError;
                    break;
                case 4:
                    convertCode = Constants.ErrorCode.BillingVendorItemUnavailableError;
                    break;
                case 5:
                    convertCode = Constants.ErrorCode.BillingVendorDeveloperError;
                    break;
                case 6:
                    convertCode = Constants.ErrorCode.BillingVendorError;
                    break;
                case 7:
                    convertCode = Constants.ErrorCode.BillingItemNotVendorConsumedError;
                    break;
                case 8:
                    convertCode = Constants.ErrorCode.BillingVendorItemNotOwned;
                    break;
                // Any code outside 1 to 8, for example 0 or -3, falls here and becomes the same
                // generic BillingVendorError as code 6, so the converter never returns null.
                default:
                    convertCode = Constants.ErrorCode.BillingVendorError;
                    break;

            }

            return convertCode;

        }
    };


    @Override
    public void initializeIAB(Context context, String publicKey, IABInitCallback callback) {
        ToyLog.d("Process initializeIAB, context:" + context + "  clientId:" + publicKey + "  callback:" + callback);
        if (isReadyVendor()) {
            if(callback != null)
                callback.onSuccess();
        } else {
            if(Utility.isNullOrEmpty(publicKey)) {
                if(callback != null) {
                    Constants.ErrorCode error = Constants.ErrorCode.StoreInitializeFailError;
                    callback.onFailedToRequest(error.getValue(), error.getMessage());
                    ToyLog.d("Parameter is invalid. clientId:"+publicKey);
                }
            } else {
                initIabHelper(context, callback);
            }
        }

    }

    @Override
    public void checkPurchasableProduct(String productId, final IABPurchasableProductCallback callback) {
        //async로 수행.

        if(callback == null) {
            ToyLog.d("param callback is null!!");
        } else {
            if (isNotReadyVendor()) {
                callback.onResult(null, Constants.ErrorCode.BillingIabNotInitializedError);
            } else {
                if (Utility.isNullOrEmpty(productId)) {
                    ToyLog.d("In checkPurchasableProduct, productId parameter is invalid. productId:" + productId);
                    callback.onResult(null, Constants.ErrorCode.BillingParameterInvalidError);
                } else {
                    try {
                        // Wraps the single id in a one-item list so the inventory query fetches
                        // details for just this product, which getSkuDetails then looks up by the
                        // same id.
                        List<String> list = Arrays.asList(productId);
                        iabHelper.queryInventoryAsync(true, list, null, new IabHelper.QueryInventoryFinishedListener() {

                            @Override
                            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

                                //InApp 서비스 정상 정보 검증.
                                //없으면 계정 문제로 판단.
                                if (inventory == null || inventory.getAllSkuDetails() == null) {
                                    callback.onResult(null, Constants.ErrorCode.BillingVendorAccountInvalidError);
                                } else {
                                    SkuDetails details = inventory.getSkuDetails(productId);
                                    ToyLog.d("purchasable skuDetails:" + details);

                                    if (details == null) {
                                        callback.onResult(null, Constants.ErrorCode.BillingVendorItemUnavailableError);
                                    } else {
                                        GoogleStoreProductDetails productDetails = new GoogleStoreProductDetails(details);
                                        callback.onResult(productDetails, null);
                                    }

                                }
                            }
                        });
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        // Thrown synchronously when the helper is already running another
                        // asynchronous operation; it is reported through the same callback as
                        // BillingIabInProgressError, so the caller sees no difference between sync
                        // and async failures.
                        ToyLog.e("In checkPurchasableProduct, Another async operation in progress. " + e.toString());
                        if (callback != null) {
                            callback.onResult(null, Constants.ErrorCode.BillingIabInProgressError);
                        }
                    } catch (Exception e) {
                        ToyLog.e("In checkPurchasableProduct, exception:" + e.toString());
                        if (callback != null) {
                            callback.onResult(null, Constants.ErrorCode.UnknownError);
                        }
                    }
                }
            }
        }


    }

    @Override
    public void purchaseProduct(final Activity activity, String productId, String userData, String OTP, final IABPurchaseCallback callback) {
        ToyLog.d("[purchaseProduct] productId:" + productId + "  payload:" + userData +" activity:"+activity+"   callback:"+callback);
        //async로 수행.
        if (isNotReadyVendor()) {
            if(callback!= null)
                callback.onFailed(Constants.ErrorCode.BillingIabNotInitializedError);
        } else if(Utility.isNullOrEmpty(productId) || activity == null) {
            if(callback != null)
                callback.onFailed(Constants.ErrorCode.BillingParameterInvalidError);
        } else {
            Bundle billingExtraArgs = new Bundle();
            billingExtraArgs.putString("accountId", OTP);

            try {
                iabHelper.launchPurchaseFlow(activity, productId, REQUEST_CODE_BILLING, new IabHelper.OnIabPurchaseFinishedListener() {
                    @Override
                    public void onIabPurchaseFinished(IabResult result, Purchase info) {
                        ToyLog.d("onIabPurchaseFinished  result:" + result.toString() + "  payment:" + info);

                        // The vendor code is converted before reporting; for example response 1
                        // becomes BillingVendorPurchaseUserCancel and 7 becomes
                        // BillingItemNotVendorConsumedError.
                        if (result.isFailure()) {
                            int resultCode = result.getResponse();
                            Constants.ErrorCode convertedErrorCode = convertVendorCodeToErrorCode.convertCode(resultCode);
                            if (callback != null)
                                callback.onFailed(convertedErrorCode);

                        } else {
                            ToyLog.d("Vendor Purchase successful");
                            // Building the wrapper from the helper's Purchase can throw; that case
                            // is reported as InternalParseError instead of a success.
                            try {
                                GoogleStorePurchase storePurchase = new GoogleStorePurchase(info);
                                if (callback != null)
                                    callback.onSuccess(storePurchase);
                            } catch (Exception e) {
                                if (callback != null)
                                    callback.onFailed(Constants.ErrorCode.InternalParseError);
                            }
                        }
                    }
                }, userData, billingExtraArgs);
            } catch (IabHelper.IabAsyncInProgressException e) {
                ToyLog.e("In purchaseProduct, Another async operation in progress." + e.toString());
                if (callback != null) {
                    callback.onFailed(Constants.ErrorCode.BillingIabInProgressError);
                }
            } catch (Exception e) {
                ToyLog.e("In purchaseProduct exception:" + e.toString());
                if (callback != null) {
                    callback.onFailed(Constants.ErrorCode.UnknownError);
                }
            }
        }
    }

    /**
     * Always builds a fresh helper, even when one already exists. The callback is stored in the
     * field so the setup listener, which runs later, can report through it.
     */
    private void initIabHelper(Context context, IABInitCallback callback) {
        iabInitCallback = callback;
        try {
            iabHelper = new IabHelper(context, null);
            iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    ToyLog.d("In initIabHelper, iabInitCallback : " + iabInitCallback);
                    if (iabInitCallback != null) {
                        //vendor support billing check
                        if (result.isFailure()) {
                            int resultCode = result.getResponse();
                            Constants.ErrorCode convertedErrorCode = convertVendorCodeToErrorCode.convertCode(resultCode);
                            iabInitCallback.onFailedToRequest(convertedErrorCode.getValue(), convertedErrorCode.getMessage());
                        } else {
                            iabInitCallback.onSuccess();
                        }
                        // Clearing the field makes the setup outcome reported at most once per
                        // initialization.
                        iabInitCallback = null;
                    }

                }
            });
        } catch (Exception e) {
            // A synchronous failure while constructing the helper or starting setup is reported as
            // BillingVendorError through the callback passed in, not through the field.
            ToyLog.e("In initIabHelper exception:" + e.toString());
            if (callback != null) {
                //not suppport vendor
                Constants.ErrorCode error = Constants.ErrorCode.BillingVendorError;
                callback.onFailedToRequest(error.getValue(), error.getMessage());
            }
        }
    }


    @Override
    public void consumeProduct(final String productId, String userData, final IABConsumeCallback callback) {
        ToyLog.d("[consumeProduct] productId:" + productId + "  callback:"+callback);

        if (isNotReadyVendor()) {
            if(callback !=null)
                callback.onFailed(Constants.ErrorCode.BillingIabNotInitializedError);
        } else if(Utility.isNullOrEmpty(productId)) {
            if(callback != null)
                callback.onFailed(Constants.ErrorCode.BillingParameterInvalidError);
        } else {
            queryInventory(new IABQueryInventoryCallback() {
                @Override
                public void onResult(List<PurchaseInterface> list) {
                    ToyLog.d("In consumeProduct, queryInven result:"+list.toString());

                    // queryInventory returns an empty list both when nothing is owned and when its
                    // own query fails, so both cases end here as BillingVendorItemNotOwned.
                    if (list == null || list.isEmpty()){
                        if (callback != null)
                            callback.onFailed(Constants.ErrorCode.BillingVendorItemNotOwned);

                    } else {
                        Purchase matchedPurchase = null;
                        // The first purchase whose product id equals productId wins, and later
                        // duplicates are ignored. Its origin object is cast to the helper's
                        // Purchase type that consumeAsync takes.
                        for(PurchaseInterface p : list){
                            ToyLog.d("In consumeProduct, productId:" + productId + ", restoreProductId:" + p.getProductId());
                            if (productId.equals(p.getProductId())) {
                                //일치하는 product Id를 찾아 break.
                                matchedPurchase = (Purchase)p.getOriginPurchaseObject();
                                break;
                            }
                        }

                        // No owned purchase carries this id, so the product is reported as not
                        // owned rather than consumed.
                        if(matchedPurchase == null) {
                            ToyLog.d("In consumeProduct, purchase object not exist. Already consumed");
                            if (callback!= null)
                                callback.onFailed(Constants.ErrorCode.BillingVendorItemNotOwned);

                        } else {
                            vendorConsume(matchedPurchase, callback);
                        }

                    }
                }
            });
        }
    }

    /**
     * Catches Error as well as Exception, so any throwable raised synchronously by consumeAsync
     * becomes UnknownError instead of escaping to the caller.
     */
    private void vendorConsume(final Purchase info, final IABConsumeCallback callback) {
        try {
            iabHelper.consumeAsync(info, new IabHelper.OnConsumeFinishedListener() {
                @Override
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    // A vendor failure is converted the same way as in purchases; for example
                    // response 8 becomes BillingVendorItemNotOwned.
                    if (result.isFailure()) {
                        ToyLog.d("consume failed. result:" + result.toString());
                        if (callback != null) {
                            int resultCode = result.getResponse();
                            Constants.ErrorCode convertedErrorCode = convertVendorCodeToErrorCode.convertCode(resultCode);
                            callback.onFailed(convertedErrorCode);
                        }
                    } else {
                        ToyLog.d("consume finished");
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                }
            });

        } catch (IabHelper.IabAsyncInProgressException e) {
            ToyLog.e("Error consuming purchase:" + info + " Another async operation in progress.");
            if (callback != null) {
                callback.onFailed(Constants.ErrorCode.BillingIabInProgressError);
            }
        } catch (Exception e) {
            ToyLog.e("Error consuming purchase:" + info + "  exception:" + e.toString());
            if (callback != null) {
                callback.onFailed(Constants.ErrorCode.UnknownError);
            }
        }catch (Error e) {
            ToyLog.e("Error consuming purchase:" + info + "  error:" + e.toString());
            if (callback != null) {
                callback.onFailed(Constants.ErrorCode.UnknownError);
            }
        }

    }

    @Override
    public void requestProductDetails(List<String> productIds,  final IABProductDetailsCallback callback) {
        ToyLog.d("[requestProductDetail] productIds"+ productIds + "  callback:"+callback);

        if (isNotReadyVendor()) {
            if(callback != null)
                callback.onResult(new ArrayList<ProductInterface>(), Constants.ErrorCode.BillingIabNotInitializedError);
        } else if(productIds ==null || productIds.size() < 1) {
            if(callback != null)
                callback.onResult(new ArrayList<ProductInterface>(), Constants.ErrorCode.BillingParameterInvalidError);
        } else {
            try {
                iabHelper.queryInventoryAsync(true, productIds, null, new IabHelper.QueryInventoryFinishedListener() {
                    @Override
                    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                        if(inventory == null || inventory!=null && inventory.getAllSkuDetails() == null) {
                            ToyLog.d("In requestProductDetail, google account is invalid. relogin google account");
                            if (callback != null) {
                                callback.onResult(new ArrayList<ProductInterface>(), Constants.ErrorCode.BillingVendorAccountInvalidError);
                            }
                            return;

                        } else {
                            if(callback != null) {
                                List<ProductInterface> list = new ArrayList<ProductInterface>();
                                // Walks the requested ids in their given order and skips ids
                                // without details, so the result can be shorter than the request.
                                // For example, a request for ["a","b","c"] where only "b" is known
                                // yields one entry. A duplicated id yields one wrapper per
                                // occurrence.
                                for(int i=0; i<productIds.size(); i++){
                                    SkuDetails skuDetail = inventory.getSkuDetails(productIds.get(i));
                                    if(skuDetail!=null) {
                                        list.add(new GoogleStoreProductDetails(skuDetail));
                                    }
                                }

                                ToyLog.d("queryInventory result list count:"+list.size());
                                callback.onResult(list,null);
                            }
                        }
                    }
                });


            } catch (IabHelper.IabAsyncInProgressException e) {
                ToyLog.e("In requestProductDetail, another IAB operation in progress" + e.toString());
                if(callback != null){
                    callback.onResult(new ArrayList<ProductInterface>(), Constants.ErrorCode.BillingIabInProgressError);
                }

            } catch (Exception e) {
                ToyLog.e("In requestProductDetail, exception:"+e.toString());
                if(callback != null){
                    callback.onResult(new ArrayList<ProductInterface>(), Constants.ErrorCode.UnknownError);
                }
            } catch (Error e) {
                ToyLog.e("In requestProductDetail, error:"+e.toString());
                if(callback != null){
                    callback.onResult(new ArrayList<ProductInterface>(), Constants.ErrorCode.UnknownError);
                }
            }

        }


    }

    @Override
    public void queryInventory(final IABQueryInventoryCallback callback) {
        ToyLog.d("[queryInventory]  callback:"+callback);

        if(isNotReadyVendor()) {
            if (callback != null) {
                callback.onResult(new ArrayList<PurchaseInterface>());
            }
        } else {
            try {
                iabHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                    @Override
                    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                        if (result.isFailure()) {
                            ToyLog.d("Failed to query inventory: " + result.toString());

                            if (callback != null) {
                                callback.onResult(new ArrayList<PurchaseInterface>());
                                return;
                            }
                        } else {

                            ToyLog.d("Query inventory was successful.");

                            //queryInventoryAsync에서는 sku를 추가하지 않았다.
                            List<PurchaseInterface> consumableItemList = new ArrayList<PurchaseInterface>();

                            // Each owned purchase is wrapped; a purchase whose wrapping throws is
                            // logged and left out, so the list can be shorter than the inventory's
                            // purchase list.
                            List<Purchase> purchases = inv.getAllPurchases();

                            for (final Purchase purchase : purchases) {
                                ToyLog.d("queryInventory payment:"+purchase.toString());
                                try {
                                    GoogleStorePurchase storePurchase = new GoogleStorePurchase(purchase);
                                    consumableItemList.add(storePurchase);
                                } catch (Exception jsone) {
                                    ToyLog.d("[In QueryInventory], JsonException e:" + jsone.toString());
                                }
                            }

                            if (callback != null) {
                                callback.onResult(consumableItemList);
                            }
                        }

                    }
                });

            } catch (IabHelper.IabAsyncInProgressException e) {
                ToyLog.e("In Iabhelper.startSetup, failed to query inventory. Another async operation in progress. e:" + e.toString());
                if (callback != null) {
                    callback.onResult(new ArrayList<PurchaseInterface>());
                }

            } catch (Exception e) {
                ToyLog.e("In Iabhelper.startSetup, failed to query inventory.  exception:" + e.toString());
                if (callback != null) {
                    callback.onResult(new ArrayList<PurchaseInterface>());
                }
            } catch (Error e) {
                ToyLog.e("In Iabhelper.startSetup, failed to query inventory.  error:" + e.toString());
                if (callback != null) {
                    callback.onResult(new ArrayList<PurchaseInterface>());
                }
            }

        }

    }

    @Override
    public boolean isNotReadyVendor() {
        return !isReadyVendor();
    }

    @Override
    public boolean isReadyVendor() {
        return (iabHelper != null && iabHelper.isCompleteSetup());
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        boolean result = true;
        if (requestCode == REQUEST_CODE_BILLING) {
            ToyLog.d("[handleActivityResult]  requestCode:" + requestCode + "  resultCode:" + resultCode + "  intent:" + data);
            if (isReadyVendor()) {
                result = iabHelper.handleActivityResult(requestCode, resultCode, data);
            } else {
                ToyLog.e("In handleActivityResult, IAB not initialized");
            }
        }

        return result;
    }

    @Override
    public String getStoreType() {
        return MARKET_TYPE;
    }


    @Override
    public void dispose() {
        ToyLog.d("[dispose]");
        if (!isNotReadyVendor()) {
            iabHelper.disposeWhenFinished();
        }
    }

    @Override
    public String getStampIdFromDeveloperPayload(String developerPayload) {
        String stampId = null;
        try {
            if(developerPayload != null) {
                developerPayload = Utility.base64DecodeStr(developerPayload);
                JSONObject jsonObject = new JSONObject(developerPayload);
                stampId = jsonObject.getString("stamp_id");
            }
        } catch(Exception e) {
            ToyLog.e("In getStampIdFromDeveloperPayload, exception:"+e.toString());
        }

        return stampId;
    }

}
