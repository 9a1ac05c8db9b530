/*
 * Abstract base for social sign-in plugins. Subclasses implement login, logout, profile, friend
 * and token calls, and each call reports through a listener with a result code and, on success, a
 * Bundle keyed by the KEY_* constants below. The base class builds two flows on top of those
 * calls: getFriendsAll pages through getFriends until no page remains, and signIn turns a login
 * Bundle into an NXPProviderAuthenticationInfo. It also lazily opens one private preferences file,
 * whose name is the same for every plugin, through the application context.
 */
package kr.co.callalin.android.sns;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class NPAuthPlugin {

	/**
	 * Bundle keys; note that the stored string can differ from the constant name, e.g. KEY_NAME
	 * stores "KEY_PERSON_NAME".
	 */
	public static final String KEY_TOY_SESSION = "toysession";
	public static final String KEY_TOY_RESULT = "toyresult";

	public static final String KEY_HAS_NEXT = "KEY_HAS_NEXT";
	public static final String KEY_FRIENDS_JSON = "KEY_FRIENDS_JSON";
	public static final String KEY_FRIENDS_IDS_JSON = "KEY_FRIENDS_IDS_JSON";

	public static final String KEY_ID = "KEY_ID";
	public static final String KEY_NAME = "KEY_PERSON_NAME";
	public static final String KEY_EMAIL = "KEY_EMAIL";
	public static final String KEY_URL = "KEY_URL";
	public static final String KEY_POST_ID = "KEY_POST_ID";
	public static final String KEY_FB_BIZ_TOKEN = "KEY_FB_BIZ_TOKEN";
	public static final String KEY_ACCESSTOKEN = "KEY_ACCESSTOKEN";
	public static final String KEY_SECRETTOKEN = "KEY_SECRETTOKEN";
	public static final String KEY_ACCOUNTNAME = "KEY_ACCOUNTNAME";
	public static final String KEY_BIRTHDAY = "KEY_BIRTHDAY";

	public static final String KEY_AGERANGE_MAX = "KEY_AGERANGE_MAX";
	public static final String KEY_AGERANGE_MIN = "KEY_AGERANGE_MIN";
	public static final String KEY_PICTURE_URL = "KEY_PICTURE_URL";
	public static final String KEY_FIRSTNAME = "KEY_FIRSTNAME";
	public static final String KEY_LASTNAME = "KEY_LASTNAME";
	public static final String KEY_MIDDLENAME = "KEY_MIDDLENAME";

	public static final String KEY_GENDER = "KEY_GENDER";
	public static final String KEY_ACH_LIST = "KEY_ACH_LIST";
	public static final String KEY_ACH_ID = "KEY_ACH_ID";
	public static final String KEY_ACH_NAME = "KEY_ACH_NAME";
	public static final String KEY_ACH_TOTAL_STEP = "KEY_ACH_TOTAL_STEP";
	public static final String KEY_ACH_CUR_STEP = "KEY_ACH_CUR_STEP";
	public static final String KEY_ACH_STATE = "KEY_ACH_STATE";
	public static final String KEY_ACH_TYPE = "KEY_ACH_TYPE";

	public static final String KEY_PLAYER_SCORE = "KEY_PLAYER_SCORE";
	public static final String KEY_PLAYER_STATS = "KEY_PLAYER_STATS";

	public static final String KEY_SNS_NAME = "KEY_SNS_NAME";

	/**
	 * Integer gender codes numbered 0 to 3, with GENDER_NONE for no value.
	 */
	public static final int GENDER_MALE = 0;
	public static final int GENDER_FEMALE = 1;
	public static final int GENDER_OTHER = 2;
	public static final int GENDER_NONE = 3;

	/**
	 * Plugin result codes in the 90200 range; NXPAppleSignIn.getFriends reports CODE_NOT_SUPPORT.
	 */
	public static final int CODE_NOT_SUPPORT = 90200;
	public static final int CODE_USER_CANCEL = 90201;
	public static final int CODE_UNKNOWN_ERROR = 90202;
	public static final int CODE_INVITE_FAIL = 90203;

	/**
	 * Used to open the preferences file and to read the package name for the friend limit.
	 */
	protected Context applicationContext;
	/**
	 * Holds whatever setExtraData last stored, protected so subclasses can read it; null until
	 * set.
	 */
	protected String extraData;
	/**
	 * Created on first getPref call and reused afterwards.
	 */
	private SharedPreferences pref;

	/**
	 * Each operation answers through its listener; the base flows treat NXToyErrorCode.SUCCESS as
	 * success and read the Bundle only then.
	 */
	public abstract void login(Activity act, NPAuthListener listener);

	public abstract void logout(Context context, NPAuthListener listener);

	public abstract void getUserInfo(Context context, NPAuthListener listener);

	/**
	 * next=false asks for the first page and next=true for the following one, which is how
	 * getFriendsAll calls it.
	 */
	public abstract void getFriends(Context context, boolean next, NPAuthFriendsListener listener);

	public abstract void getAccessToken(Context context, NPAuthListener listener);

	public abstract void isConnect(Context context, NPAuthListener listener);

	public abstract boolean isConnected();

	public abstract String getServiceName();

	public NPAuthPlugin(Context applicationContext) {
		this.applicationContext = applicationContext;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	/**
	 * The listener is called without a null check, so callers must pass one; it fires once, with
	 * the full list or the first error.
	 */
	public void getFriendsAll(final Context applicationContext, final NPAuthFriendsListener listener) {

		// Shared across every page callback, so each page is appended to the same list.
		final ArrayList<NPAuthUser> userList = new ArrayList<>();

		// The same anonymous listener is passed again for later pages (as this), so one object
		// handles every page in turn.
		getFriends(applicationContext, false, new NPAuthFriendsListener() {
			@Override
			public void onResult(int result, String message, boolean hasNext, List<NPAuthUser> friends) {

				// An error on any page discards the pages already collected and reports a null
				// list.
				if (result != NXToyErrorCode.SUCCESS.getCode()) {
					listener.onResult(result, message, false, null);
					return;
				}

				// Empty or null pages are skipped but still allow paging to continue when hasNext
				// is true.
				if (friends != null && friends.size() > 0) {
					userList.addAll(friends);
				}

				if (hasNext) {
					getFriends(applicationContext, true, this);
				} else {
					// Success is reported with code 0 and an empty message; after three pages of
					// 100, 100 and 40 users, the list holds 240.
					listener.onResult(0, "", false, userList);
					return;
				}
			}
		});
	}

	/**
	 * NXPSignIn 의 signIn: 플러그인 자신의 로그인 결과를 로그인 타입, 회원 id, 이메일, 토큰으로 알려준다.
	 */
	protected void signIn(Activity activity, final int loginType, final NXPProviderAuthenticationListener listener) {
		// Delegates to the subclass login and adapts its Bundle; on success the Bundle is read
		// without a null check.
		login(activity, new NPAuthListener() {
			@Override
			public void onResult(int result, String message, Bundle bundle) {
				if (result != NXToyErrorCode.SUCCESS.getCode()) {
					listener.onFailure(result, message);
					return;
				}
				// The token is passed on as a char array, or null when the Bundle has none.
				String token = bundle.getString(KEY_ACCESSTOKEN);
				listener.onSuccess(new NXPProviderAuthenticationInfo(loginType, bundle.getString(KEY_ID), token == null ? null : token.toCharArray(),
						bundle.getString(KEY_EMAIL), bundle.getString(KEY_FB_BIZ_TOKEN)));
			}
		});
	}

	protected SharedPreferences getPref() {
		// Double-checked: the second test inside the class-wide lock stops a thread that waited on
		// the lock from opening the file again.
		if (pref == null) {
			synchronized (NPAuthPlugin.class) {
				if (pref == null) {
					pref = applicationContext.getSharedPreferences("NPSNSPref", Context.MODE_PRIVATE);
				}
			}
		}
		return pref;
	}

	/**
	 * Returns a fresh editor each call, so changes made on it need commit or apply on that same
	 * editor.
	 */
	protected SharedPreferences.Editor getEditor() {
		return getPref().edit();
	}

	// 샘플에만 친구 10명 제한
	protected int getFriendLimitCount() {
		// Any other package gets 100; the comparison is against the exact package name.
		return "com.callalin.platform.sdk.sample".equals(applicationContext.getPackageName()) ? 10 : 100;
	}


}
