/*
 * Plate entry: title, code and a raw Map meta whose values readers must cast.
 */
package kr.co.callalin.npaccount.auth.result.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

import java.util.Map;

public class NXToyPlateInfo extends NXClassInfo {
    public String title;
    public String code;
    public Map meta;
}
