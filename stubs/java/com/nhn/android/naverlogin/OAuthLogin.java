package com.nhn.android.naverlogin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Naver login SDK ({@code com.nhn.android.naverlogin}, not served by any registry reachable here):
 * the fewest members that {@code NPNaverChannel} calls. It signs in the Naver account that the device holds
 * ({@code AccountManager}, type {@link #ACCOUNT_TYPE}; user data {@code id}, {@code name}, {@code email},
 * {@code picture}), issues an access token for that sign-in, keeps it in the app's preferences until logout, and
 * answers the profile API ({@code /v1/nid/me}) from the account for its current token. Naver's side keeps the
 * member id of each token that it issued ({@link #memberOf}), as its profile API answers a server that holds the token.
 */
public class OAuthLogin {
  public static final String ACCOUNT_TYPE = "com.nhn.android.naver";
  private static final OAuthLogin instance = new OAuthLogin();
  private final Map<String, String> members = new ConcurrentHashMap<>();

  public static OAuthLogin getInstance() {
    return instance;
  }

  public void init(Context context, String clientId, String clientSecret, String clientName) {
  }

  /** Signs in the device's Naver account; the handler hears false when the device holds none. */
  public void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
    Account account = account(activity);
    if (account != null) {
      String accessToken = UUID.randomUUID().toString();
      members.put(accessToken, AccountManager.get(activity).getUserData(account, "id"));
      prefs(activity).edit().putString("accessToken", accessToken).putString("account", account.name).apply();
    }
    handler.sendEmptyMessage(account == null ? 0 : 1);
  }

  public String getAccessToken(Context context) {
    return prefs(context).getString("accessToken", null);
  }

  public void logout(Context context) {
    prefs(context).edit().clear().apply();
  }

  /** The profile API: {"resultcode":"00","response":{id,name,email,profile_image}} for the current token. */
  public String requestApi(Context context, String accessToken, String url) {
    Account account = account(context);
    try {
      if (!url.endsWith("/v1/nid/me") || account == null || accessToken == null || !accessToken.equals(getAccessToken(context))
          || !account.name.equals(prefs(context).getString("account", null))) {
        return new JSONObject().put("resultcode", "024").put("message", "Authentication failed").toString();
      }
      AccountManager accounts = AccountManager.get(context);
      JSONObject profile = new JSONObject().put("id", accounts.getUserData(account, "id")).put("name", accounts.getUserData(account, "name"))
          .put("email", accounts.getUserData(account, "email")).put("profile_image", accounts.getUserData(account, "picture"));
      return new JSONObject().put("resultcode", "00").put("message", "success").put("response", profile).toString();
    } catch (Exception e) {
      return null;
    }
  }

  /** The Naver member id of an access token that Naver issued, as the profile API answers a server; else null. */
  public String memberOf(String accessToken) {
    return accessToken == null ? null : members.get(accessToken);
  }

  private static Account account(Context context) {
    Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
    return accounts.length == 0 ? null : accounts[0];
  }

  private static SharedPreferences prefs(Context context) {
    return context.getApplicationContext().getSharedPreferences("naver_oauth_standin", Context.MODE_PRIVATE);
  }
}
