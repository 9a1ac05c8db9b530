package com.callalin.nexonanalyticssdk;

import java.util.HashMap;
import java.util.Map;

/**
 * User Log시 정보 저장 및 log map으로 변환
 */
public class NxUserInfo {
    public long npsn;
    public Long nexonSn;
    public String umk;
    public int tpaType;
    public String accountNo;
    public String sessionId;

    public Map<String, Object> info() {
        Map<String, Object> info = new HashMap<String, Object>();
        info.put(NxLogInfo.KEY_NPSN, this.npsn);
        info.put(NxLogInfo.KEY_TPATYPE, this.tpaType);
        if (this.nexonSn != null)
            info.put(NxLogInfo.KEY_NEXONSN, this.nexonSn);
        if (this.umk != null && !this.umk.isEmpty())
            info.put(NxLogInfo.KEY_UMK, this.umk);
        if (this.accountNo != null && !this.accountNo.isEmpty())
            info.put(NxLogInfo.KEY_ACCOUNTNO, this.accountNo);
        if (this.sessionId != null && !this.sessionId.isEmpty())
            info.put(NxLogInfo.KEY_SESSION_ID, this.sessionId);
        return info;
    }
}
