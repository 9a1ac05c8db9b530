package kr.co.callalin.mdev.android.push.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.callalin.core.util.NXJsonUtil;

/**
 * 예약된 로컬 푸시 알림을 알림 id 별로 preference 에 저장한다.
 */
public class GNPersistent
{
	private static final String PREFERENCE_NAME = "NotificationData";

	public static NPNotificationData get(Context context, String id)
	{
		String json = getPreferences(context).getString(id, null);

		return json == null ? null : NXJsonUtil.fromObject(json, NPNotificationData.class);
	}

	public static void safe(Context context, NPNotificationData notificationData)
	{
		getPreferences(context).edit().putString(notificationData.notificationID + "", NXJsonUtil.toJsonString(notificationData)).commit();
	}

	public static SparseArray<NPNotificationData> getAll(Context context)
	{
		SparseArray<NPNotificationData> notificationDatas = new SparseArray<NPNotificationData>();

		for (Object json : getPreferences(context).getAll().values())
		{
			NPNotificationData notificationData = NXJsonUtil.fromObject((String) json, NPNotificationData.class);

			notificationDatas.put(notificationData.notificationID, notificationData);
		}

		return notificationDatas;
	}

	public static void deleteAll(Context context)
	{
		getPreferences(context).edit().clear().commit();
	}

	private static SharedPreferences getPreferences(Context context)
	{
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}
}
