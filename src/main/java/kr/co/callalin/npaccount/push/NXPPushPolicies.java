/*
 * Collects push policies: one ad policy under key "1", one night policy under key "2", and a map
 * of game policies keyed by their own keys. The setEnable methods create a policy on first use and
 * only change its enabled flag after that. toString serializes the whole object to JSON through
 * NXJsonUtil.
 */
package kr.co.callalin.npaccount.push;

import com.callalin.core.util.NXJsonUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NXPPushPolicies {

    private static final String AD_PUSH_KEY = "1";
    private static final String NIGHT_PUSH_KEY = "2";

    private NXPPushPolicy adPolicy;
    private NXPPushPolicy nightPolicy;
    /**
     * Policies are keyed by their policy key, so adding a second policy with the same key replaces
     * the first.
     */
    private Map<String, NXPPushPolicy>  gamePolicies = new HashMap<String, NXPPushPolicy>();

    public void setEnableAdPolicy(boolean enabled) {

        if(adPolicy != null){

            adPolicy.setEnabled(enabled);
        }
        else {

            // The policy is created on first use through the package-private constructor, which
            // gives it an empty name.
            adPolicy = new NXPPushPolicy(AD_PUSH_KEY, enabled);
        }
    }

    public NXPPushPolicy getAdPolicy() {

        return adPolicy;
    }

    public void setAdPolicy(NXPPushPolicy adPolicy) {

        // Replaces the whole policy. Passing null clears it, and the next setEnableAdPolicy call
        // then creates a new one.
        this.adPolicy = adPolicy;
    }

    public void setEnableNightPolicy(boolean enabled) {

        if(nightPolicy != null) {

            nightPolicy.setEnabled(enabled);
        }
        else {

            nightPolicy = new NXPPushPolicy(NIGHT_PUSH_KEY, enabled);
        }
    }

    public NXPPushPolicy getNightPolicy() {

        return nightPolicy;
    }

    public void setNightPolicy(NXPPushPolicy nightPolicy) {

        this.nightPolicy = nightPolicy;
    }

    /**
     * Example: calling with ("x", true) and then ("x", false) leaves a single entry for "x", now
     * disabled.
     */
    public void setGamePolicyEnable(String key, boolean enabled){

        NXPPushPolicy policy = gamePolicies.get(key);
        if(policy != null) {

            policy.setEnabled(enabled);
        }
        else {

            policy = new NXPPushPolicy(key, enabled);
            gamePolicies.put(key, policy);
        }
    }

    public NXPPushPolicy getGamePolicy(String key) {

        return gamePolicies.get(key);
    }

    /**
     * Returns a fixed-size, array-backed list separate from the map. An empty map gives an empty
     * list, and the order follows HashMap iteration, which is not specified.
     */
    public List<NXPPushPolicy> getGamePolicyList() {

        Collection<NXPPushPolicy> list = gamePolicies.values();

        if(list.size() == 0) {

            return Arrays.asList(new NXPPushPolicy[0]);
        }

        return Arrays.asList(list.toArray(new NXPPushPolicy[list.size()]));
    }

    /**
     * A null policy is ignored, and a policy whose key is already present overwrites the existing
     * entry.
     */
    public void putGamePolicy(NXPPushPolicy policy) {
        if(policy != null)
            gamePolicies.put(policy.getKey(), policy);
    }

    @Override
    public String toString() {
        return NXJsonUtil.toJsonString(this);
    }
}
