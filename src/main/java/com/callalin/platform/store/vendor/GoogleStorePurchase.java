package com.callalin.platform.store.vendor;

import com.callalin.platform.store.billing.vendor.interfaces.PurchaseInterface;
import com.callalin.platform.store.internal.Utility;
import com.callalin.platform.store.vendor.util.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleStorePurchase implements PurchaseInterface {

    private Purchase purchase;
    private String purchaseData;

    /**
     * @throws JSONException if the purchase cannot be written as the stamp server's purchase data
     */
    public GoogleStorePurchase(Purchase purchase) throws JSONException {
        this.purchase = purchase;

        JSONObject data = new JSONObject();
        data.put("product_id", purchase.getSku());
        data.put("receipt", purchase.getOriginalJson());
        data.put("signature", purchase.getSignature());
        this.purchaseData = Utility.base64EncodeStr(data.toString());
    }

    @Override
    public String getProductId() {
        return purchase.getSku();
    }

    @Override
    public String getDeveloperPayload() {
        return purchase.getDeveloperPayload();
    }

    @Override
    public String getPurchaseData() {
        return purchaseData;
    }

    @Override
    public String getPurchaseId() {
        return purchase.getToken();
    }

    @Override
    public Object getOriginPurchaseObject() {
        return purchase;
    }
}
