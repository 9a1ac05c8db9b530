/*
 * Carries the reply tagged GetPushPolicy, wrapping a push policies object in an inner result set
 * that each instance creates.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.npaccount.push.NXPPushPolicies;

/**
 * @brief ToyGetPushPolicy Result
 *
 */
public class NXToyGetPushPolicyResult extends NXToyResult {

	/**
	 * Inner rather than static, so it can only be created with an enclosing result, as the field
	 * below does.
	 */
	public class ResultSet extends NXClassInfo {
		public NXPPushPolicies policies;
	}

	public NXToyGetPushPolicyResult() {
		this(0, "", "");
	}

	public NXToyGetPushPolicyResult(int theResult, String theMessage) {
		this(theResult, theMessage, "");
	}

	public NXToyGetPushPolicyResult(int theResult, String theMessage, String theReplyMessage) {
		super(theResult, theMessage, theReplyMessage, NXToyRequestTag.GetPushPolicy.getValue());
	}

	public ResultSet result = new ResultSet();
}
