/*
 * Carries the reply tagged LinkGCIDToNPSN: an inner result set holds npSN, an npToken string, the
 * agreed terms list and a gcid string.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToyTerm;

import java.util.List;

/**
 * @brief GCIDToNPSN 결과
 * 
 *
 */
public class NXToyLinkGCIDToNPSNResult extends NXToyResult {

	/**
	 * @brief 결과 셋
	 * 
	 *
	 */
	public class ResultSet extends NXClassInfo {
		/**
		 * Long default of zero until the reply fills it.
		 */
		public long npSN;
		/**
		 * @big 회원 인증 토큰 수신
		 */
		public String npToken;
		/**
		 * @brief 동의된 약관 리스트
		 */
		public List<NXToyTerm> termsAgree = null;
		/**
		 * Starts null, as do npToken and termsAgree.
		 */
		public String gcid;

		/**
		 * Package-private constructor; the field below creates the set from inside the enclosing
		 * result.
		 */
		ResultSet() {}
	}

	public NXToyLinkGCIDToNPSNResult() {
		this(0, "", "");
	}

	public NXToyLinkGCIDToNPSNResult(int theResult, String theMessage) {
		this(theResult, theMessage, "");
	}

	public NXToyLinkGCIDToNPSNResult(int theResult, String theMessage, String theReplyMessage) {
		super(theResult, theMessage, theReplyMessage, NXToyRequestTag.LinkGCIDToNPSN.getValue());
	}

	public ResultSet result = new ResultSet();
}
