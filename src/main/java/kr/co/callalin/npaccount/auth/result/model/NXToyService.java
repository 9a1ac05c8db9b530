/*
 * Service configuration holder. The constructor sets termsApiVer and policyApiVer to 1 and
 * grbRating to empty, while every other field keeps its Java default, 0 or null.
 */
package kr.co.callalin.npaccount.auth.result.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

import java.util.List;
import java.util.Map;

public class NXToyService extends NXClassInfo {

    public String clientId;
    public String title;
    public String nxkATL;
    public String loginUIType;
    public int useGbNpsn;
    public List<Integer> useMemberships;
    public int linkGcidAsAuth;
    public int useTPA;
    public int termsApiVer;

    /**
     * Raw Map, so its keys and values come back untyped.
     */
    public Map useMembershipsInfo;
    public int policyApiVer;
    public String grbRating;
    public int buildVer;

    public NXToyService() {
        termsApiVer = 1;
        policyApiVer = 1;

        grbRating = "";
    }
}
