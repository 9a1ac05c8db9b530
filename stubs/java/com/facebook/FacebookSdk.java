package com.facebook;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.function.Supplier;

/**
 * Stand-in for the Facebook SDK (its Maven artifacts need androidx and Facebook's servers, neither to be had here).
 * The fewest classes and members that {@code NPFacebook} calls. The Facebook account is the one that the device
 * holds ({@code AccountManager}, type {@link #ACCOUNT_TYPE}); its user data is the profile: {@code id}, {@code name},
 * {@code email}, {@code picture}, {@code friends} ("id:name" pairs joined by ";") and {@code deferred_app_link}.
 * Events, purchases and shares that the app hands over are kept in memory for the run. Its login and share screens
 * answer through the activity result, which the app hands to its {@link CallbackManager}.
 */
public final class FacebookSdk {
  public static final String ACCOUNT_TYPE = "com.facebook.auth.login";
  private static Context context;
  private static boolean debugEnabled;

  private FacebookSdk() {
  }

  /** Starts the SDK for this app. */
  public static void sdkInitialize(Context applicationContext) {
    context = applicationContext.getApplicationContext();
  }

  /**
   * A Facebook screen started for the activity's result: on the main thread it does its work and finishes with what
   * {@code screen} gives, which Android hands to the activity's {@code onActivityResult}.
   */
  public static void startForResult(final Activity activity, final int requestCode, final Supplier<Intent> screen) {
    new Handler(Looper.getMainLooper()).post(() -> {
      try {
        Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onActivityResult.setAccessible(true);
        onActivityResult.invoke(activity, requestCode, Activity.RESULT_OK, screen.get());
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    });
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
