/*
 * Plain holder of three strings, title, npsn and svcID, outside the NXClassInfo hierarchy.
 */
package kr.co.callalin.npaccount.auth.result.model;

public class NXPUserServiceInfo {
    public String title;
    public String npsn;
    public String svcID;
}
