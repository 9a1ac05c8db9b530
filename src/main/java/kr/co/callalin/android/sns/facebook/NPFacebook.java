package kr.co.callalin.android.sns.facebook;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.auth.NXPSignIn;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;

import kr.co.callalin.android.sns.NPAuthFriendsListener;
import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.android.sns.NPAuthUser;
import kr.co.callalin.mdev.android.activity.NPActivityResultManager;
import kr.co.callalin.toy.listener.NPListener;

/**
 * Facebook 로그인, 친구, 앱 이벤트, 공유, 초대 (Facebook SDK).
 */
public class NPFacebook extends NPAuthPlugin implements NXPSignIn {
    private static final String SERVICE_NAME = "facebook";
    private static final List<String> READ_PERMISSIONS = Arrays.asList("public_profile", "email", "user_friends");

    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    public NPFacebook(Context context) {
        super(context.getApplicationContext());
        FacebookSdk.sdkInitialize(applicationContext);
    }

    @Override
    public void login(Activity act, final NPAuthListener listener) {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                getUserInfo(applicationContext, listener);
            }

            @Override
            public void onCancel() {
                listener.onResult(NXToyErrorCode.FACEBOOK_LOGIN_USER_CANCELED.getCode(), "user canceled", null);
            }

            @Override
            public void onError(FacebookException error) {
                listener.onResult(NXToyErrorCode.FACEBOOK_LOGIN_FAIL.getCode(), error.getMessage(), null);
            }
        });
        handResultToCallbackManager(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
        LoginManager.getInstance().logInWithReadPermissions(act, READ_PERMISSIONS);
    }

    @Override
    public void signIn(Activity activity, NXPProviderAuthenticationListener listener) {
        signIn(activity, NXToyLoginType.LoginTypeFaceBook.getValue(), listener);
    }

    @Override
    public void logout(Context context, NPAuthListener listener) {
        LoginManager.getInstance().logOut();
        if (listener != null) {
            listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", null);
        }
    }

    @Override
    public void getUserInfo(Context context, final NPAuthListener listener) {
        final AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            listener.onResult(NXToyErrorCode.FACEBOOK_GET_ACCESSTOKEN_FAILED.getCode(), "not logged in", null);
            return;
        }
        GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject me) {
                if (me == null) {
                    listener.onResult(NXToyErrorCode.FACEBOOK_ME_FAILED.getCode(), "me request failed", null);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString(KEY_ID, me.optString("id"));
                bundle.putString(KEY_NAME, me.optString("name"));
                bundle.putString(KEY_EMAIL, me.optString("email"));
                bundle.putString(KEY_PICTURE_URL, me.optString("picture"));
                bundle.putString(KEY_FB_BIZ_TOKEN, me.optString("token_for_business"));
                bundle.putString(KEY_ACCESSTOKEN, token.getToken());
                listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", bundle);
            }
        }).executeAsync();
    }

    @Override
    public void getFriends(Context context, boolean next, final NPAuthFriendsListener listener) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            listener.onResult(NXToyErrorCode.FACEBOOK_GET_ACCESSTOKEN_FAILED.getCode(), "not logged in", false, null);
            return;
        }
        GraphRequest.newMyFriendsRequest(token, new GraphRequest.GraphJSONArrayCallback() {
            @Override
            public void onCompleted(JSONArray friends) {
                if (friends == null) {
                    listener.onResult(NXToyErrorCode.FACEBOOK_GRAPHAPI_FAIL.getCode(), "friends request failed", false, null);
                    return;
                }
                List<NPAuthUser> users = new ArrayList<NPAuthUser>();
                for (int i = 0; i < friends.length() && i < getFriendLimitCount(); i++) {
                    NPAuthUser user = new NPAuthUser();
                    user.memID = friends.optJSONObject(i).optString("id");
                    user.name = friends.optJSONObject(i).optString("name");
                    users.add(user);
                }
                listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", false, users);
            }
        }).executeAsync();
    }

    @Override
    public void getAccessToken(Context context, NPAuthListener listener) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            listener.onResult(NXToyErrorCode.FACEBOOK_GET_ACCESSTOKEN_FAILED.getCode(), "not logged in", null);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SNS_NAME, SERVICE_NAME);
        bundle.putString(KEY_ACCESSTOKEN, token.getToken());
        bundle.putString(KEY_SECRETTOKEN, "");
        listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", bundle);
    }

    @Override
    public void isConnect(Context context, NPAuthListener listener) {
        listener.onResult(isConnected() ? NXToyErrorCode.SUCCESS.getCode() : NXToyErrorCode.FACEBOOK_NOT_CONNECT.getCode(), "", null);
    }

    @Override
    public boolean isConnected() {
        return AccessToken.getCurrentAccessToken() != null;
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    public void invite(Activity activity, List<String> friendIds, String message, String displayTo, final NPAuthListener listener) {
        GameRequestDialog dialog = new GameRequestDialog(activity);
        dialog.registerCallback(callbackManager, new FacebookCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> recipients) {
                listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", null);
            }

            @Override
            public void onCancel() {
                listener.onResult(CODE_USER_CANCEL, "user canceled", null);
            }

            @Override
            public void onError(FacebookException error) {
                listener.onResult(NXToyErrorCode.FACEBOOK_APP_INVITE_ERROR.getCode(), error.getMessage(), null);
            }
        });
        handResultToCallbackManager(CallbackManagerImpl.RequestCodeOffset.GameRequest.toRequestCode());
        dialog.show(new GameRequestContent.Builder().setRecipients(friendIds).setMessage(message).build());
    }

    public void addPermission(Activity activity, List<String> permissions, int loginBehavior, final NPAuthListener listener) {
        login(activity, listener);
    }

    public void logPurchase(Double purchaseAmount, String currency, String json) {
        AppEventsLogger.newLogger(applicationContext).logPurchase(BigDecimal.valueOf(purchaseAmount), Currency.getInstance(currency), toBundle(json));
    }

    public void logEvent(String eventName) {
        AppEventsLogger.newLogger(applicationContext).logEvent(eventName);
    }

    public void logEvent(String eventName, String json) {
        AppEventsLogger.newLogger(applicationContext).logEvent(eventName, toBundle(json));
    }

    public void logEvent(String eventName, double valueToSum) {
        AppEventsLogger.newLogger(applicationContext).logEvent(eventName, valueToSum);
    }

    public void logEvent(String eventName, double valueToSum, String json) {
        AppEventsLogger.newLogger(applicationContext).logEvent(eventName, valueToSum, toBundle(json));
    }

    public void activateApp(Application application) {
        AppEventsLogger.activateApp(application);
    }

    public void fetchDeferredAppLinkData(Context context, final NPAuthListener listener) {
        AppLinkData.fetchDeferredAppLinkData(context, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                Bundle bundle = new Bundle();
                bundle.putString(KEY_URL, appLinkData == null || appLinkData.getTargetUri() == null ? "" : appLinkData.getTargetUri().toString());
                listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", bundle);
            }
        });
    }

    public void share(Activity activity, Bundle savedState, String appLink, String imageUrl, String contentUrl, String desc, final NPAuthListener listener) {
        ShareDialog dialog = new ShareDialog(activity);
        dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Bundle bundle = new Bundle();
                bundle.putString(KEY_POST_ID, result.getPostId());
                listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", bundle);
            }

            @Override
            public void onCancel() {
                listener.onResult(CODE_USER_CANCEL, "user canceled", null);
            }

            @Override
            public void onError(FacebookException error) {
                listener.onResult(NXToyErrorCode.FACEBOOK_SHARE_ERROR.getCode(), error.getMessage(), null);
            }
        });
        String link = appLink != null && !appLink.isEmpty() ? appLink : contentUrl;
        handResultToCallbackManager(CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode());
        dialog.show(new ShareLinkContent.Builder().setContentUrl(link == null ? null : Uri.parse(link)).setQuote(desc).build());
    }

    public void share(Activity activity, Bundle savedState, String title, String content, String url) {
        share(activity, savedState, url, null, url, "[" + title + "]\n" + content, new NPAuthListener() {
            @Override
            public void onResult(int result, String message, Bundle bundle) {
                ToyLog.d("facebook share result", "result", result, "message", message);
            }
        });
    }

    public void shareImage(Activity activity, Bitmap bitmap, NPListener listener) {
        listener.onResult(new NXToyResult(NXToyErrorCode.FACEBOOK_SHARE_IMAGE_ERROR.getCode(), "image share is not supported", "image share is not supported"));
    }

    public void setIsDebugEnabled(boolean isDebugEnabled) {
        FacebookSdk.setIsDebugEnabled(isDebugEnabled);
    }

    /** Facebook 화면의 결과는 NPActivityResultManager 로 돌아오고, callbackManager 가 등록된 콜백에 넘긴다. */
    private void handResultToCallbackManager(int requestCode) {
        NPActivityResultManager.getInstance().registerActivityResultCallback(requestCode, new NPActivityResultManager.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    private static Bundle toBundle(String json) {
        Bundle bundle = new Bundle();
        try {
            JSONObject object = new JSONObject(json == null || json.isEmpty() ? "{}" : json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                bundle.putString(key, object.optString(key));
            }
        } catch (Exception e) {
            ToyLog.d("facebook event parameters are not JSON", "json", json);
        }
        return bundle;
    }
}
