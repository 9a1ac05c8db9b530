package com.callalin.nexonanalyticssdk;

import android.content.Context;
import android.content.SharedPreferences;

class NxSharedPreference {
	public static final String NX_PREFERENCE_NAME = "NxAnalyticsPreference";
	
	/**
	 * Returned by getUuidInNxPreference when no "mid" entry is stored.
	 */
	public static final String IS_NOT_EXIST = "isNotExist";

	//Nx사 공통 Preference에서 UUID를 가져오는 메소드
	public String getUuidInNxPreference(Context context) {
		return getDataInNxPreference (context, "mid", IS_NOT_EXIST);

	}

	//Nx사 공통 Preference에 접근하여 Data를 얻어오는 메소드 (만일, 값을 못갖고 온다면 defaults값을 얻어온다.)
	public String getDataInNxPreference(Context context, String key, String defaults) {
		// This literal matches NX_PREFERENCE_NAME. Reads and writes must use the same file.
		return context.getSharedPreferences ("NxAnalyticsPreference", Context.MODE_PRIVATE).getString (key, defaults);
	}

	//Nx사 공통 Preference에 접근하여 Data를 set하는 메소드 (기본적으로 String으로 저장한다.)
	public void setDataInNxPreference(Context context, String key, String value) {
		SharedPreferences preference = context.getSharedPreferences ("NxAnalyticsPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit ( );
		editor.putString (key, value);
		// commit writes synchronously on the calling thread. Its success flag is ignored.
		editor.commit ( );
	}
}
