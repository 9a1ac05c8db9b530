package com.callalin.core.util;

import android.net.Uri;
import android.util.Base64;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import kr.co.callalin.utility.StringUtil;

public class NXStringUtil {
	private static final Pattern EMAIL_PATTERN = Pattern.compile("[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}");

	/**
	 * @return null 이거나 공백뿐이면 true
	 */
	public static boolean isNull(String str) {
		return StringUtil.isNull(str);
	}

	public static boolean isNotNull(String str) {
		return StringUtil.isNotNull(str);
	}

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isNullOrEmpty(str);
	}

	public static boolean isNullOrBlank(String str) {
		return isNull(str);
	}

	public static boolean isNotBlank(String str) {
		return !isNull(str);
	}

	public static boolean isValidEmail(String email) {
		return email != null && EMAIL_PATTERN.matcher(email.trim()).matches();
	}

	public static boolean containsEmail(String str) {
		return str != null && EMAIL_PATTERN.matcher(str).find();
	}

	/**
	 * 이메일의 아이디 부분을 앞 두 글자만 남기고 가린다. (abcdef@x.com -> ab****@x.com)
	 */
	public static String getMaskedEmail(String email) {
		if (isNull(email)) {
			return email;
		}
		int at = email.indexOf('@');
		String id = at < 0 ? email : email.substring(0, at);
		String domain = at < 0 ? "" : email.substring(at);
		int shown = Math.min(2, id.length());
		StringBuilder masked = new StringBuilder(id.substring(0, shown));
		for (int i = shown; i < id.length(); i++) {
			masked.append('*');
		}
		return masked.append(domain).toString();
	}

	/**
	 * "a=1&b=2" 형식의 query 를 디코딩하여 Map 으로 만든다.
	 */
	public static Map<String, String> parseQueryString(String query) {
		Map<String, String> map = new LinkedHashMap<>();
		if (isNull(query)) {
			return map;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(Uri.decode(key), Uri.decode(value));
		}
		return map;
	}

	/**
	 * Base64(URL-safe, padding 생략 포함) 문자열을 디코딩한다.
	 */
	public static String base64DecodeStr(String str) {
		if (str == null) {
			return null;
		}
		String normalized = str.trim().replace('-', '+').replace('_', '/');
		while (normalized.length() % 4 != 0) {
			normalized += "=";
		}
		return new String(Base64.decode(normalized, Base64.DEFAULT));
	}
}
