/*
 * Schedules and cancels local notifications with AlarmManager. Intents carry an integer command,
 * and onHandleIntent parses JSON notification data, optionally base64-decoding its title, message
 * and meta. dispatch then saves the record through GNPersistent and sets an exact alarm that
 * broadcasts to NPNotification, with the notification ID as both the action and the "id" extra.
 * Cancelling rebuilds an equal PendingIntent so AlarmManager can match and drop it, and marks the
 * stored record by setting its time to null. cancelAll walks the IDs kept in GNPersistent.
 */
package kr.co.callalin.npaccount.push.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.SparseArray;

import com.google.gson.reflect.TypeToken;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.platform.store.internal.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kr.co.callalin.mdev.android.push.local.GNPersistent;
import kr.co.callalin.mdev.android.push.local.NPNotification;
import kr.co.callalin.mdev.android.push.local.NPNotificationData;

public class ToyLocalPushService extends IntentService
{
	/**
	 * Int extra that picks one of the five command values below. When it is absent, the default -1
	 * matches no case and the intent is ignored.
	 */
	public static final String KEY_COMMAND = "command";

	/**
	 * Boolean extra, false by default. When true, title, message and meta are base64-decoded after
	 * JSON parsing, for both the single and the list dispatch commands.
	 */
	public static final String KEY_NOTIFICATION_BASE64_ENCODED = "notification_base64_encoded";

	public static final String KEY_NOTIFICATION_ID = "notification_id";

	/**
	 * Int array extra, read only by CANCEL_LIST_COMMAND.
	 */
	public static final String KEY_NOTIFICATION_IDS = "notification_ids";

	public static final String KEY_NOTIFICATION_DATA = "notification_data";

	/**
	 * JSON array of NPNotificationData, read only by DISPATCH_LIST_COMMAND.
	 */
	public static final String KEY_NOTIFICIATON_DATA_LIST = "notification_data_list";

	public static final int DISPATCH_COMMAND = 0;

	public static final int DISPATCH_LIST_COMMAND = 1;

	public static final int CANCEL_COMMAND = 2;

	public static final int CANCEL_LIST_COMMAND = 3;

	public static final int CANCEL_ALL_COMMAND = 4;

	public ToyLocalPushService ()
	{
		super("ToyLocalPushService");
	}

