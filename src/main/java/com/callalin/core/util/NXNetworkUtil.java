package com.callalin.core.util;

import com.callalin.core.error.NXToyErrorText;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXNetworkUtil {

	/**
	 * resultClass 의 결과 객체(요청 태그 포함)에 에러를 담아 만든다. 만들 수 없으면 NXToyResult.
	 */
	public static NXToyResult makeErrorResult(int errorCode, String errorText, String errorDetail, Class<? extends NXToyResult> resultClass) {
		NXToyResult result = null;
		if (resultClass != null) {
			try {
				result = resultClass.newInstance();
			} catch (Exception e) {
				result = null;
			}
		}
		if (result == null) {
			result = new NXToyResult();
		}
		result.errorCode = errorCode;
		result.errorText = errorText;
		result.errorDetail = errorDetail;
		return result;
	}

	public static void convertLocalizedText(String locale, NXToyResult result) {
		NXToyErrorText.convertLocalizedText(locale, result);
	}
}
