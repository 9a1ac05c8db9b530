package com.callalin.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class NXPackageUtil {

	/**
	 * @return 앱의 versionCode. 알 수 없으면 0.
	 */
	public static int getAppVersionCode(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionCode;
		} catch (Exception e) {
			return 0;
		}
	}
}
