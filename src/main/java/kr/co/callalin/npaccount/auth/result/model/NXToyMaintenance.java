/*
 * Holder of int emrType and emrPass codes and an emrMessage string.
 */
package kr.co.callalin.npaccount.auth.result.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

public class NXToyMaintenance extends NXClassInfo {
    public int emrType;
    public int emrPass;
    public String emrMessage;
}
