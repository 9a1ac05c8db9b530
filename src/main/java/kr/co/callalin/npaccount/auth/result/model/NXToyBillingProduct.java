/*
 * Product holder whose string fields start empty rather than null and whose numbers start at zero.
 */
package kr.co.callalin.npaccount.auth.result.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

public class NXToyBillingProduct extends NXClassInfo {
    public String productId = "";
    public String type = "";
    public String localizedDescription = "";
    public String localizedPrice = "";
    public String localizedTitle = "";
    public String priceCurrencyCode = "";
    public long priceAmountMicros = 0;
    public int valid = 0;
    /**
     * Starts as empty JSON object text rather than an empty string.
     */
    public String skuDetailJsonStr = "{}";
}
