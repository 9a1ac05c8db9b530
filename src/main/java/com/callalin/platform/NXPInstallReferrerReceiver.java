/*
 * Relays an install-referrer broadcast to other receivers named in this receiver's manifest
 * meta-data. onReceive logs the referrer extra and calls dispatchEvent. dispatchEvent looks up the
 * receiver entry with GET_META_DATA and treats each meta-data value as a class name. It
 * instantiates each class by reflection and calls its onReceive with the same context and intent.
 */
package com.callalin.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.callalin.core.toylog.ToyLog;

import java.util.Set;

/**
 * Receives the INSTALL_REFERRER broadcast and forwards it to every
 * receiver class listed in this receiver's meta-data.
 */
public class NXPInstallReferrerReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String referralValue = intent.getStringExtra("referrer");
		ToyLog.dd("isOrderedBroadCast:"+this.isOrderedBroadcast()+", resultCode:"+getResultCode()+", resultData:"+getResultData());
		ToyLog.dd("onReceive Context:"+context+" intent:"+intent);
		ToyLog.dd("referrer:"+referralValue);
		
		this.dispatchEvent(context, intent);
	}

	private void dispatchEvent(Context context, Intent intent) {
		if (intent == null) {
			ToyLog.d("intent is null in dispatchEvent");
			return;
		}
		
		try {
			ToyLog.dd("componentName:"+intent.getComponent());
			// Reads the meta-data of the receiver that the intent's component names.
			final ActivityInfo mInfo = context.getPackageManager().getReceiverInfo(intent.getComponent(), PackageManager.GET_META_DATA);

			Set<String> metaKeys = mInfo.metaData.keySet();
			for (String mKey : metaKeys) {
				String receiverName = mInfo.metaData.getString(mKey);
				ToyLog.dd("meta key:"+mKey+" , meta value:"+receiverName);
				
				try {
					Class<?> cls = Class.forName(receiverName);
					// Each class needs a public no-argument constructor and must extend
					// BroadcastReceiver; otherwise the exception is logged and the loop moves on
					// to the next key.
					BroadcastReceiver receiver = (BroadcastReceiver) cls.newInstance();
					if (receiver != null) {
						receiver.onReceive(context, intent);
					}
				} catch (Exception e) {
					ToyLog.dd("BroadcastReceiver class not found. name:"+receiverName);
					continue;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			ToyLog.dd("Package name not found. error:"+e.toString());
		}
	}
}
