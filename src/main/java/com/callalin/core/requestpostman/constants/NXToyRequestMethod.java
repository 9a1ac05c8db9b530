package com.callalin.core.requestpostman.constants;

/**
 * HTTP 요청 방식. 값은 Volley의 Request.Method 값과 같다.
 */
public enum NXToyRequestMethod {
	GET(0),
	POST(1);

	private int value;
	private NXToyRequestMethod(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}
}
