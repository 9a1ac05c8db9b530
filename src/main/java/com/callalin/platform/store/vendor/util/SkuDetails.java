package com.callalin.platform.store.vendor.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 */
public class SkuDetails {
	JSONObject mJson;

	public SkuDetails(String jsonSkuDetails) throws JSONException {
		mJson = new JSONObject(jsonSkuDetails);
	}

	public String getSku() { return mJson.optString("productId"); }
	public String getType() { return mJson.optString("type"); }
	public String getPrice() { return mJson.optString("price"); }
	public long getPriceAmountMicros() { return mJson.optLong("price_amount_micros"); }
	public String getPriceCurrencyCode() { return mJson.optString("price_currency_code"); }
	public String getTitle() { return mJson.optString("title"); }
	public String getDescription() { return mJson.optString("description"); }
	public JSONObject toJson() { return mJson; }

	@Override
	public String toString() { return "SkuDetails:" + mJson; }
}
