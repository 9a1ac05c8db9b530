/*
 * Carries the reply tagged GetPolicyList, whose inner result set holds a list of policy objects.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.List;

import kr.co.callalin.npaccount.auth.result.model.NXPPolicy;

/**
 * @brief 정책 리스트 결과
 *
 */
public class NXToyGetPolicyListResult extends NXToyResult {

	/**
	 * @brief 결과 셋
	 *
	 */
	public class ResultSet extends NXClassInfo {
		/**
		 * @brief 정책 리스트 정보
		 */
		public List<NXPPolicy> policyList;
	}

	/**
	 * Chains to the three-argument constructor with result 0 and empty strings, so every
	 * construction path ends with the GetPolicyList tag.
	 */
	public NXToyGetPolicyListResult() {
		this(0, "", "");
	}

	public NXToyGetPolicyListResult(int theResult, String theMessage) {
		this(theResult, theMessage, "");
	}

	public NXToyGetPolicyListResult(int theResult, String theMessage, String theReplyMessage) {
		super(theResult, theMessage, theReplyMessage, NXToyRequestTag.GetPolicyList.getValue());
	}

	/**
	 * The policyList inside starts null until filled.
	 */
	public ResultSet result = new ResultSet();

}
