package kr.co.callalin.toy.listener;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * SDK 의 모든 요청 결과를 받는 listener.
 */
public interface NPListener {
	void onResult(NXToyResult result);
}
