package kr.co.callalin.mdev.android.push.local;

/**
 * 로컬 푸시 알림 하나. pushType 0: time 이 절대 시각, 1: 지금부터의 간격, 2: 지금부터 5초 뒤.
 * time 이 null 이면 취소된 알림이다.
 */
public class NPNotificationData
{
	public String title;

	public String message;

	public String meta;

	public int notificationID;

	public int pushType;

	public Time time;

	public static class Time
	{
		public int year;

		/** 1 ~ 12 */
		public int month;

		public int day;

		public int hour;

		public int minute;

		public int sec;
	}
}
