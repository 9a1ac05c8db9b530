/*
 * Banner holder with the same field names as NXToyBanner, but here every field is a String,
 * including sn, landType and imgLandType.
 */
package kr.co.callalin.npaccount.auth.result.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

public class NXToyEndBanner
        extends NXClassInfo
{
    public String sn;
    public String landType;
    public String imgURL;
    public String landURL;
    public String landInfo;
    public String imgLandType;
    public String imgLandURL;
    public String imgLandInfo;
    public String buttonText;
}
