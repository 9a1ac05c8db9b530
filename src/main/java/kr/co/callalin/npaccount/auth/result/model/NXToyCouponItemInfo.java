/*
 * One coupon item: id and name, int quantity, useableLevel and useableDay, and a serviceID string.
 */
package kr.co.callalin.npaccount.auth.result.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

public class NXToyCouponItemInfo extends NXClassInfo {
    public String itemID;
    public String itemName;
    public int quantity;
    public int useableLevel;
    public int useableDay;
    public String serviceID;
}
