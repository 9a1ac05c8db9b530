/*
 * Plain holder of an int id and a title, with an explicit empty no-argument constructor.
 */
package kr.co.callalin.npaccount.auth.result.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

public class NXPToyOfferwall extends NXClassInfo {
    public int id;

    public String title;

    public NXPToyOfferwall() {}
}
