package com.callalin.core.requestpostman.result;

import com.callalin.core.util.NXJsonUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 결과와 모델 클래스의 최상위 클래스. JSON 문자열과 Map 으로 바꿀 수 있다.
 */
public class NXClassInfo {

	public Map toMap() {
		Map map = NXJsonUtil.fromObject(NXJsonUtil.toJsonString(this), LinkedHashMap.class);
		return map == null ? new LinkedHashMap() : map;
	}

	@Override
	public String toString() {
		return NXJsonUtil.toJsonString(this);
	}
}
