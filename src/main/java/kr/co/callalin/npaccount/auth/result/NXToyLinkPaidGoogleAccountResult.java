/*
 * Carries a status-only reply, with no extra fields, tagged LinkPaidGoogleAccount.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * @brief 구글유저연동 Result
 * 
 *
 */
public class NXToyLinkPaidGoogleAccountResult extends NXToyResult {

	/**
	 * Both shorter constructors chain into the three-argument one with empty strings, so each
	 * instance ends up with the LinkPaidGoogleAccount tag.
	 */
	public NXToyLinkPaidGoogleAccountResult() {
		this(0, "", "");
	}

	public NXToyLinkPaidGoogleAccountResult(int theResult, String theMessage) {
		this(theResult, theMessage, "");
	}

	public NXToyLinkPaidGoogleAccountResult(int theResult, String theMessage, String theReplyMessage) {
		super(theResult, theMessage, theReplyMessage, NXToyRequestTag.LinkPaidGoogleAccount.getValue());
	}

}
