/*
 * Implements the account-login provider on top of the auth plugin base. login and signIn both open
 * a credential dialog and register this object as its event handler. The dialog's callbacks
 * (onLogin, onSignUpNXCom, onSearchID, onPrepareNXAuth and the others) route back into the request
 * and web-view methods below. Two stores are shared across calls. The base class preferences hold
 * the raw login-result JSON under NPSNS_PREF_NXCOM, and isConnect, isConnected and logout all key
 * off its presence. A private preference file caches the last account id, which prefills later
 * dialogs. Web callbacks that touch that cache or the UI are re-posted to the main thread through
 * runOnUiThread and a lazily created handler.
 */
package kr.co.callalin.android.sns.nxcom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToySession;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXByteUtil;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.auth.NXPSignIn;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

import java.util.Arrays;
import java.util.HashMap;

import kr.co.callalin.android.sns.NPAuthFriendsListener;
import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.android.sns.google.NPGoogleSignIn;
import kr.co.callalin.android.sns.nxcom.ui.NPNXComLoginDialog;
import kr.co.callalin.android.sns.nxcom.ui.NPNXComSearchIDPWDialog;
import kr.co.callalin.android.sns.nxcom.ui.NPNXComUserAuthWebDialog;
import kr.co.callalin.android.sns.nxcom.ui.NXPNXComSignInDialog;
import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.mdev.android.web.NXPWebSchemeActionListener;
import kr.co.callalin.npaccount.auth.request.NXToyEncryptForNXKRealNameAuthenticationRequest;
import kr.co.callalin.npaccount.auth.request.NXToySignInRequest;
import kr.co.callalin.npaccount.auth.request.model.NXToySignInRequestOptionalBody;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.auth.result.NXToyLoginResult;
import kr.co.callalin.npaccount.auth.result.NXToyNXKEncryptResult;
import kr.co.callalin.npaccount.board.NXBoardManager;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.toy.listener.NPListener;

/**
 * 회원 계정 로그인 관련 메소드를 제공함.
 */
public class NPNexonCom extends NPAuthPlugin implements NXPSignIn, NPNXComLoginDialog.NPNexonComDialogEvent
{
    public static String SERVICE_NAME = "nexon";
    
    /**
     * A private preference file that holds only the cached account id. It is separate from the
     * base-class preferences that store the login result.
     */
    private SharedPreferences sharedPreferences;

    private static final String NEXON_ACCOUNT_ID_SHARED_KEY = "nxid";
    private static final String NEXON_COM_SHARED_PREFERENCE_NAME = "nxinfo";
    public static final String KEY_TOY_SESSION = "toysession";
    public static final String KEY_TOY_RESULT = "toyresult";
    public static final String KEY_NEXON_ACCOUNT_ID = "key_nexon_id";
    
    private static final String NPSNS_PREF_NXCOM = "nxcom";
    public NPGoogleSignIn googleSignIn;

