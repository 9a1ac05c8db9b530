/*
 * Carries a funds settlement policy reply: a policy object, item name, price string, product id
 * and a subscription flag in an inner result set created per instance.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.npaccount.auth.result.model.NXPPolicy;

/**
 * @brief 펀딩 정책 결과
 *
 *
 */
public class NXToyFundsSettlementPolicyResult extends NXToyResult {

	/**
	 * @brief 결과 셋
	 *
	 *
	 */
	public class ResultSet extends NXClassInfo {

		/**
		 * Same policy model type that the email consent reply uses.
		 */
		public NXPPolicy policy;
		/**
		 * @brief 아이템명
		 */
		public String itemName;
		/**
		 * @brief 아이템 가격
		 */
		public String itemPrice;
		/**
		 * @brief 상품코드
		 */
		public String productId;
		/**
		 * @brief 구독 여부
		 */
		public int isSubscription;
	}

	public NXToyFundsSettlementPolicyResult() {
		this(0, "", "");
	}

	public NXToyFundsSettlementPolicyResult(int theResult, String theMessage) {
		this(theResult, theMessage, "");
	}

	/**
	 * Uses the superclass form without a request tag argument.
	 */
	public NXToyFundsSettlementPolicyResult(int theResult, String theMessage, String theReplyMessage) {
		super(theResult, theMessage, theReplyMessage);
	}

	public ResultSet result = new ResultSet();

}
