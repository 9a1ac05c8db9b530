/*
 * Reads typed manifest meta-data, renders the compiled manifest as indented text, and tells
 * whether the app is in the foreground with the screen on. Every typed getter passes a type code
 * to one private lookup, which loads ApplicationInfo with GET_META_DATA and reads the key through
 * the matching Bundle getter. The manifest dump walks parser tokens and carries an indent and a
 * pending tag text from one event to the next.
 */
package com.callalin.core.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.PowerManager;

import com.callalin.core.toylog.ToyLog;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NXApplicationUtil {
	/**
	 * AndroidManifest MetaData Type 정보.
	 */
	private static final int APP_INFO_META_TYPE_INT = 0;
	/**
	 * Codes 0 to 4 pick the Bundle getter in getAppMetaData; any other code leaves the result
	 * null.
	 */
	private static final int APP_INFO_META_TYPE_STRING = 1;
	private static final int APP_INFO_META_TYPE_BOOLEAN = 2;
	private static final int APP_INFO_META_TYPE_DOUBLE = 3;
	private static final int APP_INFO_META_TYPE_FLOAT = 4;

	/**
	 * Bundle.getInt yields 0 when the key is missing or not stored as an int, so a 0 result does
	 * not prove the key exists.
	 */
	public static int getAppMetaDataTypeInteger(Context pContext, String pKey) {
		int metaDataValue = -1;

		try {
			metaDataValue = (Integer) getAppMetaData(pContext, APP_INFO_META_TYPE_INT, pKey);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return metaDataValue;
	}

	public static String getAppMetaDataTypeString(Context pContext, String pKey) {

		String metaDataValue = null;

		// Bundle.getString gives null for a missing or non-string value, and instanceof is false
		// for null, so null is returned then.
		Object object = getAppMetaData(pContext, APP_INFO_META_TYPE_STRING, pKey);

		if (object instanceof String) {
			metaDataValue = (String) object;
		}

		return metaDataValue;
	}

	public static boolean getAppMetaDataTypeBoolean(Context pContext, String pKey) {
		boolean metaDataValue = false;

		try {
			// Bundle.getBoolean answers false both for a missing key and for a stored false.
			metaDataValue = (Boolean) getAppMetaData(pContext, APP_INFO_META_TYPE_BOOLEAN, pKey);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return metaDataValue;
	}

	public static double getAppMetaDataTypeDouble(Context pContext, String pKey) {
		double metaDataValue = -1;

		try {
			metaDataValue = (Double) getAppMetaData(pContext, APP_INFO_META_TYPE_DOUBLE, pKey);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return metaDataValue;
	}

	public static float getAppMetaDataTypeFloat(Context pContext, String pKey) {
		float metaDataValue = -1;

		try {
			metaDataValue = (Float) getAppMetaData(pContext, APP_INFO_META_TYPE_FLOAT, pKey);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return metaDataValue;
	}

	private static Object getAppMetaData(Context pContext, int pTypeInfo, String pKey) {
		final PackageManager packageManager = pContext.getPackageManager();

		ApplicationInfo aInfo;
		Object metaDataValue = null;

		try {
			// GET_META_DATA is needed, since without it ApplicationInfo.metaData is left unfilled.
			aInfo = packageManager.getApplicationInfo(pContext.getPackageName(), PackageManager.GET_META_DATA);

			switch (pTypeInfo) {
				case APP_INFO_META_TYPE_INT:
					metaDataValue = aInfo.metaData.getInt(pKey);
					break;
				case APP_INFO_META_TYPE_STRING:
					metaDataValue = aInfo.metaData.getString(pKey);
					break;
				case APP_INFO_META_TYPE_BOOLEAN:
					metaDataValue = aInfo.metaData.getBoolean(pKey);
					break;
				case APP_INFO_META_TYPE_DOUBLE:
					metaDataValue = aInfo.metaData.getDouble(pKey);
					break;
				case APP_INFO_META_TYPE_FLOAT:
					metaDataValue = aInfo.metaData.getFloat(pKey);
					break;
				default:
					break;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return metaDataValue;
	}

	public static String getAndroidManifest(Activity activity) {
		String result = "";
		int eventType;
		int i;
		int attr;
		String tagName = "";
		try {
			// Opens this package's compiled manifest through the AssetManager of a package
			// context, so the parser yields its tags and attributes.
			XmlResourceParser parser = activity.getApplicationContext().createPackageContext(activity.getPackageName(), 0).getAssets().openXmlResourceParser("AndroidManifest.xml");

			String indent = "";
			StringBuilder builder = new StringBuilder();
			// Holds the start tag still being built; it goes into builder, with its closing '>',
			// only when the next START_TAG arrives.
			String tagText = "";
			while (true) {
				eventType = parser.nextToken();
				if(eventType == XmlPullParser.END_DOCUMENT){
					break;
				}

				if(eventType == XmlPullParser.START_TAG ){
					if (tagText.length() > 0) {
						builder.append(tagText + ">\n");
					}
					indent += "    ";
					tagName = parser.getName();
					tagText = indent + "<" + tagName;
				}

				// One space plus one per character of the current tag name: for 'activity' that is
				// nine spaces, which lines later attributes up just past '<activity'.
				String valueInfo = " ";
				for(i = 0; i<tagName.length(); i++){
					valueInfo += " ";
				}

				// getAttributeCount returns -1 for any event other than START_TAG, so attributes
				// are added only right after a start tag.
				for (attr = 0; attr< parser.getAttributeCount(); attr++) {
					if(attr > 0){
						// Attributes after the first start a new line, and every name gets an
						// android: prefix whatever its namespace.
						tagText += indent + valueInfo + " android:" + parser.getAttributeName(attr) +  "=\"" + parser.getAttributeValue(attr);
					}else{
						tagText += " android:" + parser.getAttributeName(attr) +  "=\"" + parser.getAttributeValue(attr);
					}

					// Only the last attribute has no trailing newline, so the '>' appended later
					// stays on its line.
					tagText += attr == parser.getAttributeCount() -1 ? "\"" : "\"\n";
				}

				if(eventType == XmlPullParser.END_TAG){
					// End tags print nothing; they remove four spaces of indent and never go below
					// empty.
					i = indent.length();
					if(i > 3){
						i -= 4;
					}else{
						i = 0;
					}
					indent = indent.substring(0, i);
				}
			}

			parser.close();
			result = builder.toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			result = "Manifest Read fail." + e.toString();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			result = "Manifest Read fail." + e.toString();
		} catch (IOException e) {
			e.printStackTrace();
			result = "Manifest Read fail." + e.toString();
		} catch (RuntimeException e) {
			e.printStackTrace();
			result = "Manifest Read fail." + e.toString();
		} catch (Exception e) {
			e.printStackTrace();
			result = "Manifest Read fail." + e.toString();
		} catch (Throwable e) {
			e.printStackTrace();
			result = "Manifest Read fail. " + e.toString();
		}

		return result;
	}

	public static boolean isRunningForeground(Context context) {
		ToyLog.d("isRunningForeground. build version:" + Build.VERSION.SDK_INT);

		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// isInteractive exists from KITKAT_WATCH on, and older builds use isScreenOn; a screen
		// that is off counts as background whatever the process state.
		boolean isScreenOn = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? pm.isInteractive() : pm.isScreenOn();
		if (!isScreenOn) {
			return false;
		}

		// Before LOLLIPOP the top task's package is compared with this package; an empty task list
		// leaves cn empty, giving false.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
			String cn = "";
			if (list != null && list.size() > 0) {
				ActivityManager.RunningTaskInfo appProcess = list.get(0);
				cn = appProcess.topActivity.getPackageName();
			}
			String currentPackageName = context.getPackageName();
			return currentPackageName.equals(cn);
		} else {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// From LOLLIPOP on, true only if a process with IMPORTANCE_FOREGROUND lists this
			// package in its pkgList; a null or empty list gives false.
			List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
			if (appProcesses != null && appProcesses.size() > 0) {
				for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
					if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						for (String activeProcess : appProcess.pkgList) {
							if (activeProcess.equals(context.getPackageName())) {
								return true;
							}
						}
					}
				}
			}

			return false;
		}
	}
}
