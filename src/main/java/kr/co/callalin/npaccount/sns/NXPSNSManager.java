/*
 * Links the signed-in account to social network logins and looks up SNS friends, through
 * per-service auth plugins from NXPProviderManager and server requests sent by
 * NXToyRequestPostman. The connect and disconnect flows first log in or out through the plugin and
 * then link or unlink the member on the server. They record the outcome in NXToySessionManager's
 * per-SNS enable flag, which queryAllConnectionStatus later reads. The friend queries send the
 * plugin's friend IDs to the server and pair each returned NPSN with the friend at the same index,
 * splitting them into friends and invite candidates. The token and status queries visit every
 * registered plugin in turn through one listener that re-registers itself. The fb* helpers forward
 * to the NPFacebook provider, and every result reaches the caller only through listener callbacks.
 */
package kr.co.callalin.npaccount.sns;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToyUserInfo;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.toylog.constant.NXToyIntegrationTestCode;
import com.callalin.npaccount.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.callalin.android.sns.NPAuthFriendsListener;
import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.android.sns.NPAuthUser;
import kr.co.callalin.android.sns.facebook.NPFacebook;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.NXPProviderManager;
import kr.co.callalin.npaccount.auth.request.NXToyGetNPSNsRequest;
import kr.co.callalin.npaccount.auth.request.NXToyLinkMemIDtoNPSNRequest;
import kr.co.callalin.npaccount.auth.request.NXToyUnlinkMemIDtoNPSNRequest;
import kr.co.callalin.npaccount.auth.result.NXAuthConnectionStatusListResult;
import kr.co.callalin.npaccount.auth.result.NXAuthResult;
import kr.co.callalin.npaccount.auth.result.NXAuthTokenResult;
import kr.co.callalin.npaccount.auth.result.NXToyAppLinkDataResult;
import kr.co.callalin.npaccount.auth.result.NXToyFriendsResult;
import kr.co.callalin.npaccount.auth.result.NXToyMapResult;
import kr.co.callalin.npaccount.auth.result.NXToyNPSNsResult;
import kr.co.callalin.npaccount.auth.result.NXToyUserInfoResult;
import kr.co.callalin.npaccount.auth.result.model.NXAuthConnectionStatus;
import kr.co.callalin.npaccount.auth.result.model.NXAuthToken;
import kr.co.callalin.toy.listener.NPListener;

/**
 * NXPSNSManager 클래스는 통합 계정 SNS 서비스 매니지먼트입니다.
 * @class NXPSNSManager
 */
public class NXPSNSManager {
	/**
	 * SNS 친구 목록을 조회할 때 친구 목록을 구분하기 위한 인자값입니다.
	 * @group SNS
	 */
	public static final String FRIEND_FILTER_TYPE_FRIENDS = "friends";
	
	/**
	 * SNS 친구 목록을 조회할 때 초대 친구 목록을 구분하기 위한 인자값입니다.
	 * @group SNS
	 */
	public static final String FRIEND_FILTER_TYPE_INVITES = "invites";
	
	/**
	 * Holder idiom: the JVM initialises Singleton once, under its own lock, on first access.
	 * Concurrent first callers of getInstance therefore all receive the same object without
	 * explicit locking.
	 */
	private static class Singleton{
		private static final NXPSNSManager instance = new NXPSNSManager();
	}
	/**
	 * The manager has no instance fields. All shared state lives in NXToySessionManager and in the
	 * providers, so this one object only routes calls.
	 */
	public static NXPSNSManager getInstance(){
		return Singleton.instance;
	}
	
