/*
 * Carries a status-only logout reply tagged Logout, with no result set of its own.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * @brief 회원 로그아웃 결과
 * 
 * 
 *
 */
public class NXToyLogoutSVCResult extends NXToyResult {

	/**
	 * Chains with result 0 and empty strings to the Logout-tagged constructor.
	 */
	public NXToyLogoutSVCResult() {
		this(0, "", "");
	}

	public NXToyLogoutSVCResult(int theResult, String theMessage) {
		this(theResult, theMessage, "");
	}

	public NXToyLogoutSVCResult(int theResult, String theMessage, String theReplyMessage) {
		super(theResult, theMessage, theReplyMessage, NXToyRequestTag.Logout.getValue());
	}

}
