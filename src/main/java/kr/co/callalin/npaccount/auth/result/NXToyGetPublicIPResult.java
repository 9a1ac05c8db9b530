/*
 * Carries the reply tagged GetPublicIP, with an inner result set that holds an ip string starting
 * null.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * @brief GetPublicIP 결과
 * 
 * 
 *
 */
public class NXToyGetPublicIPResult extends NXToyResult {

	/**
	 * @brief 결과 셋
	 * 
	 * 
	 *
	 */
	public class ResultSet {
		/**
		 * @brief 공인 IP
		 */
		String ip = null;
	}

	/**
	 * Result 0 and empty strings flow through the three-argument constructor, which adds the
	 * GetPublicIP tag.
	 */
	public NXToyGetPublicIPResult() {
		this(0, "", "");
	}

	public NXToyGetPublicIPResult(int theResult, String theMessage) {
		this(theResult, theMessage, "");
	}

	public NXToyGetPublicIPResult(int theResult, String theMessage, String theReplyMessage) {
		super(theResult, theMessage, theReplyMessage, NXToyRequestTag.GetPublicIP.getValue());
	}

	public ResultSet result = new ResultSet();

}
