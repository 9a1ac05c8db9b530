/*
 * Billing result holding a list of NXToyBillingTransaction records. Unlike most results here, it
 * fixes no tag: the four-argument constructor takes the tag from the caller. The other
 * constructors use the base forms that take no tag.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.List;

import kr.co.callalin.npaccount.auth.result.model.NXToyBillingTransaction;

/**
 * 결제 정보 요청 결과
 */
public class NXToyBillingResult extends NXToyResult {
	public class ResultSet extends NXClassInfo {
		/**
		 * Not initialised, so billingTransactions starts null even though result itself is
		 * created.
		 */
		public List<NXToyBillingTransaction> billingTransactions;

	}

	public ResultSet result = new ResultSet();

	public NXToyBillingResult(int errCode, String errMsg, String errDetail, int tag) {
		super( errCode, errMsg, errDetail, tag );
	}

	public NXToyBillingResult(int errCode, String errMsg, String errDetail ) {
		super( errCode, errMsg, errDetail );
	}

	public NXToyBillingResult(int errCode, String errMsg ) {
		super( errCode, errMsg );
	}

	public NXToyBillingResult() {

	}
}
