/*
 * Service info holder in which nxkATL is an int, while NXToyService declares a String field of
 * that name.
 */
package kr.co.callalin.npaccount.auth.result.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

import java.util.List;

public class NXToyServiceInfo extends NXClassInfo {
    public int nxkATL;
    public String title;
    public List<Integer> useMemberships;
}
