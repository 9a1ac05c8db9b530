/*
 * Holds header fields set by the game client and converts them into a map keyed by lowercase log
 * names.
 */
package com.callalin.nexonanalyticssdk;

import java.util.HashMap;
import java.util.Map;

/**
 * GameClient Log시 정보 저장 및 log map으로 변환
 * 1. 새로운 파라미터가 필요한 경우, info() 함수 안에 동일 명으로 put
 */

public class NxGameClientInfo {
    /** header 관련 *****************************************************/
    public String serviceId;
    public String sessionId;
    public String mid;
    public String accountNo;
    public String accountType;
    public String nxlogVersion;
    public String appLocale;
    public String countryName;
    public String regionDomain;

    public Map<String, Object> info() {
        Map<String, Object> info = new HashMap<String, Object>();
        // serviceid is always put, even when null. Every later field is added only when it is
        // non-null and non-empty, so an empty string counts as a missing value.
        info.put("serviceid", this.serviceId);
        if (this.sessionId != null && !this.sessionId.isEmpty())
            info.put("sessionid", this.sessionId);
        if (this.mid != null && !this.mid.isEmpty())
            info.put("mid", this.mid);
        if (this.accountNo != null && !this.accountNo.isEmpty())
            info.put("accountno", this.accountNo);
        if (this.accountType != null && !this.accountType.isEmpty())
            info.put("accounttype", this.accountType);
        if (this.nxlogVersion != null && !this.nxlogVersion.isEmpty())
            info.put("version", this.nxlogVersion);
        if (this.appLocale != null && !this.appLocale.isEmpty())
            info.put("applocale", this.appLocale);
        if (this.countryName != null && !this.countryName.isEmpty())
            info.put("countryname", this.countryName);
        return info;
    }
}