    public NPNexonCom(Context context)
    {
        super(context);
        sharedPreferences = context.getSharedPreferences(NEXON_COM_SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    
    //Start NPAuthPlugin
    @Override
    public void login(Activity activity, final NPAuthListener listener)
    {
    	// googleSignIn is created lazily on the first login and reused by every later login dialog
    	// from this instance.
    	if (googleSignIn == null) {
    		googleSignIn = new NPGoogleSignIn(activity);
    	}
        // The dialog is prefilled with the cached account id, which is an empty string when none
        // has been stored yet.
        final NPNXComLoginDialog loginDialog = NPNXComLoginDialog.newInstance(activity, getCachedNexonAccountId(), extraData);
        loginDialog.setEventHandler(this);
        loginDialog.setResultListener(new NPAuthListener()
        {
            @Override
            public void onResult(int errorCode, String errorText, Bundle param)
            {
                String toyResult = param.getString(KEY_TOY_RESULT);
                // The bundle carries the request result as JSON under KEY_TOY_RESULT. It is parsed
                // here only to check for success.
                NXToyLoginResult loginResult = NXJsonUtil.fromObject(toyResult, NXToyLoginResult.class);

                if (loginResult.errorCode == NXToyErrorCode.SUCCESS.getCode())
                {
                    // Save data to preference.
                    getEditor().putString(NPSNS_PREF_NXCOM, toyResult).commit();

                    String id = param.getString(KEY_NEXON_ACCOUNT_ID, null);
                    if (NXStringUtil.isNotNull(id))
                    {
                        cacheNexonAccountId(id);
                    }
                }

                // The outer listener receives the dialog's result on every outcome, after any
                // success bookkeeping above.
                if (listener != null)
                {
                    listener.onResult(errorCode, errorText, param);
                }
            }
        });
		loginDialog.setGoogleSignIn(googleSignIn);
        loginDialog.showDialog(activity, "NPNXComLoginDialog");
    }

    /**
     * Clearing the stored login JSON is the whole logout. Afterwards isConnect reports 90200 and
     * isConnected returns false. The listener gets code 0 with no bundle.
     */
    @Override
    public void logout(Context context, NPAuthListener listener)
    {
        getEditor().remove(NPSNS_PREF_NXCOM).commit();

        if (listener != null)
        {
            listener.onResult(0, null, null);
        }
    }

    /**
     * Reports only the connection status from isConnect. The listener receives the same code and
     * no user data beyond what isConnect passes, which is a null bundle.
     */
    @Override
    public void getUserInfo(Context context, NPAuthListener listener)
    {
        isConnect(context, new NPAuthListener()
        {
            @Override
            public void onResult(int errorCode, String errorText, Bundle param)
            {
                listener.onResult(errorCode, errorText, param);
            }
        });
    }

    /**
     * Returns code 90200 with no friend list on every call; refresh has no effect.
     */
    @Override
    public void getFriends(Context context, boolean refresh, NPAuthFriendsListener listener)
    {
        listener.onResult(90200, null, false, null);
    }


    /**
     * Supplies both token keys as empty strings with code 0. No token is stored or requested here.
     */
    @Override
    public void getAccessToken(Context context, NPAuthListener listener)
    {
    	Bundle data = new Bundle();
    	data.putString("KEY_ACCESSTOKEN", "");
    	data.putString("KEY_SECRETTOKEN", "");        
        
        listener.onResult(0, null, data);
    }

    /**
     * Code 0 when a non-empty login-result JSON is stored and 90200 otherwise. The bundle is null
     * in both cases.
     */
    @Override
    public void isConnect(Context context, NPAuthListener listener)
    {
        String json = getPref().getString(NPSNS_PREF_NXCOM, "");
        if (NXStringUtil.isNull(json))
        {
            listener.onResult(90200, null, null);
        }
        else
        {
            listener.onResult(0, null, null);
        }
    }
    
    @Override
    public boolean isConnected()
    {
        String json = getPref().getString(NPSNS_PREF_NXCOM, "");
        if (NXStringUtil.isNull(json))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    @Override
    public String getServiceName()
    {
        return SERVICE_NAME;
    }
    //End NPAuthPlugin

    private void cacheNexonAccountId(String nexonAccountId)
    {
        // apply writes asynchronously, unlike the commit used for the login result. A read in the
        // same process still sees the new value at once.
        sharedPreferences.edit().putString(NEXON_ACCOUNT_ID_SHARED_KEY, nexonAccountId).apply();
    }
    
    private String getCachedNexonAccountId()
    {
        return sharedPreferences.getString(NEXON_ACCOUNT_ID_SHARED_KEY, "");
    }
    
    /**
     * 회원 계정(아이디, 비밀번호)으로 로그인
     *
     * @param activity 호출한 Activity
     * @param email 계정 아이디
     * @param password 비밀번호 (요청 완료 후 지워짐)
     * @param session 로그인 결과를 담을 세션
     * @param listener 결과 리스너
     */
    public void nexonComLogin(Activity activity, final String email, final char[] password, final NXToySession session, final NPAuthListener listener)
    {
        // Both device UUIDs from the common preferences are required. If either is empty, the
        // listener gets INVALID_ARGS and no request is sent.
        NXToyCommonPreferenceController pref = NXToyCommonPreferenceController.getInstance();

        String uuid = pref.getUUID();
        String uuid2 = pref.getUUID2();

        // UUID is null.
        if (NXStringUtil.isNull(uuid) || NXStringUtil.isNull(uuid2))
        {
            listener.onResult(NXToyErrorCode.INVALID_ARGS.getCode(), "UUID is null", null);
            return;
        }

        // A guest session sends its own npsn with the sign-in request. Any other session type
        // sends "0".
        String npsn = "0";
        if (session.getType() == NXToyLoginType.LoginTypeGuest.getValue())
        {
            npsn = String.valueOf(session.getNpsn());
        }

        NXToySignInRequest request = new NXToySignInRequest(npsn, email, password, uuid, uuid2,
                NXToyLoginType.LoginTypeNXCom.getValue(), new NXToySignInRequestOptionalBody(activity, email, null));

        NXToyRequestPostman postman = NXToyRequestPostman.getInstance();

        postman.postRequest(request, new NXToyRequestListener()
        {
            @Override
            public void onComplete(NXToyResult result)
            {
                Bundle param = new Bundle();
                // The cast assumes the postman delivers an NXToyLoginResult for this request type.
                NXToyLoginResult loginResult = (NXToyLoginResult) result;

                //No Error
                if (result.errorCode == NXToyErrorCode.SUCCESS.getCode())
                {
                    // Save LoginResult
                    NXToyLoginResult.ResultSet resultSet = loginResult.result;
                    // On success the caller's session object is updated in place, and the same
                    // object is serialized into the result bundle below.
                    session.setNpsn(resultSet.npSN);
                    session.setNPToken(resultSet.npToken);
                    session.setUMKey(resultSet.umKey);
                    session.setType(NXToyLoginType.LoginTypeNXCom.getValue());
                    session.setAccountId(email);

                    // The account id is always the entered id. The email id is set only when that
                    // id has a valid email format.
                    if (NXStringUtil.isValidEmail(email))
                    {
                        session.setEmailId(email);
                    }
                }

                NXToyErrorCode errorCode = NXToyErrorCode.convertIntErrorCodeToEnumErrorCode(result.errorCode);
                switch (errorCode)
                {
                    case WITHDRAWAL_PROCESSING_BY_THE_USER:
                    case USING_NPSN_USER_NEED_RESOLVE:
                    {
                        // For these two error codes the credentials are kept on the session as
                        // pending provider info, so a follow-up step can reuse them without asking
                        // again.
                        NXPProviderAuthenticationInfo pendingAuthInfo = new NXPProviderAuthenticationInfo(NXToyLoginType.LoginTypeNXCom.getValue(), email, password, email);
                        session.setPendingAuthInfo(pendingAuthInfo);
                    }
                    break;
                }

                // The bundle always carries both the raw result and the session as JSON, on
                // success and failure alike.
                param.putString(KEY_TOY_RESULT, NXJsonUtil.toJsonString(result));
                param.putString(KEY_TOY_SESSION, NXJsonUtil.toJsonString(session));

                // The password array is zeroed after the request completes and before the listener
                // runs. Callers must not expect its contents afterwards.
                Arrays.fill(password, '\0');
                listener.onResult(result.errorCode, result.errorText, param);
            }
        });
    }

    /**
     * When the common preference flag getUseGbNpsn is set, sign-up runs in an in-app web view and
     * reports back to the listener. Otherwise it opens an external browser, and the listener is
     * not called.
     */
    public void showSignUpDialog(Activity activity, final NPAuthListener listener)
    {
    	
        NXToyCommonPreferenceController pref = NXToyCommonPreferenceController.getInstance();
        if(pref.getUseGbNpsn())
        {
        	nxcomSignupInAppWebview(activity, listener);
        }
        else
        {
        	nxcomSignupInBrowser(activity, pref.getNxkATL());
        }
    }
   
    
    
    /**
     * 아이디 검색 화면 표시
     */
    public void showSearchIDDialog(final Activity activity)
    {
        // Opens the shared search dialog in mode 0. showSearchPasswordDialog uses mode 1 of the
        // same dialog, and neither passes a result on.
        ToyLog.d("Search ID");

        NPNXComSearchIDPWDialog p = NPNXComSearchIDPWDialog.newInstance(activity, extraData, 0);
        p.setResultListener(new NPAuthListener()
        {
            @Override
            public void onResult(int errorCode, String errorText, Bundle param)
            {

            }
        });
        p.showDialog(activity, "NPNXComSearchIDPWDialog");
    }

    /**
     * 비밀번호 검색 화면 표시
     */
    public void showSearchPasswordDialog(final Activity activity)
    {
        ToyLog.d("Search PW");

        NPNXComSearchIDPWDialog p = NPNXComSearchIDPWDialog.newInstance(activity, extraData, 1);
        p.setResultListener(new NPAuthListener()
        {
            @Override
            public void onResult(int errorCode, String errorText, Bundle param)
            {

            }
        });
        p.showDialog(activity, "NPNXComSearchIDPWDialog");
    }
    
    /**
     * Posts the encryption request built from the session. The listener receives the request's
     * codes and the encrypt result as JSON under KEY_TOY_RESULT.
     */
    public void prepareNexonAuth(final Activity activity, final NXToySession session, final NPAuthListener listener)
    {
        NXToyRequestListener requestListener = new NXToyRequestListener()
        {
            @Override
            public void onComplete(NXToyResult result)
            {
                NXToyNXKEncryptResult encryptResult = (NXToyNXKEncryptResult) result;

                Bundle params = new Bundle();
                params.putString(KEY_TOY_RESULT, NXJsonUtil.toJsonString(encryptResult));

                listener.onResult(result.errorCode, result.errorText, params);
            }
        };
        NXToyEncryptForNXKRealNameAuthenticationRequest request = new NXToyEncryptForNXKRealNameAuthenticationRequest(session);
        NXToyRequestPostman postman = NXToyRequestPostman.getInstance();
        postman.postRequest(request, requestListener);
    }


    public void showNXAuth(Activity activity, NXToySession session, String url, final NPAuthListener listener)
    {
        // The session is serialized with Gson here, while other methods in this class use
        // NXJsonUtil.
        Gson gson = new Gson();
        NPNXComUserAuthWebDialog webDialog = NPNXComUserAuthWebDialog.newInstance(activity, url, gson.toJson(session));

        webDialog.setResultListener(new NPAuthListener() {
            @Override
            public void onResult(int errorCode, String message, Bundle bundle) {

            }
        });

        webDialog.showDialog(activity, "NPNXComUserAuthWebDialog");
    }
    
    
    /**
     * Callbacks from the login dialog, each delegating to the matching public method of this
     * class.
     */
    @Override
    public void onLogin(Activity activity, String id, char[] pw, NXToySession session, NPAuthListener listener)
    {
        nexonComLogin(activity, id, pw, session, listener);
    }


    @Override
    public void onSignUpNXCom(Activity activity, NPAuthListener listener)
    {
        showSignUpDialog(activity, listener);
    }


    @Override
    public void onSearchID(Activity activity)
    {
        showSearchIDDialog(activity);
    }


    @Override
    public void onSearchPassword(Activity activity)
    {
        showSearchPasswordDialog(activity);
    }


	@Override
	public void onPrepareNXAuth(Activity activity, NXToySession session,
			NPAuthListener listener) {
		prepareNexonAuth(activity, session, listener);
	}


	@Override
	public void onNeedShowNXAuth(Activity activity, NXToySession session,
			String next, NPAuthListener listener) {
		showNXAuth(activity, session, next, listener);		
	}
	
	/**
	 * Opens a full-screen web page with securecode appended as a query parameter. Both scheme
	 * callbacks only close the web view. The listener learns of the close through onClose, not
	 * through the success scheme.
	 */
	public void unregisterNexonMembership(final Activity activity, String securecode, final NPListener listener)
	{
		final NXBoardManager boardManager = NXBoardManager.getInstance(applicationContext);
		String url = "https://member.gameportal.example/mobile/secede/mobilesecede.aspx?appcrypt=" + securecode + "&accesscode=218&pagetype=2";
		NXPWebInfo info = new NXPWebInfo(url);
		info.setFullScreen(true);
		
		info.addSchemeAction("nxp://webviewclose", new NXPWebSchemeActionListener()
		{
			@Override
			public void actionPerformed(String scheme, String schemeData)
			{
				boardManager.closeWeb();
			}
		});
		
		info.addSchemeAction("nxp://NexonComSecedeSuccess", new NXPWebSchemeActionListener()
		{
			@Override
			public void actionPerformed(String scheme, String schemeData)
			{
				boardManager.closeWeb();
			}
		});

		boardManager.showWeb(activity, info, new NPCloseListener()
		{
			@Override
			public void onClose(NXToyCloseResult toyCloseResult)
			{
				// A result with code 0 is reported on every close, whichever scheme or user action
				// closed the page.
				if (listener != null)
				{
					NXToyResult toyResult = new NXToyResult(0, "");
					listener.onResult(toyResult);
				}
			}
		});
	}

	/**
	 * Main-looper handler, created lazily by getMainLooperHandler and reused for every post.
	 */
	private Handler handler;
    private void nxcomSignupInBrowser(final Activity activity, final int verifyMode)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // A verifyMode of 2, the value of VERIFY_MODE_S in the arena util, sets
                // needverify=1. Any other value sets needverify=0.
                String url = "https://member.gameportal.example/mobile/join/mobilejoin.aspx?accesscode=218&pagetype=1" + "&needverify=" + (verifyMode == 2 ? "1" : "0");
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                Bundle bundle = new Bundle();
                // The create_new_tab extra is passed to the browser Intent as a boolean; whether
                // it has any effect depends on the receiving browser.
                bundle.putBoolean("create_new_tab", true);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });

    }

