/*
 * Public-field record of one user's profile, as delivered in lists to NPAuthFriendsListener.
 */
package kr.co.callalin.android.sns;

public class NPAuthUser {
	public String memID;
	public String name;
	public String accountName;
	public String email;
	public String birthDay;
	public String pictureURL;
	public int agerangeMax;
	public int agerangeMin;
	public int gender;
	public String firstName;
	public String lastName;
}
