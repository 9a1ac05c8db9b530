/*
 * Result for the GetClientID request, carrying client_id, the class NXToyGetIDRequest sets as its
 * result type.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyClientIDResult extends NXToyResult {
	public class ResultSet extends NXClassInfo {
		public String client_id;
	}

	public ResultSet result = new ResultSet();

	/**
	 * Defaults to error code 0 with empty strings; every constructor ends with the GetClientID
	 * tag.
	 */
	public NXToyClientIDResult() {
		this(0, "", "");
	}

	public NXToyClientIDResult(int errCode, String errMsg) {
		this(errCode, errMsg, "");
	}

	public NXToyClientIDResult(int errCode, String errMsg, String errDetail) {
		super(errCode, errMsg, errDetail, NXToyRequestTag.GetClientID.getValue());
	}

}