    /**
     * The join-success scheme caches the new account id. Closing the page then returns whatever id
     * is cached at that moment, with code 0.
     */
    private void nxcomSignupInAppWebview(Activity activity, final NPAuthListener listener)
    {
        final NXBoardManager boardManager = NXBoardManager.getInstance(applicationContext);

        NXPWebInfo info = new NXPWebInfo("https://member.gameportal.example/mobile/join/mobilejoin.aspx?accesscode=218&pagetype=2");
        info.setFullScreen(true);

        info.addSchemeAction("nxp://NexonComJoinSuccess", new NXPWebSchemeActionListener()
        {
            @Override
            public void actionPerformed(String scheme, final String schemeData)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The scheme data is parsed as a query string. The email value is hex text
                        // that is decoded to bytes and decrypted with the NXCOMSIGNUP crypto type
                        // before being cached.
                        HashMap<String, String> queryStrings = parseQueryString(schemeData);

                        String encEmail = queryStrings.get("email");

                        if (NXStringUtil.isNotNull(encEmail))
                        {
                            byte[] encEmailBytes = NXByteUtil.HexStringToBytes(encEmail);

                            NXCrypto crypto = new NXCrypto();
                            String id = new String(crypto.decrypt(encEmailBytes, NXToyCryptoType.NXCOMSIGNUP, 0L));

                            cacheNexonAccountId(id);
                        }

                        boardManager.closeWeb();
                    }
                });

            }
        });

        info.addSchemeAction("nxp://webviewclose", new NXPWebSchemeActionListener()
        {
            @Override
            public void actionPerformed(String scheme, final String data)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        boardManager.closeWeb();
                    }
                });

            }
        });

        // Because the cached id is read at close time, a page closed without a successful join
        // returns the previously cached id, or an empty string.
        boardManager.showWeb(activity, info, new NPCloseListener()
        {
            @Override
            public void onClose(final NXToyCloseResult toyCloseResult)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Bundle param = new Bundle();
                        param.putString(KEY_NEXON_ACCOUNT_ID, getCachedNexonAccountId());
                        listener.onResult(0, "", param);
                    }
                });

            }
        });
    }

    /**
     * Runs the action inline when already on the main thread, and otherwise posts it to the main
     * looper. Callers on the main thread therefore get synchronous execution.
     */
    private void runOnUiThread(Runnable action)
    {
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            action.run();
        } else
        {
            getMainLooperHandler().post(action);
        }
    }
    private Handler getMainLooperHandler()
    {
        if (handler == null)
        {
            handler = new Handler(Looper.getMainLooper());
        }

        return handler;
    }



    /**
     * Splits on '&' then '='. Only pairs that split into exactly two non-empty pieces are kept, no
     * URL decoding is done, and a repeated key keeps its last value. Example:
     * "email=AB12&x=&a=b=c&y" gives only {email=AB12}. Java's split drops the trailing empty piece
     * of "x=", and "a=b=c" yields three pieces.
     */
    public static HashMap<String, String> parseQueryString(String query)
    {
        HashMap<String, String> parsed = new HashMap<String, String>();

        String[] parts = query.split("&");

        for (int i = 0; i < parts.length; i++)
        {
            String[] keyValuePair = parts[i].split("=");
            if (keyValuePair.length == 2)
            {
                if (NXStringUtil.isNull(keyValuePair[1]))
                {
                    continue;
                }

                parsed.put(keyValuePair[0], keyValuePair[1]);
            }
        }
        return parsed;
    }

    /**
     * Implements the sign-in interface with a separate dialog prefilled from the cached id. A
     * successful sign-in caches the returned id before the listener is told, so later dialogs
     * prefill it.
     */
    @Override
    public void signIn(Activity activity, final NXPProviderAuthenticationListener listener)
    {
        final NXPNXComSignInDialog loginDialog = NXPNXComSignInDialog.newInstance(activity, getCachedNexonAccountId());
        loginDialog.setEventHandler(this);
        loginDialog.setResultListener(new NXPProviderAuthenticationListener()
        {
            @Override
            public void onSuccess(NXPProviderAuthenticationInfo nxpProviderAuthenticationInfo)
            {
                String id = nxpProviderAuthenticationInfo.getId();

                cacheNexonAccountId(id);

                if (listener != null)
                {
                    listener.onSuccess(nxpProviderAuthenticationInfo);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage)
            {
                // Failures are forwarded unchanged and leave the cached id as it was.
                if (listener != null)
                {
                    listener.onFailure(errorCode, errorMessage);
                }
            }
        });

        loginDialog.showDialog(activity, "NXPNXComSignInDialog");
    }
}
