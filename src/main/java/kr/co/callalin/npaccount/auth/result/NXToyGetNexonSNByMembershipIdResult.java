/*
 * Carries the reply tagged GetNexonSNByMembershipId, holding two strings, nexonSN and memSNUuid,
 * in an inner result set created with each instance.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * @brief MembershipIdToNexonSN 결과
 * 
 */
public class NXToyGetNexonSNByMembershipIdResult extends NXToyResult {

	/**
	 * @brief 결과 셋
	 *
	 */
	public class ResultSet extends NXClassInfo {
		public String nexonSN;
		public String memSNUuid;
	}

	public NXToyGetNexonSNByMembershipIdResult() {
		this(0, "", "");
	}

	public NXToyGetNexonSNByMembershipIdResult(int theResult, String theMessage) {
		this(theResult, theMessage, theMessage);
	}

	public NXToyGetNexonSNByMembershipIdResult(int theResult, String theMessage, String theReplyMessage) {
		super(theResult, theMessage, theReplyMessage, NXToyRequestTag.GetNexonSNByMembershipId.getValue());
	}

	/**
	 * Non-static inner class, so this instance keeps a reference to its enclosing result.
	 */
	public ResultSet result = new ResultSet();

}
