/*
 * Carries a status-only reply with no result set; the three-argument constructor applies the
 * SNSConnect tag.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * @brief MemIDToNPSN 결과
 * 
 *
 */
public class NXToyLinkMemIDtoNPSNResult extends NXToyResult {

	/**
	 * Defaults of result 0 and empty strings pass through to the SNSConnect-tagged constructor.
	 */
	public NXToyLinkMemIDtoNPSNResult() {
		this(0, "", "");
	}

	public NXToyLinkMemIDtoNPSNResult(int theResult, String theMessage) {
		this(theResult, theMessage, "");
	}

	public NXToyLinkMemIDtoNPSNResult(int theResult, String theMessage, String theReplyMessage) {
		super(theResult, theMessage, theReplyMessage, NXToyRequestTag.SNSConnect.getValue());
	}

}
