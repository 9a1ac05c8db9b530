package kr.co.callalin.utility;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StringUtil {
	/**
	 * String이 null인지 공백인지 체크
	 * @param str String 타입
	 * @return null 또는 ""일 경우에 true, 아닐경우에 false
	 */
	public static boolean isNull(String str)
	{
		// Whitespace-only input counts as empty, so "  " returns true.
		return str == null || str.trim().length() == 0 ? true : false;
	}
	
	/**
	 * String이 null인지 공백인지 체크
	 * @param str String 타입
	 * @return null 또는 ""일 경우에 false, 아닐경우에 true
	 */
	public static boolean isNotNull(String str)
	{
		return isNull(str)? false : true;
	}


	/**
	 * Reads to end of stream in 4096-byte chunks, closes the stream and decodes the bytes as
	 * UTF-8. Returns null if an IOException occurs.
	 */
	public static String fileToString(InputStream inputStream) {
		String result = null;

		try {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = inputStream.read(buffer)) != -1) {
				output.write(buffer, 0, count);
			}
			inputStream.close();
			result = new String(output.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String stringToBase64String(String targetString) {
		// getBytes() uses the platform default charset. NO_WRAP keeps the Base64 output on a
		// single line.
		byte[] data = targetString.getBytes();
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
