/*
 * Coupon holder pairing a contractID string with its list of NXToyCouponItemInfo items.
 */
package kr.co.callalin.npaccount.auth.result.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

import java.util.List;

public class NXToyCouponInfo extends NXClassInfo {
    public String contractID;
    public List<NXToyCouponItemInfo> items;
}
