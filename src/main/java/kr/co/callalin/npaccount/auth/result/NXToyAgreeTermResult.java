/*
 * Result for the AgreeTerms request, carrying the agreeAt string and npToken in result.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyAgreeTermResult extends NXToyResult {
	public class ResultSet extends NXClassInfo {
		public String agreeAt;
		public String npToken;
	}

	public ResultSet result = new ResultSet();

	/**
	 * Default construction gives error code 0 with an empty message and detail; the two-argument
	 * form fills the detail with an empty string.
	 */
	public NXToyAgreeTermResult() {
		this(0, "", "");
	}

	public NXToyAgreeTermResult(int errCode, String errMsg) {
		this(errCode, errMsg, "");
	}

	public NXToyAgreeTermResult(int errCode, String errMsg, String errDetail) {
		super(errCode, errMsg, errDetail, NXToyRequestTag.AgreeTerms.getValue());
	}

}
