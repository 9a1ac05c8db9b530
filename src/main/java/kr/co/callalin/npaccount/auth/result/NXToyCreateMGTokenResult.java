/*
 * Carries the reply to the MG token creation request; constructors fill the superclass status
 * fields and tag, and the token lands in the inner result set.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * @brief MG토큰 생성 결과
 *
 */
public class NXToyCreateMGTokenResult extends NXToyResult {

	/**
	 * @brief 결과 셋
	 *
	 */
	public class ResultSet extends NXClassInfo {
		public String mgToken;

		/**
		 * Package-private, so code outside this package cannot build a result set directly.
		 */
		ResultSet() {}
	}

	public NXToyCreateMGTokenResult() {
		this(0, "", "");
	}

	public NXToyCreateMGTokenResult(int theResult, String theMessage) {
		this(theResult, theMessage, "");
	}

	public NXToyCreateMGTokenResult(int theResult, String theMessage, String theReplyMessage) {
		super(theResult, theMessage, theReplyMessage, NXToyRequestTag.CreateMGToken.getValue());
	}

	public ResultSet result = new ResultSet();

}
