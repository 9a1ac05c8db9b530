/*
 * Carries the email consent reply, a policy plus a consent flag, in an inner result set built with
 * each instance.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.npaccount.auth.result.model.NXPPolicy;

/**
 * @brief 이메일 수신동의 결과
 *
 */
public class NXToyEmailPolicyResult extends NXToyResult {

	/**
	 * @brief 결과 셋
	 *
	 */
	public class ResultSet extends NXClassInfo {
		/**
		 * @brief 정책 정보
		 */
		public NXPPolicy policy;
		/**
		 * @brief 동의 유무, 0:비동의, 1:동의
		 */
		public int isSubscription;
	}

	/**
	 * Delegates with result 0 and empty messages to the three-argument form; no constructor here
	 * hands a request tag to the superclass.
	 */
	public NXToyEmailPolicyResult() {
		this(0, "", "");
	}

	public NXToyEmailPolicyResult(int theResult, String theMessage) {
		super(theResult, theMessage);
	}

	public NXToyEmailPolicyResult(int theResult, String theMessage, String theReplyMessage) {
		super(theResult, theMessage, theReplyMessage);
	}

	public ResultSet result = new ResultSet();

}
