package com.callalin.core.util;

import android.text.GetChars;

import java.util.Arrays;

/**
 * 비밀번호처럼 String 으로 만들지 않고 다루는 char[] 도구.
 */
public class NXCharUtil {

	public static char[] getChars(GetChars chars) {
		if (chars == null) {
			return new char[0];
		}
		char[] buf = new char[chars.length()];
		chars.getChars(0, chars.length(), buf, 0);
		return buf;
	}

	public static boolean equals(char[] a, char[] b) {
		return Arrays.equals(a, b);
	}

	public static boolean isNullOrEmpty(char[] chars) {
		return chars == null || chars.length == 0;
	}

	public static boolean isNotEmpty(char[] chars) {
		return !isNullOrEmpty(chars);
	}

	/**
	 * JSON 문자열 안에 넣을 수 있도록 escape 한다. (Gson, HTML escape 없음과 같은 규칙)
	 */
	public static char[] escape(char[] chars) {
		if (chars == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(chars.length + 8);
		for (char c : chars) {
			switch (c) {
				case '"':
					sb.append("\\\"");
					break;
				case '\\':
					sb.append("\\\\");
					break;
				case '\t':
					sb.append("\\t");
					break;
				case '\b':
					sb.append("\\b");
					break;
				case '\n':
					sb.append("\\n");
					break;
				case '\r':
					sb.append("\\r");
					break;
				case '\f':
					sb.append("\\f");
					break;
				default:
					if (c < 0x20 || c == '\u2028' || c == '\u2029') {
						sb.append(String.format("\\u%04x", (int) c));
					} else {
						sb.append(c);
					}
					break;
			}
		}
		char[] escaped = new char[sb.length()];
		sb.getChars(0, sb.length(), escaped, 0);
		sb.setLength(0);
		return escaped;
	}
}
