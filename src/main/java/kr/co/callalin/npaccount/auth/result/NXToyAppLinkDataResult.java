/*
 * Result for the FetchDeferredAppLink request, carrying a single url string in result.url.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyAppLinkDataResult extends NXToyResult {
	public class ResultSet extends NXClassInfo {
		public String url;
	}

	public ResultSet result = new ResultSet();

	public NXToyAppLinkDataResult() {
		this(0, "", "");
	}

	public NXToyAppLinkDataResult(int errCode, String errMsg) {
		this(errCode, errMsg, "");
	}

	/**
	 * Every constructor reaches this one, so the tag is always FetchDeferredAppLink whatever error
	 * values are passed.
	 */
	public NXToyAppLinkDataResult(int errCode, String errMsg, String errDetail) {
		super(errCode, errMsg, errDetail, NXToyRequestTag.FetchDeferredAppLink.getValue());
	}
}
