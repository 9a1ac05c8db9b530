package com.facebook;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * Stand-in for the Facebook SDK (its Maven artifacts need androidx and Facebook's servers, neither to be had here).
 * The fewest classes and members that {@code NPFacebook} calls. The Facebook account is the one that the device
 * holds ({@code AccountManager}, type {@link #ACCOUNT_TYPE}); its user data is the profile: {@code id}, {@code name},
 * {@code email}, {@code picture}, {@code friends} ("id:name" pairs joined by ";") and {@code deferred_app_link}.
 * Events, purchases and shares that the app hands over are kept in memory until the SDK starts again.
 */
public final class FacebookSdk {
  public static final String ACCOUNT_TYPE = "com.facebook.auth.login";
  private static Context context;
  private static boolean debugEnabled;

  private FacebookSdk() {
  }

  /** Starts the SDK for this app; what an earlier start kept is forgotten. */
  public static void sdkInitialize(Context applicationContext) {
    context = applicationContext.getApplicationContext();
    com.facebook.appevents.AppEventsLogger.clear();
    com.facebook.share.widget.ShareDialog.clear();
  }

  public static Context getApplicationContext() {
    return context;
  }

  public static void setIsDebugEnabled(boolean enabled) {
    debugEnabled = enabled;
  }

  public static boolean isDebugEnabled() {
    return debugEnabled;
  }

  /** The Facebook account of the device, or null. */
  public static Account deviceAccount() {
    Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
    return accounts.length == 0 ? null : accounts[0];
  }

  /** A profile value of the device's account with this user id, or null. */
  public static String profile(String userId, String key) {
    Account account = deviceAccount();
    AccountManager accounts = AccountManager.get(context);
    return account == null || !accounts.getUserData(account, "id").equals(userId) ? null : accounts.getUserData(account, key);
  }
}
