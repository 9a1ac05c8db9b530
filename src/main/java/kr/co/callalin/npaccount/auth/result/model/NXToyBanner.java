/*
 * Banner holder in which sn, landType and imgLandType are ints, while NXToyEndBanner declares the
 * same-named fields as Strings, so values do not copy across directly.
 */
package kr.co.callalin.npaccount.auth.result.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

public class NXToyBanner extends NXClassInfo {
    public int sn;

    public int landType;

    public String imgURL;

    public String landURL;

    public String landInfo;

    public int imgLandType;

    public String imgLandURL;

    public String imgLandInfo;

    public String buttonText;
}
