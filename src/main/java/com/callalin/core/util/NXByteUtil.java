package com.callalin.core.util;

import android.text.GetChars;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Locale;

public class NXByteUtil {
	public static String bytesToHexString(byte[] pValue) {
		String result = null;
		if (null != pValue) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < pValue.length; i++) {
				sb.append(String.format(Locale.ENGLISH, "%02X", pValue[i]));
			}
			result = sb.toString();
		}

		return result;
	}

	public static byte[] HexStringToBytes(String pHex) {
		byte[] byteData = new byte[pHex.length() / 2];

		for (int i = 1, j = 0; i <= pHex.length(); j++, i += 2) {
			byteData[j] = (byte) (Character.digit(pHex.charAt(i - 1), 16) << 4);
			byteData[j] += (byte) Character.digit(pHex.charAt(i), 16);
		}

		return byteData;
	}

	public static byte[] charArrayToBytes(char[] pChars) {
		CharBuffer charBuffer = CharBuffer.wrap(pChars);
		ByteBuffer byteBuffer = Charset
				.forName("UTF-8").encode(charBuffer);

		byte[] bytes = Arrays.copyOfRange(byteBuffer.array(), byteBuffer.position(), byteBuffer.limit());
		Arrays.fill(charBuffer.array(), '\u0000'); // clear sensitive data
		Arrays.fill(byteBuffer.array(), (byte) 0); // clear sensitive data

		return bytes;
	}

	public static byte[] replace(final byte[] pTarget, final byte[] pSource, final byte[] pReplace) {
		byte[] result = null;

		if (isEmptyBytes(pTarget) || isEmptyBytes(pSource) || isEmptyBytes(pReplace)) {
			result = new byte[] {};
		} else {

			result = pTarget.clone();

			for (int i = 0; i < pTarget.length; i++) {

				int j = i + pSource.length;

				if ((pTarget[i] == pSource[0]) && (j) <= pTarget.length) {
					final byte[] byteCompare = Arrays.copyOfRange(pTarget, i, pSource.length + i);
					if (Arrays.toString(pSource).equals(Arrays.toString(byteCompare))) {
						result = new byte[pTarget.length + pReplace.length - pSource.length];
						System.arraycopy(pTarget, 0, result, 0, i);
						System.arraycopy(pReplace, 0, result, i, pReplace.length);
						System.arraycopy(pTarget, j, result, i + pReplace.length, pTarget.length - j);

						Arrays.fill(byteCompare, (byte) 0);
						break;
					}
				}
			}
		}

		return result;
	}


	public static boolean isEmptyBytes(byte[] bytes) {
		return bytes == null || bytes.length == 0;
	}

	public static byte[] toBytes(char[] chars, boolean escape) {
		return !escape ? charArrayToBytes(chars) : charArrayToBytes(NXCharUtil.escape(chars));
	}

	public static byte[] toBytes(GetChars chars, boolean escape) {
		char[] buf = new char[chars.length()];
		chars.getChars(0, chars.length(), buf, 0);
		return toBytes(buf, escape);
	}
}
