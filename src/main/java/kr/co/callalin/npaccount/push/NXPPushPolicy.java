/*
 * Holds a single push policy made of a key, an enabled flag and a display name. Only the enabled
 * flag can change after construction, and toString returns the policy's JSON form.
 */
package kr.co.callalin.npaccount.push;

import com.callalin.core.util.NXJsonUtil;

public class NXPPushPolicy {
    private String key;
    private boolean enable;
    private String name;

    /**
     * NXPPushPolicies uses this package-private constructor. Unlike the public one, it keeps a
     * null key as null and always sets the name to "".
     */
    NXPPushPolicy(String key, boolean enabled) {

        this.enable = enabled;
        this.key = key;
        this.name = "";
    }

    /**
     * The public constructor turns a null key or a null name into an empty string.
     */
    public NXPPushPolicy(String key, boolean enabled, String name) {
        this.key = key;
        if(this.key == null)
            this.key = "";

        this.enable = enabled;
        this.name = name;
        if(this.name == null)
            this.name = "";
    }

    public String getKey(){
        return this.key;
    }
    public boolean isEnabled(){
        return this.enable;
    }
    public String getName(){
        return this.name;
    }

    public void setEnabled(boolean enabled){

        this.enable = enabled;
    }

    @Override
    public String toString() {
        return NXJsonUtil.toJsonString(this);
    }
}
