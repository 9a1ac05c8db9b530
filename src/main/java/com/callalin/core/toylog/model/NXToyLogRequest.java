/*
 * Mutable holder that ties one NXToyLog to the NXToyByteArrayRequest carrying it, plus a flag
 * recording whether it was sent.
 */
package com.callalin.core.toylog.model;

import com.callalin.core.requestpostman.request.NXToyByteArrayRequest;

public class NXToyLogRequest {
	private NXToyLog toyLog;
	private NXToyByteArrayRequest volleyByteArrayRequest;
	/**
	 * Starts false, and only setSentLog changes it, so a new holder reads as unsent.
	 */
	private boolean sentLog = false;

	public NXToyLog getToyLog() {
		return toyLog;
	}

	public void setToyLog(NXToyLog toyLog) {
		this.toyLog = toyLog;
	}

	public NXToyByteArrayRequest getVolleyByteArrayRequest() {
		return volleyByteArrayRequest;
	}

	public void setVolleyByteArrayRequest(NXToyByteArrayRequest volleyByteArrayRequest) {
		this.volleyByteArrayRequest = volleyByteArrayRequest;
	}

	public boolean isSentLog() {
		return sentLog;
	}

	public void setSentLog(boolean sentLog) {
		this.sentLog = sentLog;
	}
}
