/*
 * Holds the server's reply to a policy query: an npToken, a service ID, and two groups, push and
 * kind. Each group has a name and a map of entries keyed by string, and each entry carries an
 * enable flag and a name. The constructors chain down to the parent's (error, msg, tag)
 * constructor. The no-argument form gives error 0 with an empty message and tag.
 */
package kr.co.callalin.npaccount.push.result.v2;

import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.HashMap;
import java.util.Map;

public class NXToyGetPolicyResult extends NXToyResult {
    public String npToken;
    public int svcID;
    public Push push = new Push();
    public Kind kind = new Kind();

    public NXToyGetPolicyResult(int error, String msg) {
        this(error, msg, "");
    }

    /**
     * Inner classes are not static, so each instance is tied to an enclosing NXToyGetPolicyResult.
     */
    public class PoliciesAgreeStatement {
        public Boolean enable;
        public String name;
    }

    public class Push {
        public String name;
        public Map<String, PoliciesAgreeStatement> policies = new HashMap<>();
    }

    public class Kind {
        public String name;
        public Map<String, PoliciesAgreeStatement> policies = new HashMap<>();
    }

    public NXToyGetPolicyResult(int error, String msg, String tag) {
        super(error, msg, tag);
    }

    public NXToyGetPolicyResult() {
        this(0,"");
    }
}
