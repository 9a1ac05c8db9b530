/*
 * Holds a request's error code, text, detail and request tag; the shorter constructors delegate
 * down to the four-argument one, filling omitted text with "" and the tag with 0.
 */
package com.callalin.core.requestpostman.result;

public class NXToyResult extends NXClassInfo {
	public int errorCode;
	public String errorText; 
	public String errorDetail;
	public int requestTag;

	/**
	 * The no-argument form yields errorCode 0, two empty strings and requestTag 0.
	 */
	public NXToyResult()
	{
		this(0,"","");
	}
	public NXToyResult(int errorCode, String errorText)
	{
		this(errorCode,errorText,"", 0);
	}

	public NXToyResult(int errorCode, String errorText, String errorDetail)
	{
		this(errorCode,errorText,errorDetail, 0);
	}
	
	public NXToyResult(int errorCode, String errorText, String errorDetail, int requestTag)
	{
		this.errorCode = errorCode;
		this.errorText = errorText;
		this.errorDetail = errorDetail;
		this.requestTag = requestTag;
	}
}