	@Override
	protected void onHandleIntent (Intent intent)
	{
		if (intent != null)
		{
			int command = intent.getIntExtra(KEY_COMMAND, -1);

			switch (command)
			{
			case DISPATCH_COMMAND:
				NPNotificationData notificationData = null;

				try
				{
					String notificationDataJson = intent.getStringExtra(KEY_NOTIFICATION_DATA);
					// If parsing fails, notificationData stays null and the case breaks without
					// scheduling anything.
					notificationData = NXJsonUtil.fromObject(notificationDataJson, NPNotificationData.class);
				}
				catch (Exception e)
				{
					ToyLog.d("Failed to parse local push notification data : " + e.toString());

					e.printStackTrace();
				}

				if (notificationData != null)
				{
					// base64 decoding.
					if (intent.getBooleanExtra(KEY_NOTIFICATION_BASE64_ENCODED, false))
					{
						notificationData.title = Utility.base64DecodeStr(notificationData.title);
						notificationData.message = Utility.base64DecodeStr(notificationData.message);
						notificationData.meta = Utility.base64DecodeStr(notificationData.meta);
					}

					dispatch(ToyLocalPushService.this.getApplicationContext(), notificationData);
				}

				break;

			case DISPATCH_LIST_COMMAND:
				List<NPNotificationData> notificationDataList = null;

				try
				{
					// notificationDataList 역직렬화
					final Type type = new TypeToken<ArrayList<NPNotificationData>>()
					{}.getType();
					// The anonymous TypeToken subclass captures ArrayList<NPNotificationData>, so
					// the parser gets the element type that erasure would otherwise lose.
					String notificationDataListJson = intent.getStringExtra(KEY_NOTIFICIATON_DATA_LIST);
					notificationDataList = (List<NPNotificationData>) NXJsonUtil.fromObject(notificationDataListJson, type);
				}
				catch(Exception e)
				{
					ToyLog.d("Failed to parse local push notification data list : " + e.toString());

					e.printStackTrace();
				}

				// notificationData List 디스패치 처리.
				if (notificationDataList != null)
				{
					// Read once outside the loop, so the flag applies to every element of the list
					// alike.
					final boolean isBase64Encoded = intent.getBooleanExtra(KEY_NOTIFICATION_BASE64_ENCODED, false);

					for (NPNotificationData data : notificationDataList)
					{
						// base64 decoding.
						if (isBase64Encoded)
						{
							data.title = Utility.base64DecodeStr(data.title);
							data.message = Utility.base64DecodeStr(data.message);
							data.meta = Utility.base64DecodeStr(data.meta);
						}

						dispatch(ToyLocalPushService.this.getApplicationContext(), data);
					}
				}

				break;

			case CANCEL_COMMAND:
				// A missing extra yields -1, which is passed on to cancel unchanged.
				int notificationID = intent.getIntExtra(KEY_NOTIFICATION_ID, -1);

				cancel(ToyLocalPushService.this.getApplicationContext(), notificationID);

				break;

			case CANCEL_LIST_COMMAND:
				int[] notificationIDs = intent.getIntArrayExtra(KEY_NOTIFICATION_IDS);

				for (int id : notificationIDs)
				{
					cancel(ToyLocalPushService.this.getApplicationContext(), id);
				}

				break;

			case CANCEL_ALL_COMMAND:
				cancelAll(ToyLocalPushService.this.getApplicationContext());

				break;
			}
		}
	}

	public void cancel (Context context, int notificationID)
	{
		internalCancel(context, notificationID);
	}

	/**
	 * Cancels the alarm for every ID in the persistent store, treating each SparseArray key as a
	 * notification ID. The records stay stored, each with a null time.
	 */
	public void cancelAll(Context context)
	{
		SparseArray<NPNotificationData> notificationDatas = getLocalNotifications(context);
		for (int i = 0; i < notificationDatas.size(); i++)
		{
			int key = notificationDatas.keyAt(i);

			ToyLog.d("KeyAt " + key);

			internalCancel(context, key);
		}
	}

