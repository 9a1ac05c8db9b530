/*
 * Wraps android.util.Log behind one static switch: initialize sets isDebug, and each level method
 * forwards to the matching Log call only while that switch is true, dropping the message
 * otherwise. The two-argument overloads pass a null Throwable to the three-argument ones, so each
 * level checks the switch in one place.
 */
package com.callalin.overhit.global;

import android.util.Log;

public class OHLog_GS {

	/**
	 * Starts false, so nothing is logged until initialize(true) runs.
	 */
	private static boolean isDebug = false;

	public static void initialize(boolean isDebugMode) {
		isDebug = isDebugMode;
	}

	public static void d(String TAG, String msg, Throwable var) {
		if(isDebug) {
			Log.d(TAG, msg, var);
		}
	}
	public static void v(String TAG, String msg, Throwable var) {
		if(isDebug) {
			Log.v(TAG, msg, var);
		}
	}
	public static void i(String TAG, String msg, Throwable var) {
		if(isDebug) {
			Log.i(TAG, msg, var);
		}
	}
	public static void w(String TAG, String msg, Throwable var) {
		if(isDebug) {
			Log.w(TAG, msg, var);
		}
	}
	public static void e(String TAG, String msg, Throwable var) {
		if(isDebug) {
			Log.e(TAG, msg, var);
		}
	}
	public static void wtf(String TAG, String msg, Throwable var) {
		if(isDebug) {
			Log.wtf(TAG, msg, var);
		}
	}

	public static void d(String TAG, String msg) {
		d(TAG, msg, null);
	}
	public static void v(String TAG, String msg) {
		v(TAG, msg, null);
	}
	public static void i(String TAG, String msg) {
		i(TAG, msg, null);
	}
	public static void w(String TAG, String msg) {
		w(TAG, msg, null);
	}
	public static void e(String TAG, String msg) {
		e(TAG, msg, null);
	}
	public static void wtf(String TAG, String msg) {
		wtf(TAG, msg, null);
	}
}