	/**
	 * SNS 로그인 후 현재 계정과 SNS를 연결합니다. NPListener로 결과를 돌려받습니다.
	 * @param activity
	 * @param withSnsType
	 * @param listener
	 * @group SNS
	 */
	public void connectToNpsn(Activity activity, final int withSnsType, NPListener listener) {
		// getSnsProvider resolves only the facebook and twitter types. Any other type ends here
		// with a bare NXToyResult, so this early reply carries no requestTag and none of the
		// fields set on snsResult below.
		final NPAuthPlugin snsPlugin = getSnsProvider(withSnsType);
		if (snsPlugin == null) {
			if (listener != null) {
				listener.onResult(new NXToyResult(NXToyErrorCode.UNSUPPORTED.getCode(), "Unsupported type", "Unsupported type"));
			}
			return;
		}
		
		Context applicationContext = activity.getApplicationContext();
		// snsResult is built once and captured by the nested callbacks. Failure paths overwrite
		// its three error fields, and the success path hands it back with those fields as
		// constructed.
		final NXAuthResult snsResult = new NXAuthResult();
		final NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(applicationContext);
		
		snsResult.result.type = withSnsType;
		snsResult.result.name = snsPlugin.getServiceName();
		
		snsResult.requestTag = NXToyRequestTag.getSnsConnectCodeFromSnsType(withSnsType);
		
		final NXPApplicationConfigManager appConfig = NXPApplicationConfigManager.getInstance();
		// The config flag is inverted here, so true means a guest session must be refused below.
		boolean disableSnsLinkWithGuestAccount = !appConfig.isSupportSnsConnectWithGuest();
		
		NXToySessionManager sessionManager = NXToySessionManager.getInstance();
		int memType = sessionManager.getSession().getType();
		
		// Both refusals happen before any plugin UI is shown. A guest is blocked only when the app
		// config disallows guest linking.
		if ((memType == NXToyLoginType.LoginTypeGuest.getValue()) && disableSnsLinkWithGuestAccount) {
			snsResult.errorCode = NXToyErrorCode.SNS_DONT_CONNECT_WITH_GUEST.getCode();
			snsResult.errorText = localeManager.getString(R.string.npres_dont_connect_with_guest);
			snsResult.errorDetail = "The guest account cannot use the SNS connection.";
			if (listener != null) { listener.onResult(snsResult); }
			return;
		}
		// memType and withSnsType share the NXToyLoginType numbering. A session already logged in
		// through this very SNS cannot link it again, for example facebook on facebook.
		if (memType == withSnsType) {
			snsResult.errorCode = NXToyErrorCode.SNS_ALREADY_LOGIN.getCode();
			snsResult.errorText = localeManager.getString(R.string.npres_already_login);
			snsResult.errorDetail = "already login";
			
			if (listener !=null) { listener.onResult(snsResult); }
			return;
		}
		
		// The plugin login is posted to the activity's UI thread, so connectToNpsn returns before
		// any result exists. The listener is called later from inside the plugin and postman
		// callbacks.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//sns로그인을 시도합니다.
				snsPlugin.login(activity, new NPAuthListener() {
					@Override
					public void onResult(int result, String errorDetail, Bundle bundle) {
						
						// A failed plugin login never reaches the server. The caller gets the
						// plugin's own code, the localized login-failed text and the plugin's
						// detail string.
						if (result != NXToyErrorCode.SUCCESS.getCode()) {
							snsResult.errorCode = result;
							snsResult.errorText = localeManager.getString(R.string.npres_loginfailed);
							snsResult.errorDetail = errorDetail;
							
							if (listener != null) { listener.onResult(snsResult); }
						}else {
							// On plugin success the SNS user ID is read from the bundle key
							// KEY_ID. It is sent with the SNS type so the server can attach it to
							// the current member.
							NXToyLinkMemIDtoNPSNRequest linkRequest = new NXToyLinkMemIDtoNPSNRequest(bundle.getString("KEY_ID"), withSnsType);
							NXToyRequestPostman.getInstance().postRequest(linkRequest, new NXToyRequestListener() {
								@Override
								public void onComplete(NXToyResult linkResponse) {
									//성공인 경우 연결이 완료됩니다
									//그 외 에러인 경우 로그아웃이 진행됩니다
									if (linkResponse.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
										// The logout passes a null listener, so its outcome is not
										// awaited or reported. Only the server's error fields are
										// copied into snsResult.
										snsPlugin.logout(activity, null);
										snsResult.errorCode = linkResponse.errorCode;
										snsResult.errorText = linkResponse.errorText;
										snsResult.errorDetail = linkResponse.errorDetail;
										
										// The session enable flag is the second half of the
										// connection check in queryAllConnectionStatus. A failed
										// link clears it even if an earlier connect had set it.
										NXToySessionManager.getInstance().setSnsEnable(withSnsType, false);
									}else {
										NXToySessionManager.getInstance().setSnsEnable(withSnsType, true);
									}
									// This single call serves both branches. The listener hears
									// exactly once per server reply, with the server's error on
									// failure or the untouched snsResult on success.
									if (listener != null) { listener.onResult(snsResult); }
								}
							});
						}
					}
				});
			}
		});
	}
	
	/**
	 * 지원되는 SNS 플러그인들의 로그아웃 메소드를 호출합니다. 플러그인 자체의 로그아웃 메소드를 호출하므로
	 * 통합 계정 SNS서버와 연동하지 않습니다.
	 * @param context
	 * @group SNS
	 */
	public void disconnectAll(Context context) {
		// Logout runs locally in each plugin only. No unlink request is sent and the session's
		// per-SNS enable flags are left as they are.
		List<NPAuthPlugin> plugins = NXPProviderManager.getInstance().getAllSNSList();
		for(NPAuthPlugin p : plugins)
		{
			// Each logout gets a null listener, so every plugin is asked in turn without waiting
			// for or collecting its result.
			p.logout(context, null);
		}
	}
	
	/**
	 * 지정한 SNS 플러그인의 로그아웃 메소드를 호출합니다. 내부에서는 SNS 플러그인의 
	 * 로그아웃 메소드를 직접 호출하기 때문에 서버와 통신하지 않습니다.
	 * @param context
	 * @param disconnectSnsType
	 * @param listener
	 * @group SNS
	 */
	public void disconnect(Context context, int disconnectSnsType, final NPAuthListener listener)
	{
		// The same facebook/twitter filter as connectToNpsn applies here, so other types never
		// reach a plugin.
		NPAuthPlugin snsPlugin = getSnsProvider(disconnectSnsType);
		
		// An unsupported type is reported with the SNS_DONT_DISCONNECT_LOGINED_SNS code and text
		// and a null bundle. No logout takes place.
		if (snsPlugin == null) {
			if (listener != null) {
				NXToyLocaleManager localeMan = NXToyLocaleManager.getInstance(context);
				String errorText = localeMan.getStringEx(R.string.npres_dont_disconnect_logined_sns, "");
				
				listener.onResult(NXToyErrorCode.SNS_DONT_DISCONNECT_LOGINED_SNS.getCode(), errorText, null);
			}
		}else {
			// The caller's NPAuthListener is handed straight to the plugin, so its result arrives
			// unchanged and without any server round trip.
			snsPlugin.logout(context, listener);
		}
	}
	
	/** 
	 * SNS로부터 로그아웃하고 NPSN과의 연동을 해지합니다. 현재 로그인된 SNS는 해지할 수 없습니다.
	 * @param context
	 * @param disconnectSnsType
	 * @param listener
	 * @group SNS
	 */
	public void disconnectFromNpsn(final Context context, final int disconnectSnsType, final NPListener listener) {
		// Unsupported types return a bare NXToyResult before snsResult is built, mirroring
		// connectToNpsn.
		final NPAuthPlugin snsPlugin = getSnsProvider(disconnectSnsType);
		if (snsPlugin == null) {
			if (listener != null) {
				listener.onResult(new NXToyResult(NXToyErrorCode.UNSUPPORTED.getCode(), "Unsupported type", "Unsupported type"));
			}
			return;
		}
		
		final NXAuthResult snsResult = new NXAuthResult();
		
		final NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(context);
		
		snsResult.result.type = disconnectSnsType;
		snsResult.result.name = snsPlugin.getServiceName();
		
		snsResult.requestTag = NXToyRequestTag.getSNSDisconnectCodeFromSnsType(disconnectSnsType);
		
		NXToySessionManager sessionManager = NXToySessionManager.getInstance();
		int currentLoginType = sessionManager.getSession().getType();
		// The SNS the session is currently logged in with cannot be unlinked. With a null listener
		// the method still returns here silently.
		if (disconnectSnsType == currentLoginType) {
			
			ToyLog.d("Disconnect With NPSN. CurrentLoginType :" + currentLoginType + ", snsType :" + disconnectSnsType);
			
			if (listener != null) {
				snsResult.errorCode = NXToyErrorCode.SNS_DONT_DISCONNECT_LOGINED_SNS.getCode();
				snsResult.errorText = localeManager.getStringEx(R.string.npres_dont_disconnect_logined_sns, "");
				snsResult.errorDetail = "Do not logout logined sns";
				
				listener.onResult(snsResult);
			}
			return;
		}
		
		// The order is fixed: plugin logout first, and the server unlink only after a successful
		// logout. A failed logout reports back without contacting the server or touching the
		// enable flag.
		snsPlugin.logout(context, new NPAuthListener() {
			@Override
			public void onResult(int result, String errorDetail, Bundle bundle) {
				if (result != NXToyErrorCode.SUCCESS.getCode())
				{
					snsResult.errorCode = result;
					// No localized string is used on this path. The plugin's detail text fills
					// both errorText and errorDetail.
					snsResult.errorText = errorDetail;
					snsResult.errorDetail = errorDetail;
					if (listener != null) { listener.onResult(snsResult); }
				}
				else {
					
					NXToyUnlinkMemIDtoNPSNRequest disconnectRequest = new NXToyUnlinkMemIDtoNPSNRequest(disconnectSnsType);
					
					NXToyRequestPostman.getInstance().postRequest(disconnectRequest, new NXToyRequestListener() {
						@Override
						public void onComplete(NXToyResult unlinkResult) {
							ToyLog.d("unlink result:" + unlinkResult);
							// If the server refuses the unlink, the plugin has already logged out
							// but the session enable flag keeps its previous value.
							if (unlinkResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
								snsResult.errorCode = unlinkResult.errorCode;
								snsResult.errorText = unlinkResult.errorText;
								snsResult.errorDetail = unlinkResult.errorDetail;
							}else {
								// The flag is cleared only when the server confirms the unlink.
								// queryAllConnectionStatus will then report this SNS as
								// disconnected.
								NXToySessionManager.getInstance().setSnsEnable(disconnectSnsType, false);
							}
							if (listener != null) { listener.onResult(snsResult); }
						}
					});
					
				}
			}
		});
	}
	
	/**
	 * SNS 유저 정보를 조회합니다. SNS로 부터 가져오며, NPSN 서버와는 연동하지 않습니다.
	 * NXToySessionManager에(클라이언트 캐싱) 저장된 정보를 가져오는 것이 아니므로 로컬에 
	 * 저장하지 않습니다.
	 * @param withSnsType
	 * @param activity
	 * @param listener
	 * @group SNS
	 */
	public void getUserInfo(int withSnsType, Activity activity, final NPListener listener) {
		// Every outcome is delivered through the listener, so without one the method only logs and
		// returns.
		if (listener == null) {
			ToyLog.d("getUserInfo listener param is null.");
			return;
		}
		final Context applicationContext = activity.getApplicationContext();
		final NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(applicationContext);
		
		final NXToyUserInfoResult result = new NXToyUserInfoResult();
		// npsnUserInfo is pre-created so that result.result.npsnUserInfo is non-null on every
		// path, including the failure paths.
		result.result.npsnUserInfo = new NXToyUserInfo();
		
		result.requestTag = NXToyRequestTag.getSnsUserInfoCodeFromSnsType(withSnsType);
		
		// The legacy lookup also accepts the Google and VKontakte types, so user info works for
		// more services than connect or friends do.
		NPAuthPlugin snsPlugin = getLegacySnsProvider(withSnsType);
		
		// No plugin for the type means the call fails synchronously. The same localized text is
		// used as both errorText and errorDetail.
		if (snsPlugin == null) {
			result.errorCode = NXToyErrorCode.SNS_GET_USERINFO_FAILED.getCode();
			result.errorText = localeManager.getStringEx(R.string.npres_get_userinfo_fail, "");
			result.errorDetail = localeManager.getStringEx(R.string.npres_get_userinfo_fail, "");
			
			listener.onResult(result);
		}else {
			snsPlugin.getUserInfo(applicationContext, new NPAuthListener() {
				@Override
				public void onResult(int sns_result, String sns_errorDetail, Bundle bundle) {
					
					ToyLog.d("getUserInfo(sns) result.", "errorCode", sns_result, "errorDetail", sns_errorDetail, "bundle", String.valueOf(bundle));
					
					// The three per-service token failures are tested before the generic
					// non-success case, so each gets its own localized message instead of the raw
					// detail.
					if (sns_result == NXToyErrorCode.FACEBOOK_GET_ACCESSTOKEN_FAILED.getCode()) {
						result.errorCode = sns_result;
						result.errorText = localeManager.getString(R.string.npres_fbgetting_access_token_failed);
						result.errorDetail = sns_errorDetail;
						
						listener.onResult(result);
					}else if (sns_result == NXToyErrorCode.TWITTER_GET_REQUEST_TOKEN_FAIL.getCode()) {
						result.errorCode = sns_result;
						result.errorText = localeManager.getString(R.string.npres_twitter_getting_access_token_failed);
						result.errorDetail = sns_errorDetail;
						
						listener.onResult(result);
					}else if (sns_result == NXToyErrorCode.VKONTAKTE_GET_ACCESSTOKEN_FAILED.getCode()) {
						result.errorCode = sns_result;
						result.errorText = localeManager.getString(R.string.npres_vkontakte_getting_access_token_failed);
						result.errorDetail = sns_errorDetail;
						
						listener.onResult(result);
					}else if (sns_result != NXToyErrorCode.SUCCESS.getCode()){
						result.errorCode = sns_result;
						result.errorText = sns_errorDetail;
						result.errorDetail = sns_errorDetail;
						
						listener.onResult(result);
					}else {
						// The fields are filled in place on the object created earlier. npsn comes
						// from the current session, not from the SNS bundle.
						NXToyUserInfo userInfo = result.result.npsnUserInfo;
						
						userInfo.memType = withSnsType;
						userInfo.subID = bundle.getString("KEY_ID");
						userInfo.name = bundle.getString("KEY_PERSON_NAME");
						userInfo.pictureUrl = bundle.getString("KEY_PICTURE_URL");
						userInfo.npsn = NXToySessionManager.getInstance().getSession().getNpsn();
						
						userInfo.email = bundle.getString("KEY_EMAIL");
						// Bundle.getInt returns 0 for a missing key, so absent gender or age range
						// fields read as 0. getString without a default returns null.
						userInfo.gender = bundle.getInt("KEY_GENDER");
						userInfo.age_range_max = bundle.getInt("KEY_AGERANGE_MAX"); 
						userInfo.age_range_min = bundle.getInt("KEY_AGERANGE_MIN");
						userInfo.birthDay = bundle.getString("KEY_BIRTHDAY");
						userInfo.firstName = bundle.getString("KEY_FIRSTNAME");
						userInfo.middleName = bundle.getString("KEY_MIDDLENAME");
						userInfo.lastName = bundle.getString("KEY_LASTNAME");
						// These two tokens default to an empty string, so a missing key never
						// leaves them null, unlike the other string fields.
						userInfo.thirdPartyToken = bundle.getString("KEY_ACCESSTOKEN", "");
						
						userInfo.fbBizToken = bundle.getString("KEY_FB_BIZ_TOKEN", "");
						
						listener.onResult(result);
					}
				}
			});
		}
	}

	/**
	 * Collects access tokens from every registered plugin, in getAllSNSList order, into one
	 * NXAuthTokenResult.
	 */
	public void getTokenList(final Activity activity, NPListener listener) {
		if (listener == null) {
			ToyLog.d("getTokenList listener param is null.");
			return;
		}
		
		final List<NPAuthPlugin> snsList = NXPProviderManager.getInstance().getAllSNSList();
		
		final NXAuthTokenResult tokenResult = new NXAuthTokenResult();
		tokenResult.requestTag = NXToyRequestTag.GetTokenList.getValue();
		tokenResult.result.list = new ArrayList<NXAuthToken>();
		
		// With no plugins registered, the empty list is delivered at once and synchronously.
		if (snsList.isEmpty() == true) {
			listener.onResult(tokenResult);
		}else {
			
			NPAuthPlugin plugin = snsList.get(0);
			
			// 플러그인들을 순서대로 하나씩 조회합니다
			plugin.getAccessToken(activity, new NPAuthListener() {
				// One listener instance is passed to every plugin in turn, and index counts the
				// callbacks received so far. With three plugins: after the first reply index
				// becomes 1 and plugin 1 is asked, after the second reply index becomes 2, and
				// after the third index becomes 3, which equals size, so the result is delivered.
				private int index = 0;
				
				@Override
				public void onResult(int snsResult, String errorText, Bundle bundle) {
					
					// A plugin that fails is skipped silently. It adds no token and no error, and
					// the overall result keeps its default error code.
					if (snsResult == NXToyErrorCode.SUCCESS.getCode()) {
						NXAuthToken token = new NXAuthToken();
						token.sns = bundle.getString("KEY_SNS_NAME");
						token.accessToken = bundle.getString("KEY_ACCESSTOKEN");
						token.secretToken = bundle.getString("KEY_SECRETTOKEN");
						
						tokenResult.result.list.add(token);
					}
					
					index++;	
					// Completion depends on each plugin calling back exactly once. A plugin that
					// never answers leaves the caller's listener uncalled.
					if (index != snsList.size()) {
						NPAuthPlugin plugin = snsList.get(index);
						plugin.getAccessToken(activity, this);
					}else {//완료
						listener.onResult(tokenResult);
					}
					
				}
			});
		}
	}

	/**
	 * Builds one NXAuthConnectionStatus per registered plugin, querying the plugins one after
	 * another with the same self-chaining pattern as getTokenList.
	 */
	public void queryAllConnectionStatus(final Activity activity, NPListener listener) {
		if (listener == null) {
			ToyLog.d("getTokenList listener param is null.");
			return;
		}
		
		final List<NPAuthPlugin> snsList = NXPProviderManager.getInstance().getAllSNSList();
		
		final NXAuthConnectionStatusListResult result = new NXAuthConnectionStatusListResult();
		result.requestTag = NXToyRequestTag.GetSnsConnectionStatus.getValue();
		result.result.list = new ArrayList<NXAuthConnectionStatus>();
		
		// With an empty plugin list, the empty status list is returned synchronously.
		if (snsList.isEmpty() == true) {
			listener.onResult(result);
		}else {
			
			NPAuthPlugin plugin = snsList.get(0);
			
			// 플러그인들을 순서대로 하나씩 조회합니다
			plugin.isConnect(activity, new NPAuthListener() {
				private int index = 0;
				
				@Override
				public void onResult(int errorCode, String message, Bundle bundle) {
					
					NXAuthConnectionStatus status = new NXAuthConnectionStatus();
					
					// The listener is shared by all plugins, so index, read before it is
					// incremented, identifies which plugin this reply belongs to.
					final NPAuthPlugin plugin = snsList.get(index);
					status.name = plugin.getServiceName();
					// Only the service names "facebook" and "twitter" get a type and a flag. A
					// status counts as connected only when the plugin succeeds and the session
					// enable flag is set. For example, plugin success with the flag false gives
					// isConnect 0.
					if (status.name.equals("facebook")) {
						status.type = NXToyLoginType.LoginTypeFaceBook.getValue();
						boolean isConnect = (errorCode == NXToyErrorCode.SUCCESS.getCode()) && NXToySessionManager.getInstance().getSnsEnable(NXToyLoginType.LoginTypeFaceBook.getValue());
						status.isConnect = isConnect ? 1 : 0;
					}else if (status.name.equals("twitter")) {
						status.type = NXToyLoginType.LoginTypeTwitter.getValue();
						boolean isConnect = (errorCode == NXToyErrorCode.SUCCESS.getCode()) && NXToySessionManager.getInstance().getSnsEnable(NXToyLoginType.LoginTypeTwitter.getValue());
						status.isConnect = isConnect ? 1 : 0;
					}
					
					// A status entry is appended for every plugin, including ones whose name
					// matched neither branch.
					result.result.list.add(status);
					
					index++;	
					// The next plugin is asked from inside this callback, so the queries never
					// overlap and the statuses keep plugin order.
					if (index != snsList.size()) {
						NPAuthPlugin nextPlugin = snsList.get(index);
						nextPlugin.isConnect(activity, this);
					}else {//완료
						listener.onResult(result);
					}
				}
			});
		}
	}
	
	public void getFriends(final Context context, final int withSnsType, final int magic, final String filterType, final NPListener listener) {
		
		// The integration-test log is written before the null-listener check, so it appears even
		// when nothing else runs.
		ToyLog.it(NXToyIntegrationTestCode.GetSNSFriendList, "Get SNS friend list.", "filterType", filterType, "SNSType", withSnsType);
		
		if (listener == null) {
			ToyLog.d("getFriends listener param is null!!");
			return;
		}
		
		// Only the facebook and twitter types resolve to a plugin here. Anything else falls into
		// the "guest" failure below.
		final NPAuthPlugin snsPlugin = getSnsProvider(withSnsType);
		final Context applicationContext = context.getApplicationContext();
		final NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(applicationContext);
		
		if (snsPlugin == null) {
			NXToyFriendsResult result = new NXToyFriendsResult(NXToyErrorCode.GET_FRIENDS_FAILED.getCode(), localeManager.getString(R.string.npres_get_friend_failed), "guest", NXToyRequestTag.GetFriends.getValue()); 
			listener.onResult(result);
		}else if (FRIEND_FILTER_TYPE_INVITES.equals(filterType)) {
			// Invite lists are refused for facebook with FACEBOOK_NOT_SUPPORT, before the plugin
			// is called at all.
			if (withSnsType == NXToyLoginType.LoginTypeFaceBook.getValue()) {
				NXToyFriendsResult result = new NXToyFriendsResult(NXToyErrorCode.FACEBOOK_NOT_SUPPORT.getCode(), localeManager.getString(R.string.npres_get_friend_failed));
				listener.onResult(result);
			}else {
				// magic is reduced to a boolean, any positive value meaning true, and its meaning
				// is left to the plugin.
				final boolean isInvite = (magic > 0);
				snsPlugin.getFriends(applicationContext, isInvite, new NPAuthFriendsListener() {
					
					@Override
					public void onResult(int sns_result, String errorDetail, boolean next, List<NPAuthUser> snsFriends) {
						// Only the twitter token failure gets a specific message. Every other
						// plugin error is mapped to GET_FRIENDS_FAILED, keeping the plugin's
						// detail text.
						if (sns_result == NXToyErrorCode.TWITTER_GET_REQUEST_TOKEN_FAIL.getCode()) {
							NXToyFriendsResult result = new NXToyFriendsResult(sns_result, localeManager.getString(R.string.npres_twitter_getting_access_token_failed), errorDetail);
							listener.onResult(result);
						}else if (sns_result != NXToyErrorCode.SUCCESS.getCode()){//그 외 에러는 모두 get_friends_failed
							NXToyFriendsResult result = new NXToyFriendsResult(NXToyErrorCode.GET_FRIENDS_FAILED.getCode(), localeManager.getString(R.string.npres_get_friend_failed), errorDetail);
							listener.onResult(result);
						}
						else {
							// The IDs are collected in the plugin's friend order. The server's
							// npSNs list must follow this same order, because the results are
							// paired by index.
							ArrayList<String> npMemIDList = new ArrayList<String>();
							for (NPAuthUser snsFriend : snsFriends) {
								npMemIDList.add(snsFriend.memID);
							}
							NXToyGetNPSNsRequest snsRequest = new NXToyGetNPSNsRequest(withSnsType, npMemIDList);
							NXToyRequestPostman.getInstance().postRequest(snsRequest, new NXToyRequestListener() {
								@Override
								public void onComplete(NXToyResult response) {
									ToyLog.d(response.toString());
									if (response.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
										NXToyFriendsResult result = new NXToyFriendsResult(response.errorCode, response.errorText, response.errorDetail);
										listener.onResult(result);
									}
									else {
										// On success the postman's response for this request is
										// treated as an NXToyNPSNsResult.
										final NXToyNPSNsResult npsnsResult = (NXToyNPSNsResult) response;
										Map<String, List<Long>> linkWithSNS = npsnsResult.result.linkWithSNS;
										List<Long> NPSNs = npsnsResult.result.npSNs;//sns 리스트에 맞춰 정렬된다.
										
										//invite인 경우 NPSN이 0 이하인 유저만 가져옵니다.
										final NXToyFriendsResult result = new NXToyFriendsResult();
										result.requestTag = NXToyRequestTag.GetFriends.getValue();
										result.result.friends = new ArrayList<NXToyUserInfo>();
										result.result.invites = new ArrayList<NXToyUserInfo>();
										
										//목록 개수가 맞지 않다면 에러
										if (NPSNs.size() != snsFriends.size()) {
											ToyLog.e("mismatch friend size from server");
											// No partial list is returned: a size mismatch ends
											// the request with an error result.
											listener.onResult(new NXToyNPSNsResult(NXToyErrorCode.GET_FRIENDS_FAILED.getCode(),localeManager.getString(R.string.npres_mismatch_friend_size), ""));
										}else {
											long NPSN;
											for (int i=0;i< NPSNs.size();i++) {
												NPSN = NPSNs.get(i);
												// Example: friends a, b and c with NPSNs [0, 42, 0].
												// b is skipped here because 42 is positive.
												if (NPSN > 0L) {
													continue;
												}
												
												NPAuthUser snsUser = snsFriends.get(i);
												
												//다른 SNS로 연결된 계정이 있는 유저는 초대 대상에서 제외한다.
												if (linkWithSNS == null || linkWithSNS.get(snsUser.memID) == null) {
													result.result.invites.add(makeFriendUserInfo(snsUser, NPSN, withSnsType));
												}
											}
											// hasNext is passed through from the plugin page as 1
											// or 0. The friends list stays empty in invite mode.
											result.result.hasNext = next ? 1 : 0;
											listener.onResult(result);
										}
									}
								}
							});
						}
					}
				});
			}
			
		}else if (FRIEND_FILTER_TYPE_FRIENDS.equals(filterType)){
			// The plugin receives the same magic-derived flag as in the invite path, so paging
			// behaviour is shared between both filters.
			final boolean isInvite = (magic > 0);
			snsPlugin.getFriends(applicationContext, isInvite, new NPAuthFriendsListener() {
				
				@Override
				public void onResult(int sns_result, String errorDetail, boolean next, List<NPAuthUser> snsFriends) {
					
					// The facebook and twitter token failures get their own localized texts. Any
					// other error collapses to GET_FRIENDS_FAILED.
					if (sns_result == NXToyErrorCode.FACEBOOK_GET_ACCESSTOKEN_FAILED.getCode()) {
						NXToyFriendsResult result = new NXToyFriendsResult(sns_result, localeManager.getString(R.string.npres_fbgetting_access_token_failed), errorDetail);
						listener.onResult(result);
					}else if (sns_result == NXToyErrorCode.TWITTER_GET_REQUEST_TOKEN_FAIL.getCode()) {
						NXToyFriendsResult result = new NXToyFriendsResult(sns_result, localeManager.getString(R.string.npres_twitter_getting_access_token_failed), errorDetail);
						listener.onResult(result);
					}else if (sns_result != NXToyErrorCode.SUCCESS.getCode()){//그 외 에러는 모두 get_friends_failed
						NXToyFriendsResult result = new NXToyFriendsResult(NXToyErrorCode.GET_FRIENDS_FAILED.getCode(), localeManager.getString(R.string.npres_get_friend_failed), errorDetail);
						listener.onResult(result);
					}
					else {
						ArrayList<String> npMemIDList = new ArrayList<String>();
						for (NPAuthUser snsFriend : snsFriends) {
							npMemIDList.add(snsFriend.memID);
						}
						NXToyGetNPSNsRequest snsRequest = new NXToyGetNPSNsRequest(withSnsType, npMemIDList);
						NXToyRequestPostman.getInstance().postRequest(snsRequest, new NXToyRequestListener() {
							
							@Override
							public void onComplete(NXToyResult response) {
								ToyLog.d(response.toString());
								if (response.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
									// Server errors here carry the GetFriends requestTag, and the
									// original error code and texts pass through unchanged.
									NXToyFriendsResult result = new NXToyFriendsResult(response.errorCode, response.errorText, response.errorDetail, NXToyRequestTag.GetFriends.getValue());
									listener.onResult(result);
								}else {
									final NXToyNPSNsResult npsnsResult = (NXToyNPSNsResult) response;
									Map<String, List<Long>> linkWithSNS = npsnsResult.result.linkWithSNS;
									List<Long> NPSNs = npsnsResult.result.npSNs;//sns 리스트에 맞춰 정렬된다.
									
									NXToyFriendsResult result = new NXToyFriendsResult();
									result.requestTag = NXToyRequestTag.GetFriends.getValue();
									result.result.friends = new ArrayList<NXToyUserInfo>();
									result.result.invites = new ArrayList<NXToyUserInfo>();
									
									//목록 개수가 맞지 않다면 에러
									if (NPSNs.size() != snsFriends.size()) {
										ToyLog.e("mismatch friend size from server");
										listener.onResult(new NXToyFriendsResult(NXToyErrorCode.GET_FRIENDS_FAILED.getCode(),localeManager.getString(R.string.npres_mismatch_friend_size), ""));
									}else {
										long NPSN;
										NXToyUserInfo userInfo;
										for (int i=0;i< NPSNs.size();i++) {
											NPSN = NPSNs.get(i);
											NPAuthUser snsUser = snsFriends.get(i);
											
											// Every friend is converted, but only a nonzero NPSN,
											// negative values included, places the base entry in
											// friends.
											userInfo = makeFriendUserInfo(snsUser, NPSN, withSnsType);
											
											if (NPSN != 0L) {
												result.result.friends.add(userInfo);
											}
											
											//다른 SNS로 연결된 계정마다 친구 정보를 추가한다.
											if (linkWithSNS != null && linkWithSNS.get(snsUser.memID) != null) {
												for (Long linkedNpsn : linkWithSNS.get(snsUser.memID)) {
													NXToyUserInfo linkedUserInfo = new NXToyUserInfo();
													// copyFrom carries over the base entry's fields,
													// then npsn is replaced, so the linked entries
													// differ only in npsn.
													linkedUserInfo.copyFrom(userInfo);
													linkedUserInfo.npsn = linkedNpsn;
													result.result.friends.add(linkedUserInfo);
												}
											}
										}
										// Invites stay empty in this mode. hasNext mirrors the
										// plugin's next flag as 1 or 0.
										result.result.hasNext = next ? 1 : 0;
										listener.onResult(result);
									}
								}
							}
						});
					}
				}
			});
			
		}else {
			// An unrecognised filterType fails immediately, without calling the plugin or the
			// server.
			NXToyFriendsResult result = new NXToyFriendsResult(NXToyErrorCode.GET_FRIENDS_FAILED.getCode(), localeManager.getString(R.string.npres_get_friend_failed), "not supported filter type", NXToyRequestTag.GetFriends.getValue()); 
			listener.onResult(result);
		}
	}
	
	
	/**
	 * 현재 로그인된 SNS의 친구들을 조회하고 NPSN 정보와 연결합니다.
	 * <li> FRIEND_FILTER_TYPE_FRIENDS = "friends" - Returns list of friends who already play the game.
	 * <li> FRIEND_FILTER_TYPE_INVITES = "invites" - Returns list of friends who do not play the game.
	 * @param context
	 * @param filterType "friends"  또는 "invites". 친구목록인지 초대목록인지. 
	 * 		  친구 목록을 조회할 때는 다음의 인수값을 사용합니다. <strong>NXPSNSManager.FRIEND_FILTER_TYPE_FRIENDS</strong>
	 * 		  초대 목록을 조회할 때는 다음의 인수값을 사용합니다. <strong>NXPSNSManager.FRIEND_FILTER_TYPE_INVITES</strong>
	 * @param listener
	 * @group SNS
	 */
	public void getFriends(Context context, String filterType, final NPListener listener) {
		NXToySessionManager sessionManager = NXToySessionManager.getInstance();
		// The SNS type is taken from the current session's login type. Friends are therefore only
		// available when the session itself logged in through facebook or twitter.
		int memType = sessionManager.getSession().getType();
		// The integration-test log runs before the listener check, as in the other overload.
		ToyLog.it(NXToyIntegrationTestCode.GetSNSFriendList, "Get SNS friend list.", "filterType", filterType, "SNSType", memType);
		
		if (listener == null) {
			ToyLog.d("getFriends(Context, String, NPListener) listener param is null!!");
			return;
		}
		
		Context applicationContext = context.getApplicationContext();
		final NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(applicationContext);
		
		final NPAuthPlugin snsPlugin = getSnsProvider(memType);
		// Guest or other non-SNS sessions land here with the detail "guest".
		if (snsPlugin == null) {
			NXToyFriendsResult result = new NXToyFriendsResult(NXToyErrorCode.GET_FRIENDS_FAILED.getCode(), localeManager.getString(R.string.npres_get_friend_failed), "guest");
			result.requestTag = NXToyRequestTag.GetFriends.getValue();
			listener.onResult(result);
			return;
		}
		
		// getFriendsAll is used here, and the hasNext value it reports is not copied into the
		// result.
		snsPlugin.getFriendsAll(applicationContext, new NPAuthFriendsListener() {
			
			@Override
			public void onResult(int sns_result, String errorDetail, boolean hasNext, List<NPAuthUser> snsFriends) {
				// Every plugin error, token failures included, becomes GET_FRIENDS_FAILED with the
				// plugin's detail.
				if ( sns_result != NXToyErrorCode.SUCCESS.getCode() ) {
					listener.onResult(new NXToyFriendsResult(NXToyErrorCode.GET_FRIENDS_FAILED.getCode(), localeManager.getString(R.string.npres_get_friend_failed), errorDetail, NXToyRequestTag.GetFriends.getValue()));
				}
				else {
					// SNS 사용자 ID를 ArrayList에 주입
					List<String> npMemIDList = new ArrayList<String>();
					for (NPAuthUser facebookUser : snsFriends) {
						npMemIDList.add(facebookUser.memID);
					}
					
					// SNS 사용자 ID를 통해 NPSN을 요청
					NXToyGetNPSNsRequest snsRequest = new NXToyGetNPSNsRequest(memType, npMemIDList);
					NXToyRequestPostman.getInstance().postRequest(snsRequest, new NXToyRequestListener() {
						@Override
						public void onComplete(NXToyResult response) {
							ToyLog.d(response.toString());
							
							// A server error returns at once. The friend lists are built only for
							// a successful NPSN lookup.
							if (response.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
								NXToyFriendsResult errorResult = new NXToyFriendsResult(response.errorCode, response.errorText, response.errorDetail);
								listener.onResult(errorResult);
								return;
							}
							
							final NXToyNPSNsResult npsnsResult = (NXToyNPSNsResult) response;
							final NXToyFriendsResult result = new NXToyFriendsResult();
							result.result.friends = new ArrayList<NXToyUserInfo>();
							result.result.invites = new ArrayList<NXToyUserInfo>();
						
							// npSNs 목록은 snsFriends 목록에 매치되어 정렬됩니다.
							ArrayList<Long> npSNs = (ArrayList<Long>) npsnsResult.result.npSNs;
							
							//목록 개수가 맞지 않다면 에러
							if (npSNs.size() != snsFriends.size()) {
								ToyLog.e("mismatch friend size from server");
								listener.onResult(new NXToyNPSNsResult(NXToyErrorCode.GET_FRIENDS_FAILED.getCode(), localeManager.getString(R.string.npres_mismatch_friend_size), ""));
							}
							else {
								
								Long NPSN;
								// filterType is matched case-insensitively. Example with NPSNs [0,
								// 5]: "friends" keeps only 5, in friends; "invites" keeps only 0,
								// in invites; any other value keeps both, with 0 in invites and 5
								// in friends.
								for (int i = 0; i < npSNs.size(); i++) {
									NPSN = npSNs.get(i);
									if (FRIEND_FILTER_TYPE_FRIENDS.equalsIgnoreCase(filterType) && NPSN == 0L) {
										continue;
									}
									else if (FRIEND_FILTER_TYPE_INVITES.equalsIgnoreCase(filterType) && NPSN > 0L) {
										continue;
									}
									else {
										NPAuthUser facebookUser = snsFriends.get(i);
										NXToyUserInfo userInfo = makeFriendUserInfo(facebookUser, NPSN, memType);
										// A kept entry goes to invites only when its NPSN is
										// exactly 0. Every other NPSN goes to friends.
										if (NPSN == 0L) {
											result.result.invites.add(userInfo);
										}
										else {
											result.result.friends.add(userInfo);
										}
									}
								}
								listener.onResult(result);
							}
						}
					});
				}
			}
		});
	}
	
	/**
	 * Facebook 친구들을 초대합니다.
	 * @param activity
	 * @param withSnsType
	 * @param friendIdList
	 * @param message
	 * @param displayTo
	 * @param listener
	 * @group SNS
	 */
	public void invite(Activity activity, int withSnsType, List<String> friendIdList, String message, String displayTo, final NPListener listener) {
		// Invites always go through the facebook provider, looked up fresh on each call.
		final NPFacebook facebookProvider = NXPProviderManager.getInstance().getFacebookProvider();
		NXToyLocaleManager localeMan = NXToyLocaleManager.getInstance(activity.getApplicationContext());
		NXToyResult result = new NXToyResult();
		
		// A missing provider yields SNS_INVITE_FAILED with the user-info failure string as both
		// text and detail. Nothing is sent.
		if (facebookProvider == null) {
			if (listener != null) {
				result.errorCode = NXToyErrorCode.SNS_INVITE_FAILED.getCode();
				result.errorText = localeMan.getString(R.string.npres_get_userinfo_fail);
				result.errorDetail = localeMan.getString(R.string.npres_get_userinfo_fail);
				
				listener.onResult(result);
			}
		}else {
			facebookProvider.invite(activity, friendIdList, message, displayTo, new NPAuthListener() {
				
				@Override
				public void onResult(int errorCode, String errorText, Bundle bundle) {
					// The listener is checked only inside the callback, so the invite is still
					// performed when the caller passes null.
					if (listener == null) {
						ToyLog.d("sns invite listener param is null");
						return;
					}
					
					// The provider's code is passed through, and its text fills both errorText and
					// errorDetail.
					NXToyResult result = new NXToyResult();
					result.errorCode = errorCode;
					result.errorText = errorText;
					result.errorDetail = errorText;
					
					listener.onResult(result);
				}
			});
		}
	}
	
	/**
	 * Copies an NPAuthUser into a new NXToyUserInfo. memID fills both subID and memID, and npsn
	 * and memType come from the caller. Fields the SNS user lacks, such as email or tokens, keep
	 * their defaults.
	 */
	private NXToyUserInfo makeFriendUserInfo(NPAuthUser facebookUser, long NPSN, int snsType) {
		NXToyUserInfo userInfo = new NXToyUserInfo();
		
		userInfo.npsn = NPSN;
		userInfo.subID = facebookUser.memID;
		userInfo.memID = facebookUser.memID;
		userInfo.name = facebookUser.name;
		
		userInfo.gender=facebookUser.gender;
		userInfo.pictureUrl=facebookUser.pictureURL;
		userInfo.age_range_max=facebookUser.agerangeMax;
		userInfo.age_range_min=facebookUser.agerangeMin;
		userInfo.birthDay=facebookUser.birthDay;
		
		userInfo.memType=snsType;
		
		userInfo.firstName=facebookUser.firstName;
		userInfo.lastName=facebookUser.lastName;
		
		return userInfo;
	}
	
	/**
	 * Public lookup used by the connect, disconnect and friends flows. Only facebook and twitter
	 * map to a provider, and every other type returns null, which callers treat as unsupported.
	 */
	public NPAuthPlugin getSnsProvider(int loginType) {
		NPAuthPlugin selectProvider = null;
		switch (NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType)) {
		case LoginTypeFaceBook:
		case LoginTypeTwitter:
			selectProvider = NXPProviderManager.getInstance().getProvider(loginType);
			break;
		default:
			break;
		}
		return selectProvider;
	}
	
	/**
	 * The case labels share one body, so all four listed types resolve through NXPProviderManager.
	 * Any other type returns null.
	 */
	private NPAuthPlugin getLegacySnsProvider(int loginType) {
		NPAuthPlugin selectProvider = null;
		switch (NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType)) {
			case LoginTypeFaceBook:
			case LoginTypeTwitter:		
				
			case LoginTypeGoogle:
			case LoginTypeVKontakte:
				selectProvider = NXPProviderManager.getInstance().getProvider(loginType);
				break;
			default:
				break;
		}
		
		return selectProvider;
	}
	
	//////////////////////////
	// Facebook 서비스 기능 //
	//////////////////////////

	public void fbAddPermission(Activity activity,
			List<String> permissions, int loginBehaviorValue,
			final NPListener listener) {
		
		// Each fb* helper looks up the facebook provider anew on every call, so nothing is cached
		// in this manager.
		final NPFacebook facebookProvider = NXPProviderManager.getInstance()
				.getFacebookProvider();
		
		if (facebookProvider == null) {
			if (listener != null) {
				listener.onResult(new NXToyResult(NXToyErrorCode.UNSUPPORTED.getCode(), "Unsupported type", "Unsupported type", NXToyRequestTag.RequestPermissions.getValue()));
			}
		}else {
			facebookProvider.addPermission(activity, permissions, loginBehaviorValue, new NPAuthListener() {
				@Override
				public void onResult(int errorCode, String message, Bundle bundle) {
					if (listener == null) {
						ToyLog.d("fbAddPermission listener param is null");
						return;
					}
					// A success gets empty errorText. Any failure gets the fixed English text
					// "Please agree permission", and the provider's message goes into errorDetail.
					String errorText = "";
					if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
						errorText = "Please agree permission";
					}
					
					NXToyResult result = new NXToyResult(errorCode, errorText, message);
					result.requestTag = NXToyRequestTag.RequestPermissions.getValue();
					
					listener.onResult(result);
				}
			});
		}
	}

	/**
	 * Analytics helpers like this one are fire-and-forget. A missing provider is only logged, and
	 * the caller gets no signal.
	 */
	public void fbLogPurchase(Double purchaseAmount, String currency, String data) {
		final NPFacebook facebookProvider = NXPProviderManager.getInstance()
				.getFacebookProvider();
		
		if (facebookProvider == null) {
			ToyLog.d("Unsupported type. facebook provider not found.");
		}else {
			facebookProvider.logPurchase(purchaseAmount, currency, data);
		}
	}

	/**
	 * Same pattern as fbLogPurchase: forwarded when the provider exists, otherwise only logged.
	 */
	public void fbLogEvent(String eventName) {
		final NPFacebook facebookProvider = NXPProviderManager.getInstance()
				.getFacebookProvider();
		
		if (facebookProvider == null) {
			ToyLog.d("Unsupported type. facebook provider not found.");
		}else {
			facebookProvider.logEvent(eventName);
		}
	}

	/**
	 * Same pattern, with an extra data string.
	 */
	public void fbLogEvent(String eventName, String data) {
		final NPFacebook facebookProvider = NXPProviderManager.getInstance()
				.getFacebookProvider();
		
		if (facebookProvider == null) {
			ToyLog.d("Unsupported type. facebook provider not found.");
		}else {
			facebookProvider.logEvent(eventName, data);
		}
	}

	/**
	 * Same pattern, with a numeric value to sum.
	 */
	public void fbLogEvent(String eventName, double valueToSum) {
		final NPFacebook facebookProvider = NXPProviderManager.getInstance()
				.getFacebookProvider();
		
		if (facebookProvider == null) {
			ToyLog.d("Unsupported type. facebook provider not found.");
		}else {
			facebookProvider.logEvent(eventName, valueToSum);
		}
	}

	/**
	 * Same pattern, with both a value to sum and a data string.
	 */
	public void fbLogEvent(String eventName, double valueToSum, String data) {
		final NPFacebook facebookProvider = NXPProviderManager.getInstance()
				.getFacebookProvider();
		
		if (facebookProvider == null) {
			ToyLog.d("Unsupported type. facebook provider not found.");
		}else {
			facebookProvider.logEvent(eventName, valueToSum, data);
		}
	}

	/**
	 * Same pattern: forwards the Application to the provider, or logs when there is none.
	 */
	public void fbActivateApp(Application application) {
		final NPFacebook facebookProvider = NXPProviderManager.getInstance()
				.getFacebookProvider();
		
		if (facebookProvider == null) {
			ToyLog.d("Unsupported type. facebook provider not found.");
		}else {
			facebookProvider.activateApp(application);
		}
	}

	/**
	 * The fetch runs even with a null listener. Only the final delivery of the result is skipped.
	 */
	public void fbFetchDeferredAppLink(final Context context,
			final NPListener listener) {
		final NPFacebook facebookProvider = NXPProviderManager.getInstance()
				.getFacebookProvider();

		if (facebookProvider == null) {
			if (listener != null) {
				listener.onResult(new NXToyResult(NXToyErrorCode.UNSUPPORTED.getCode(), "Unsupported type", "Unsupported type", NXToyRequestTag.FetchDeferredAppLink.getValue()));
			}
		}else {
			facebookProvider.fetchDeferredAppLinkData(context, new NPAuthListener() {
				@Override
				public void onResult(int errorCode, String message, Bundle bundle) {
					// The provider message fills both errorText and errorDetail, whatever the
					// error code.
					NXToyAppLinkDataResult result = new NXToyAppLinkDataResult(errorCode, message, message);
					result.requestTag = NXToyRequestTag.FetchDeferredAppLink.getValue();
					
					// The URL is read from the bundle key KEY_URL only on success. A failure
					// leaves result.url at its default.
					if (errorCode == NXToyErrorCode.SUCCESS.getCode()) {
						String url = bundle.getString("KEY_URL");
						result.result.url = url;
					}

					if (listener != null) {
						listener.onResult(result);
					}
				}
			});
		}
	}

	public void fbShare(Activity activity, String appLink,
			String imageUrl, String contentUrl, String contentDesc,
			final NPListener listener) {
		final NPFacebook facebookProvider = NXPProviderManager.getInstance()
				.getFacebookProvider();
		
		if (facebookProvider == null) {
			if (listener != null) {
				listener.onResult(new NXToyResult(NXToyErrorCode.UNSUPPORTED.getCode(), "Unsupported type", "Unsupported type", NXToyRequestTag.ShareFacebook.getValue()));
			}
		}else {
			// null is passed as the provider's second share argument, and the other four share
			// values are forwarded as given.
			facebookProvider.share(activity, null, appLink, imageUrl, contentUrl, contentDesc, new NPAuthListener() {
				@Override
				public void onResult(int errorCode, String message, Bundle bundle) {
					if (listener != null) {
						NXToyResult result = new NXToyResult(errorCode, message, message);
						result.requestTag = NXToyRequestTag.ShareFacebook.getValue();
						listener.onResult(result);
					}
				}
			});
		}
	}

	public void fbShareImage(Activity activity, Bitmap bitmap,
			final NPListener listener) {
		final NPFacebook facebookProvider = NXPProviderManager.getInstance()
				.getFacebookProvider();
		
		if (facebookProvider == null) {
			if (listener != null) {
				listener.onResult(new NXToyResult(NXToyErrorCode.UNSUPPORTED.getCode(), "Unsupported type", "Unsupported type", NXToyRequestTag.ShareImageFacebook.getValue()));
			}
		}else {
			// The provider's own result object is stamped with the ShareImageFacebook tag and
			// handed on, not copied.
			facebookProvider.shareImage(activity, bitmap, new NPListener() {
				@Override
				public void onResult(NXToyResult result) {
					if (listener != null) {
						result.requestTag = NXToyRequestTag.ShareImageFacebook.getValue();
						listener.onResult(result);
					}
				}
			});
		}
	}

	/**
	 * Unlike getFriends, no NPSN lookup takes place. The raw NPAuthUser list is returned inside an
	 * NXToyMapResult.
	 */
	public void fbGetFriends(final Context context, int magic,
			final NPListener listener) {
		final NPFacebook facebookProvider = NXPProviderManager.getInstance()
				.getFacebookProvider();
		
		if (facebookProvider == null) {
			if (listener != null) {
				listener.onResult(new NXToyResult(NXToyErrorCode.UNSUPPORTED.getCode(), "Unsupported type", "Unsupported type", NXToyRequestTag.GetFriends.getValue()));
			}
		}else {
			final Context applicationContext = context.getApplicationContext();
			facebookProvider.getFriends(applicationContext, magic>0, new NPAuthFriendsListener() {
				
				@Override
				public void onResult(int i, String s, boolean hasNext, List<NPAuthUser> friends) {
					if (listener == null) {
						ToyLog.d("fbGetFriends listener param is null");
						return;
					}
					
					// On failure the localized friend-failure text is used, and the provider's
					// message goes into errorDetail.
					if (i != NXToyErrorCode.SUCCESS.getCode()) {
						NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(applicationContext);
						String errorText = localeManager.getStringEx(R.string.npres_get_friend_failed, "");
						
						
						NXToyMapResult result = new NXToyMapResult(i, errorText, s); 
						result.requestTag = NXToyRequestTag.GetFriends.getValue();
						listener.onResult(result);
					}else {
						NXToyMapResult result = new NXToyMapResult();
						result.requestTag = NXToyRequestTag.GetFriends.getValue();
						// The map holds the raw friend list under "friends" and the paging flag
						// under "hasNext", as 1 or 0.
						result.result.put("friends", friends);
						result.result.put("hasNext", hasNext ? 1 : 0);
						
						listener.onResult(result);
					}
				}
			});
		}
	}

	/**
	 * Debug mode is forwarded to the provider. A missing provider is only logged.
	 */
	public void fbSetIsDebugEnabled(boolean isDebugEnabled) {
		final NPFacebook facebookProvider = NXPProviderManager.getInstance()
				.getFacebookProvider();
		
		if (facebookProvider == null) {
			ToyLog.d("Unsupported type. Facebook provider not found.");
		}else {
			facebookProvider.setIsDebugEnabled(isDebugEnabled);
		}
	}

}
