/*
 * Plain holder pairing an int type and a name with an int isConnect value.
 */
package kr.co.callalin.npaccount.auth.result.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

public class NXAuthConnectionStatus extends NXClassInfo {
    public int type;
    public String name;
    public int    isConnect;
}
