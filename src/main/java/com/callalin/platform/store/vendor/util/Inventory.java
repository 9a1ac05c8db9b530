package com.callalin.platform.store.vendor.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a block of information about in-app items.
 * An Inventory is returned by such methods as {@link IabHelper#queryInventoryAsync}.
 */
public class Inventory {
	Map<String,SkuDetails> mSkuMap = new HashMap<String,SkuDetails>();
	Map<String,Purchase> mPurchaseMap = new HashMap<String,Purchase>();

	Inventory() { }

	/** Returns the listing details for an in-app product, or null if the store does not list it. */
	public SkuDetails getSkuDetails(String sku) {
		return mSkuMap.get(sku);
	}

	/** Returns a list of all owned purchases. */
	public List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>(mPurchaseMap.values());
	}

	/** Returns a list of the listing details of all queried products. */
	public List<SkuDetails> getAllSkuDetails() {
		return new ArrayList<SkuDetails>(mSkuMap.values());
	}

	void addSkuDetails(SkuDetails d) {
		mSkuMap.put(d.getSku(), d);
	}

	void addPurchase(Purchase p) {
		mPurchaseMap.put(p.getSku(), p);
	}
}