	private void internalCancel (Context context, int notificationID)
	{
		// Records are keyed by the decimal string of the notification ID.
		NPNotificationData npnd = GNPersistent.get(context, notificationID + "");

		if (null != npnd)
		{
			// A null time marks the record as cancelled, and the record is saved back rather than
			// deleted.
			npnd.time = null;

			GNPersistent.safe(context, npnd);
		}

		Intent npnIntent = new Intent(context, NPNotification.class);

		// AlarmManager 커스텀 타입 추가
		npnIntent.setAction(notificationID + "");
		npnIntent.putExtra("id", notificationID);

		// Intent equality compares the component and the action but not the extras. Rebuilding the
		// same component, action and request code 0 as dispatch therefore yields a PendingIntent
		// that matches the scheduled alarm. The per-ID action keeps alarms for different IDs apart
		// even though they share request code 0.
		PendingIntent npnPendingIntent = PendingIntent
				.getBroadcast(context, 0, npnIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		try
		{
			alarmManager.cancel(npnPendingIntent);

			// Also cancels the PendingIntent itself, so it no longer exists after the alarm is
			// removed.
			npnPendingIntent.cancel();
		}
		catch(Exception e)
		{
			ToyLog.d("AlarmManager.cancel() or PendingIntent.cancel() error message : " + e.getMessage());
		}
	}

	public static SparseArray<NPNotificationData> getLocalNotifications(Context context)
	{
		return GNPersistent.getAll(context);
	}

	@Deprecated
	public static void clearLocalNotifications(Context context)
	{
		GNPersistent.deleteAll(context);
	}

	/**
	 * Works out the fire time from pushType, persists the record, then sets a wake-up alarm at
	 * that time. Any pushType other than 0, 1 or 2 leaves the calendar at the current time.
	 */
	public static void dispatch(Context context, NPNotificationData npnd)
	{
		Calendar c = Calendar.getInstance();

		// pushType 1: time is an offset from now, converted to an absolute calendar time (pushType 0)
		if (npnd.pushType == 1)
		{
			// Each field of time is added as an offset. For example, day 1, hour 2, sec 30 and the
			// rest 0 moves the calendar 1 day, 2 hours and 30 seconds past now.
			c.add(Calendar.YEAR, npnd.time.year);
			c.add(Calendar.MONTH, npnd.time.month);
			c.add(Calendar.DAY_OF_MONTH, npnd.time.day);
			c.add(Calendar.HOUR_OF_DAY, npnd.time.hour);
			c.add(Calendar.MINUTE, npnd.time.minute);
			c.add(Calendar.SECOND, npnd.time.sec);

			// The record is rewritten as an absolute pushType 0 time. A stored copy read later
			// therefore names the same moment instead of being offset again.
			npnd.pushType = 0;

			npnd.time.year = c.get(Calendar.YEAR);
			// Calendar months run from 0, so 1 is added to store a month from 1 to 12.
			npnd.time.month = c.get(Calendar.MONTH) + 1;
			npnd.time.day = c.get(Calendar.DATE);
			npnd.time.hour = c.get(Calendar.HOUR_OF_DAY);
			npnd.time.minute = c.get(Calendar.MINUTE);
			npnd.time.sec = c.get(Calendar.SECOND);
		}
		else if (npnd.pushType == 0)
		{
			c.set(Calendar.YEAR, npnd.time.year);
			// The stored month runs from 1 to 12, so 1 is subtracted for Calendar.
			c.set(Calendar.MONTH, npnd.time.month - 1);
			c.set(Calendar.DAY_OF_MONTH, npnd.time.day);
			c.set(Calendar.HOUR_OF_DAY, npnd.time.hour);
			c.set(Calendar.MINUTE, npnd.time.minute);
			c.set(Calendar.SECOND, npnd.time.sec);
		}
		else if (npnd.pushType == 2)
		{
			// Fires five seconds from now, and time is left as it came in, possibly null.
			c.add(Calendar.SECOND, 5);
		}

		ToyLog.d("dispatch alarm regist calendar = " + c);

		// a notification without time (pushType 2) is kept with a default one: a null time marks a cancelled notification
		if (npnd.time == null)
		{
			npnd.time = new NPNotificationData.Time();
		}

		// The record is persisted before the alarm is set, so it stays stored even if setting the
		// alarm fails below.
		GNPersistent.safe(context, npnd);

		Intent npnIntent = new Intent(context, NPNotification.class);

		// AlarmManager 커스텀 타입 추가
		npnIntent.setAction(npnd.notificationID + "");
		npnIntent.putExtra("id", npnd.notificationID);

		// With FLAG_UPDATE_CURRENT, dispatching the same ID again updates the extras of the
		// existing PendingIntent. Setting an alarm with an equal PendingIntent replaces the
		// earlier alarm for that ID.
		PendingIntent npnPendingIntent = PendingIntent
				.getBroadcast(context, 0, npnIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		try
		{
			// From API 23, setExactAndAllowWhileIdle lets the alarm fire in Doze. From API 19, set
			// is inexact, so setExact is used. Older versions keep set, which is exact there.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), npnPendingIntent);
			}
			else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			{
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), npnPendingIntent);
			}
			else
			{
				alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), npnPendingIntent);
			}
		}
		catch(Exception e)
		{
			// A failure is only logged, and the record saved above is kept.
			ToyLog.d("AlarmManager.set() failed. error message : " + e.getMessage());
		}
	}
}
