/*
 * Process-wide debug logger. Its static methods write to android.util.Log only while the flag set
 * by setDebugEnabled is on, and they forward the same message, prefixed with a level letter and
 * the tag, to each registered LogListener. A lazily created singleton holds the listener list.
 */
package kr.co.callalin.utility;

import android.util.Log;

import java.util.ArrayList;

public class Logger {

	/**
	 * Created on first use by the synchronized getLogger, which also allocates the listener list.
	 */
	private static Logger logger;

	/**
	 * Off by default, so the four logging methods do nothing until setDebugEnabled(true) is
	 * called.
	 */
	private static boolean debugEnabled = false;
	
	private ArrayList<LogListener> logListeners;

	public static interface LogListener {
		public void onLog(String message);
	}

	public static synchronized Logger getLogger() {
		if (logger == null) {
			logger = new Logger();
			logger.logListeners = new ArrayList<>();
		}

		return logger;
	}
	
	/**
	 * Duplicates are allowed, so a listener added twice gets each message twice. Remove drops only
	 * the first matching occurrence.
	 */
	public static void addLogListener(LogListener logListener) {
		Logger.getLogger().logListeners.add(logListener);
	}
	
	public static void removeLogListener(LogListener logListener) {
		Logger.getLogger().logListeners.remove(logListener);
	}

	public static void setDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}

	public static boolean isDebugEnabled() {
		return debugEnabled;
	}

	/**
	 * Example: v("Net", "ok") with debug on sends "I/Net: ok" to each listener.
	 */
	public static void v(String tag, String message) {
		if (isDebugEnabled()) {
			Log.d(tag, message);
			
			// The list is non-null once getLogger has run; the emptiness check only skips the
			// loop.
			if (Logger.getLogger().logListeners != null && !Logger.getLogger().logListeners.isEmpty()) {
				for (LogListener logListener : Logger.getLogger().logListeners) {
					logListener.onLog("I/" + tag + ": " + message);
				}
			}
		}
	}

	public static void d(String tag, String message) {
		if (isDebugEnabled()) {
			Log.d(tag, message);
			
			if (Logger.getLogger().logListeners != null && !Logger.getLogger().logListeners.isEmpty()) {
				for (LogListener logListener : Logger.getLogger().logListeners) {
					logListener.onLog("D/" + tag + ": " + message);
				}
			}
		}
	}
	
	public static void w(String tag, String message)
	{
		if (isDebugEnabled()) {
			Log.w(tag, message);

			if (Logger.getLogger().logListeners != null && !Logger.getLogger().logListeners.isEmpty()) {
				for (LogListener logListener : Logger.getLogger().logListeners) {
					logListener.onLog("W/" + tag + ": " + message);
				}
			}
		}
	}
	
	public static void e(String tag, String message)
	{
		if (isDebugEnabled()) {
			Log.e(tag, message);
			
			if (Logger.getLogger().logListeners != null && !Logger.getLogger().logListeners.isEmpty()) {
				for (LogListener logListener : Logger.getLogger().logListeners) {
					logListener.onLog("E/" + tag + ": " + message);
				}
			}
		}
	}
}
