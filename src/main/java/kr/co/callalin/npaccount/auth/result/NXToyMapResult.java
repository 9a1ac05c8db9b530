/*
 * Carries a reply whose payload is a string-keyed map of untyped values, tagged AppInviteFacebook.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.HashMap;
import java.util.Map;

/**
 * @brief 초대정보 Map 결과
 * 
 * 
 *
 */
public class NXToyMapResult extends NXToyResult {
	/**
	 * Starts as an empty HashMap per instance, not shared between results.
	 */
	public Map<String, Object> result = new HashMap<String, Object>();

	/**
	 * Chains with defaults to the three-argument constructor, which sets the tag.
	 */
	public NXToyMapResult() {
		this(0, "", "");
	}

	public NXToyMapResult(int theResult, String theMessage) {
		this(theResult, theMessage, "");
	}

	public NXToyMapResult(int theResult, String theMessage, String theReplyMessage) {
		super(theResult, theMessage, theReplyMessage, NXToyRequestTag.AppInviteFacebook.getValue());
	}

}
