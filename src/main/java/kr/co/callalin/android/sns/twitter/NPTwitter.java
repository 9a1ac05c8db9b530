package kr.co.callalin.android.sns.twitter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.toylog.ToyLog;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.android.sns.NPAuthFriendsListener;
import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.android.sns.NPAuthUser;
import twitter4j.PagableResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.PropertyConfiguration;

/**
 * Twitter 로그인과 친구 목록 (twitter4j). 앱의 consumer key/secret 과 서버 URL 은 twitter4j 의 설정
 * (시스템 속성 twitter4j.*)에서 읽는다. 인증 페이지는 WebView 로 열고, callback URL 로 돌아오면 access token 을 받는다.
 */
public class NPTwitter extends NPAuthPlugin {
    private static final String SERVICE_NAME = "twitter";
    public static final String CALLBACK_URL = "npaccount://twitter-callback";
    private static final String PREF_NAME = "NPTwitterPref";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long friendsCursor = -1;

    public NPTwitter(Context context) {
        super(context.getApplicationContext());
    }

    private static Twitter newTwitter() {
        return new TwitterFactory(new PropertyConfiguration(System.getProperties(), "/twitter4j")).getInstance();
    }

    private Twitter signedInTwitter() {
        SharedPreferences pref = applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String token = pref.getString("token", null);
        if (token == null) {
            return null;
        }
        Twitter twitter = newTwitter();
        twitter.setOAuthAccessToken(new AccessToken(token, pref.getString("secret", null)));
        return twitter;
    }

    @Override
    public void login(final Activity act, final NPAuthListener listener) {
        final Twitter twitter = newTwitter();
        background(listener, NXToyErrorCode.TWITTER_GET_REQUEST_TOKEN_FAIL, new Work() {
            @Override
            public void run() throws TwitterException {
                final RequestToken requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showAuthorization(act, twitter, requestToken, listener);
                    }
                });
            }
        });
    }

    private void showAuthorization(Activity act, final Twitter twitter, final RequestToken requestToken, final NPAuthListener listener) {
        final Dialog dialog = new Dialog(act, android.R.style.Theme_Translucent_NoTitleBar);
        WebView webView = new WebView(act);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith(CALLBACK_URL)) {
                    return false;
                }
                dialog.dismiss();
                final String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
                if (verifier == null) {
                    listener.onResult(NXToyErrorCode.TWITTER_LOGIN_USER_CANCELED.getCode(), "denied", null);
                    return true;
                }
                background(listener, NXToyErrorCode.TWITTER_GET_TOKEN_FAIL, new Work() {
                    @Override
                    public void run() throws TwitterException {
                        AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
                        applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                                .putString("token", accessToken.getToken()).putString("secret", accessToken.getTokenSecret()).commit();
                        getUserInfo(applicationContext, listener);
                    }
                });
                return true;
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onResult(NXToyErrorCode.TWITTER_LOGIN_USER_CANCELED.getCode(), "user canceled", null);
            }
        });
        dialog.setContentView(webView);
        dialog.show();
        // RequestToken.getAuthorizationURL() 은 twitter4j 의 처음 설정을 쓰므로, 이 로그인의 설정으로 만든다.
        webView.loadUrl(twitter.getConfiguration().getOAuthAuthorizationURL() + "?oauth_token=" + requestToken.getToken());
    }

    @Override
    public void logout(Context context, NPAuthListener listener) {
        applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        if (listener != null) {
            listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", null);
        }
    }

    @Override
    public void getUserInfo(Context context, final NPAuthListener listener) {
        final Twitter twitter = signedInTwitter();
        if (twitter == null) {
            listener.onResult(NXToyErrorCode.TWITTER_GET_REQUEST_TOKEN_FAIL.getCode(), "twitter not connected", null);
            return;
        }
        background(listener, NXToyErrorCode.TWITTER_SHOW_USER_FAILED, new Work() {
            @Override
            public void run() throws TwitterException {
                User user = twitter.verifyCredentials();
                AccessToken token = twitter.getOAuthAccessToken();
                final Bundle bundle = new Bundle();
                bundle.putString(KEY_ID, String.valueOf(user.getId()));
                bundle.putString(KEY_NAME, user.getName());
                bundle.putString(KEY_ACCOUNTNAME, user.getScreenName());
                bundle.putString(KEY_PICTURE_URL, user.getProfileImageURLHttps());
                bundle.putString(KEY_ACCESSTOKEN, token.getToken());
                bundle.putString(KEY_SECRETTOKEN, token.getTokenSecret());
                deliver(listener, NXToyErrorCode.SUCCESS.getCode(), "", bundle);
            }
        });
    }

    @Override
    public void getFriends(Context context, final boolean next, final NPAuthFriendsListener listener) {
        final Twitter twitter = signedInTwitter();
        if (twitter == null) {
            listener.onResult(NXToyErrorCode.TWITTER_GET_REQUEST_TOKEN_FAIL.getCode(), "twitter not connected", false, null);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PagableResponseList<User> page = twitter.getFriendsList(twitter.getId(), next ? friendsCursor : -1, getFriendLimitCount());
                    friendsCursor = page.getNextCursor();
                    final List<NPAuthUser> friends = new ArrayList<NPAuthUser>();
                    for (User user : page) {
                        NPAuthUser friend = new NPAuthUser();
                        friend.memID = String.valueOf(user.getId());
                        friend.name = user.getName();
                        friend.accountName = user.getScreenName();
                        friend.pictureURL = user.getProfileImageURLHttps();
                        friends.add(friend);
                    }
                    final boolean hasNext = page.hasNext();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", hasNext, friends);
                        }
                    });
                } catch (final TwitterException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(NXToyErrorCode.TWITTER_GET_FRIENDS_FAIL.getCode(), e.getMessage(), false, null);
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void getAccessToken(Context context, NPAuthListener listener) {
        SharedPreferences pref = applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        if (pref.getString("token", null) == null) {
            listener.onResult(NXToyErrorCode.TWITTER_GET_TOKEN_FAIL.getCode(), "twitter not connected", null);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SNS_NAME, SERVICE_NAME);
        bundle.putString(KEY_ACCESSTOKEN, pref.getString("token", null));
        bundle.putString(KEY_SECRETTOKEN, pref.getString("secret", null));
        listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", bundle);
    }

    @Override
    public void isConnect(Context context, NPAuthListener listener) {
        listener.onResult(isConnected() ? NXToyErrorCode.SUCCESS.getCode() : NXToyErrorCode.TWITTER_INVALID_TOKEN.getCode(), "", null);
    }

    @Override
    public boolean isConnected() {
        return applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("token", null) != null;
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    private interface Work {
        void run() throws TwitterException;
    }

    /** twitter4j 호출은 네트워크를 쓰므로 다른 스레드에서 하고, 실패는 메인 스레드로 알린다. */
    private void background(final NPAuthListener listener, final NXToyErrorCode failure, final Work work) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    work.run();
                } catch (TwitterException e) {
                    ToyLog.d("twitter failed", "error", e.getMessage());
                    deliver(listener, failure.getCode(), e.getMessage(), null);
                }
            }
        }).start();
    }

    private void deliver(final NPAuthListener listener, final int code, final String message, final Bundle bundle) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(code, message, bundle);
            }
        });
    }
}
