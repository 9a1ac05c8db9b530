/*
 * Builds a GET request for the community endpoint. It appends clientId and countryCode to the path
 * as query parameters and names NXToyGetCommunityResult as the type the response is read into.
 */
package kr.co.callalin.npaccount.board.request;

import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyCommunityRequest;

import kr.co.callalin.npaccount.board.result.NXToyGetCommunityResult;

public class NXToyGetCommunityRequest extends NXToyCommunityRequest
{
	public NXToyGetCommunityRequest(String clientId, String countryCode)
	{
		super();
		super.setMethod(NXToyRequestMethod.GET);
		
		StringBuilder pathBuilder = new StringBuilder();
		pathBuilder.append("/api/v1/community");
		pathBuilder.append("?clientId=")
		.append(clientId)
		.append("&countryCode=")
		.append(countryCode);
		super.addPathToHttpURL(pathBuilder.toString());
		
		super.setResultClass(NXToyGetCommunityResult.class);
	}
}
