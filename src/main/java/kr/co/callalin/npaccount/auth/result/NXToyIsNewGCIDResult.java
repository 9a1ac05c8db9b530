/*
 * Carries the reply tagged IsNewGCID, with a long npSN in an inner result set created with each
 * instance.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * @brief 연동 회원 결과
 * 
 *
 */
public class NXToyIsNewGCIDResult extends NXToyResult {

	/**
	 * @brief 결과 셋
	 * 
	 *
	 */
	public class ResultSet extends NXClassInfo {

		/**
		 * Zero until the reply sets it, as a long field default.
		 */
		public long npSN;

		/**
		 * Package-private, blocking direct construction outside this package.
		 */
		ResultSet() {}
	}

	public NXToyIsNewGCIDResult() {
		this(0, "", "");
	}

	public NXToyIsNewGCIDResult(int theResult, String theMessage) {
		this(theResult, theMessage, "");
	}

	public NXToyIsNewGCIDResult(int theResult, String theMessage, String theReplyMessage) {
		super(theResult, theMessage, theReplyMessage, NXToyRequestTag.IsNewGCID.getValue());
	}

	public ResultSet result = new ResultSet();

}
