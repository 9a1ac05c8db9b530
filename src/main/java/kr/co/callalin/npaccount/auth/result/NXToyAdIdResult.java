/*
 * Result for the GetAdId request, holding an adId string and the isLimitAdTrackingEnabled flag in
 * result.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyAdIdResult extends NXToyResult {
	public class ResultSet extends NXClassInfo {
		public String adId;
		/**
		 * A primitive boolean, so it reads false when not set and is never null.
		 */
		public boolean isLimitAdTrackingEnabled;
	}

	public ResultSet result = new ResultSet();

	public NXToyAdIdResult() {
		this(0, "", "");
	}

	public NXToyAdIdResult(int errCode, String errMsg) {
		this(errCode, errMsg, "");
	}

	public NXToyAdIdResult(int errCode, String errMsg, String errDetail) {
		super(errCode, errMsg, errDetail, NXToyRequestTag.GetAdId.getValue());
	}
}
