/*
 * Carries the outcome of a token-creation request: every constructor funnels into the
 * three-argument one, which stamps the CreateNPToken tag value as requestTag and attaches an empty
 * ResultSet for the token.
 */
package com.callalin.core.requestpostman.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;

public class NXToyCreateTokenResult extends NXToyResult {

	public ResultSet result;

	public class ResultSet extends NXClassInfo
	{
		public String npToken;
	}
	
	public NXToyCreateTokenResult(int errorCode, String errorText, String errorDetail)
	{
		super(errorCode, errorText, errorDetail, NXToyRequestTag.CreateNPToken.getValue());
		result = new ResultSet();
	}
	public NXToyCreateTokenResult()
	{
		this(0,"","");
	}
	public NXToyCreateTokenResult(int errorCode, String errorText)
	{
		this(errorCode,errorText,"");
	}
}
