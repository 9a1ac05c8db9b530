/*
 * Carries the reply tagged GetSmsEnabled, whose inner result set holds one boolean flag.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * @brief sms 사용 가능 유무 전달값 
 * 
 *
 */
public class NXToyGetSmsEnabledResult extends NXToyResult {

	/**
	 * @brief 결과 셋
	 * 
	 *
	 */
	public class ResultSet extends NXClassInfo {
		/**
		 * Defaults to false until the reply fills it.
		 */
		public boolean isEnable;
	}

	/**
	 * Chains with result 0 and empty strings to the three-argument constructor, which sets the
	 * tag.
	 */
	public NXToyGetSmsEnabledResult() {
		this(0, "", "");
	}

	public NXToyGetSmsEnabledResult(int theResult, String theMessage) {
		this(theResult, theMessage, "");
	}

	public NXToyGetSmsEnabledResult(int theResult, String theMessage, String theReplyMessage) {
		super(theResult, theMessage, theReplyMessage, NXToyRequestTag.GetSmsEnabled.getValue());
	}

	public ResultSet result = new ResultSet();

}
