package com.callalin.platform.store.vendor.util;

/**
 * Represents the result of an in-app billing operation.
 * A result is composed of a response code (an integer) and possibly a
 * message (String). You can get those by calling
 * {@link #getResponse} and {@link #getMessage()}, respectively. You
 * can also inquire whether a result is a success or a failure by
 * calling {@link #isFailure()}.
 */
public class IabResult {
	int mResponse;
	String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message + " (response: " + response + ")";
	}
	public int getResponse() { return mResponse; }
	public String getMessage() { return mMessage; }
	public boolean isFailure() { return mResponse != IabHelper.BILLING_RESPONSE_RESULT_OK; }
	public String toString() { return "IabResult: " + getMessage(); }
}
