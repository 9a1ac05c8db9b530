package com.callalin.core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class NXToastUtil {

	/**
	 * 메인 스레드에서 Toast 를 띄운다.
	 */
	public static void show(final Context context, final String message, final int duration) {
		if (context == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, duration).show();
			}
		});
	}
}
