package com.callalin.core.util;

import android.content.Context;
import android.util.Base64;

/**
 * AndroidManifest 의 application meta-data 에서 SDK 설정을 읽는다. 값이 없으면 null(또는 기본값).
 * 서비스 키는 "서비스ID:클라이언트ID:게임ID" 를 Base64 로 인코딩한 값이다.
 */
public class NXToyApplicationInfoUtil {
	public static final String KEY_SERVICE_KEY = "com.callalin.npaccount.serviceKey";
	public static final String KEY_PUSH_VERSION = "com.callalin.npaccount.pushVersion";
	public static final String KEY_USE_GUEST_LOGIN_ALERT = "com.callalin.npaccount.useGuestLoginAlert";
	public static final String KEY_CAN_SNS_CONNECT_WITH_GUEST = "com.callalin.npaccount.canSnsConnectWithGuest";
	public static final String KEY_GOOGLE_WEB_CLIENT_ID = "com.callalin.npaccount.googleWebClientId";
	public static final String KEY_GOOGLE_GAME_APP_ID = "com.callalin.npaccount.googleGameAppId";
	public static final String KEY_ANALYTICS_SERVICE_ID = "com.callalin.npaccount.analyticsServiceId";
	public static final String KEY_ANALYTICS_REGION_HOST = "com.callalin.npaccount.analyticsRegionHost";

	private static final int SERVICE_KEY_VALUE_COUNT = 3;

	public static String getServiceKey(Context context) {
		return getString(context, KEY_SERVICE_KEY);
	}

	public static String getServiceID(Context context) {
		return getValueOfServiceKey(context, 0);
	}

	public static String getClientID(Context context) {
		return getValueOfServiceKey(context, 1);
	}

	public static String getGameID(Context context) {
		return getValueOfServiceKey(context, 2);
	}

	public static int getPushVersion(Context context) {
		try {
			return NXApplicationUtil.getAppMetaDataTypeInteger(context, KEY_PUSH_VERSION);
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean useGuestLoginAlert(Context context) {
		return getBoolean(context, KEY_USE_GUEST_LOGIN_ALERT);
	}

	public static boolean canSnsConnectWithGuest(Context context) {
		return getBoolean(context, KEY_CAN_SNS_CONNECT_WITH_GUEST);
	}

	public static String getGoogleWebClientId(Context context) {
		return getString(context, KEY_GOOGLE_WEB_CLIENT_ID);
	}

	public static String getGoogleGameAppId(Context context) {
		return getString(context, KEY_GOOGLE_GAME_APP_ID);
	}

	public static String getAnalyticsServiceID(Context context) {
		return getString(context, KEY_ANALYTICS_SERVICE_ID);
	}

	public static String getAnalyticsRegionHost(Context context) {
		return getString(context, KEY_ANALYTICS_REGION_HOST);
	}

	/**
	 * @param index 0: 서비스ID, 1: 클라이언트ID, 2: 게임ID
	 * @throws Exception 서비스 키가 올바르지 않을 때
	 */
	public static String getValueOfServiceKeyAtIndex(String serviceKey, int index) throws Exception {
		if (NXStringUtil.isNull(serviceKey)) {
			throw new IllegalArgumentException("serviceKey is empty");
		}
		String decoded = new String(Base64.decode(serviceKey.trim(), Base64.DEFAULT), "UTF-8");
		String[] values = decoded.split(":", -1);
		if (values.length != SERVICE_KEY_VALUE_COUNT || index < 0 || index >= values.length || NXStringUtil.isNull(values[index])) {
			throw new IllegalArgumentException("invalid serviceKey");
		}
		return values[index];
	}

	private static String getValueOfServiceKey(Context context, int index) {
		try {
			return getValueOfServiceKeyAtIndex(getServiceKey(context), index);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * meta-data 가 하나도 없으면 NXApplicationUtil 이 예외를 던지므로 값이 없는 것으로 본다.
	 */
	private static String getString(Context context, String key) {
		try {
			return NXApplicationUtil.getAppMetaDataTypeString(context, key);
		} catch (Exception e) {
			return null;
		}
	}

	private static boolean getBoolean(Context context, String key) {
		try {
			return NXApplicationUtil.getAppMetaDataTypeBoolean(context, key);
		} catch (Exception e) {
			return false;
		}
	}
}
