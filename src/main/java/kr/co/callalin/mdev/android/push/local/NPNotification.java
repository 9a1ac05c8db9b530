package kr.co.callalin.mdev.android.push.local;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.callalin.core.toylog.ToyLog;

import kr.co.callalin.npaccount.gcm.NXPBaseFcmMessagingService;
import kr.co.callalin.npaccount.push.service.ToyLocalPushService;

/**
 * 로컬 푸시. 게임이 넘긴 알림을 ToyLocalPushService 로 예약하거나 취소하고,
 * 예약한 알람이 울리면 그 알림을 FCM 서비스의 로컬 푸시 처리로 넘긴다.
 */
public class NPNotification extends BroadcastReceiver
{
	/**
	 * @param json NPNotificationData 하나의 JSON
	 */
	public static void dispatch(Context context, String json)
	{
		context.startService(makeCommand(context, ToyLocalPushService.DISPATCH_COMMAND)
				.putExtra(ToyLocalPushService.KEY_NOTIFICATION_DATA, json));
	}

	/**
	 * @param jsonArray NPNotificationData 목록의 JSON
	 */
	public static void dispatchList(Context context, String jsonArray)
	{
		context.startService(makeCommand(context, ToyLocalPushService.DISPATCH_LIST_COMMAND)
				.putExtra(ToyLocalPushService.KEY_NOTIFICIATON_DATA_LIST, jsonArray));
	}

	public static void cancel(Context context, int[] notificationIDs)
	{
		context.startService(makeCommand(context, ToyLocalPushService.CANCEL_LIST_COMMAND)
				.putExtra(ToyLocalPushService.KEY_NOTIFICATION_IDS, notificationIDs));
	}

	public static Intent makeCommand(Context context, int command)
	{
		return new Intent(context, ToyLocalPushService.class).putExtra(ToyLocalPushService.KEY_COMMAND, command);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		int notificationID = intent.getIntExtra("id", -1);
		NPNotificationData npnd = GNPersistent.get(context, notificationID + "");

		if (npnd == null || npnd.time == null)
		{
			ToyLog.d("Local push " + notificationID + " is canceled.");
			return;
		}

		Bundle messageData = new Bundle();
		messageData.putString(NXPBaseFcmMessagingService.KEY_SUBJECT, npnd.title);
		messageData.putString(NXPBaseFcmMessagingService.KEY_LOCAL_MESSAGE, npnd.message);
		messageData.putString(NXPBaseFcmMessagingService.KEY_META, npnd.meta);
		messageData.putString("isLocalPush", "true");

		new NXPBaseFcmMessagingService().onLocalPush(context, messageData);
	}
}
