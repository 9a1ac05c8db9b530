/*
 * Result holding a landInfo string, built on the NXToyResult constructors that take no tag.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyBannerClickResult extends NXToyResult {
	public class ResultSet extends NXClassInfo {
		public String landInfo;
	}

	public ResultSet result = new ResultSet();

	/**
	 * Calls the base no-argument constructor implicitly, so the error fields take whatever
	 * defaults NXToyResult sets there.
	 */
	public NXToyBannerClickResult() {}

	public NXToyBannerClickResult(int errCode, String errMsg) {
		super( errCode, errMsg );
	}

	public NXToyBannerClickResult(int errCode, String errMsg, String errDetail ) {
		super( errCode, errMsg, errDetail );
	}
}
