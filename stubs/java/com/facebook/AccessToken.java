package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Facebook SDK's access token (see {@link FacebookSdk}): issued at each login, kept in the app's
 * preferences until logout.
 */
public class AccessToken {
  private final String token;
  private final String userId;

  public AccessToken(String token, String userId) {
    this.token = token;
    this.userId = userId;
  }

  public String getToken() {
    return token;
  }

  public String getUserId() {
    return userId;
  }

  public static AccessToken getCurrentAccessToken() {
    SharedPreferences prefs = prefs();
    String token = prefs.getString("token", null);
    return token == null ? null : new AccessToken(token, prefs.getString("userId", null));
  }

  public static void setCurrentAccessToken(AccessToken accessToken) {
    if (accessToken == null) {
      prefs().edit().clear().apply();
    } else {
      prefs().edit().putString("token", accessToken.token).putString("userId", accessToken.userId).apply();
    }
  }

  private static SharedPreferences prefs() {
    return FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.AccessTokenManager", Context.MODE_PRIVATE);
  }
}
