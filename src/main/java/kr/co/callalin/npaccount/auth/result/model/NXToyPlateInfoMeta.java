/*
 * NXClassInfo holder of four strings: url, auth_Type, method and meta.
 */
package kr.co.callalin.npaccount.auth.result.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

public class NXToyPlateInfoMeta extends NXClassInfo {

    public String url;
    public String auth_Type;
    public String method;
    public String meta;
}
