/*
 * Carries init data: its inner result set extends the service info model and adds end banner
 * details; no constructor here passes a request tag.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.npaccount.auth.result.model.NXToyBanner;
import kr.co.callalin.npaccount.auth.result.model.NXToyServiceInfo;

/**
 * @brief InitData 결과
 * 
 * 
 *
 */
public class NXToyInitDataResult extends NXToyResult {
	
	public class ResultSet extends NXToyServiceInfo {

		public NXToyBanner endBannerInfo;
	}
	
	public NXToyInitDataResult(int theResult, String theMessage) {
		super(theResult, theMessage);
	}

	public NXToyInitDataResult(int theResult, String theMessage, String theReplyMessage) {
		super(theResult, theMessage, theReplyMessage);
	}

	/**
	 * Goes through the three-argument constructor with result 0 and empty strings.
	 */
	public NXToyInitDataResult() {
		this(0, "", "");
	}

	public ResultSet result = new ResultSet();

}
