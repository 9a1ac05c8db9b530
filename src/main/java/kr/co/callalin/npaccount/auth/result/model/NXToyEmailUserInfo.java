/*
 * Holder of a single id string, with an explicit public no-argument constructor.
 */
package kr.co.callalin.npaccount.auth.result.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

public class NXToyEmailUserInfo
        extends NXClassInfo
{
    public String id;

    public NXToyEmailUserInfo() {}
}
