/*
 * Holds the community data read for NXToyGetCommunityRequest: identifiers, labels, the country
 * codes it covers and the nested home layout in NXToyCommunityHome.
 */
package kr.co.callalin.npaccount.board.result;

import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.List;

import kr.co.callalin.npaccount.board.result.model.NXToyCommunityHome;

public class NXToyGetCommunityResult extends NXToyResult
{
	public long communityId;
	public String alias;
	public String userTitle;
	public String release;
	public String languageCode;
	public List<String> countryCodes;
	public NXToyCommunityHome communityHome;
	
	public NXToyGetCommunityResult()
	{
		this(0, "");
	}

	public NXToyGetCommunityResult(int code, String message)
	{
		this(code, message, "");
	}

	/**
	 * Unlike the custom web results, this passes no request tag; the third value goes to
	 * NXToyResult as the failed request.
	 */
	public NXToyGetCommunityResult(int code, String message, String failedRequest)
	{
		super(code, message, failedRequest);
	}
}
