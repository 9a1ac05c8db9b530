package com.callalin.core.requestpostman.interfaces;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * NXToy Server와 통신 후 결과를 전달받는 인터페이스
 */

public interface NXToyRequestListener {

	/**
	 * Receives the result of a finished request to the server.
	 */
	public void onComplete(NXToyResult result);

}
