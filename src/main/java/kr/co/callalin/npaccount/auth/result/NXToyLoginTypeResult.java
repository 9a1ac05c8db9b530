/*
 * Carries an external login type reply as one int in an inner result set; no constructor passes a
 * request tag.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * @brief 외부연동계정 타입 결과 정보
 * 
 *
 */
public class NXToyLoginTypeResult extends NXToyResult {

	public class ResultSet extends NXClassInfo {
		public int loginType;
	}

	/**
	 * Uses the superclass no-argument constructor rather than chaining with default values.
	 */
	public NXToyLoginTypeResult() {
		super();
	}

	public NXToyLoginTypeResult(int theResult, String theMessage) {
		super(theResult, theMessage);
	}

	public NXToyLoginTypeResult(int theResult, String theMessage, String theReplyMessage) {
		super(theResult, theMessage, theReplyMessage);
	}
	
	public ResultSet result = new ResultSet();

}
