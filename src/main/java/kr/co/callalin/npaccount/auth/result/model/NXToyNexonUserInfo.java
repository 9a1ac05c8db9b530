/*
 * User profile holder: id and nickname, two profile image URLs, int Sex and Age, a Membership
 * flag, write status, main and sub auth levels, a serial number kept as both long and String, and
 * hidden login id and email.
 */
package kr.co.callalin.npaccount.auth.result.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

public class NXToyNexonUserInfo extends NXClassInfo {
    public static final int NEXON_ATL_0 = 0;

    public static final int NEXON_ATL_1 = 1;

    public static final int NEXON_ATL_2 = 2;

    public String NexonID;

    public String NickName;

    public String NexonProfileThumbnailImageUrl_130;
    public String NexonProfileDetailImageUrl;
    public int Sex;
    public int Age;
    public boolean Membership;
    public int WriteStatus;
    public int MainAuthLevel;
    public int SubAuthLevel;
    public long NexonSN;
    public String NexonSNString;

    public String HiddenLoginId;

    public String HiddenEmail;
}
