package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for Google Sign-In ({@code play-services-auth}), a sign-in service not to be had here. It signs in a
 * Google account of the device ({@code AccountManager}, type {@code com.google}; its user data {@code id},
 * {@code name} and {@code picture} are the profile), issues an id token for that sign-in where the client's options
 * asked for one and keeps the signed-in account in the app's preferences until {@link GoogleSignInClient#signOut}.
 */
public final class GoogleSignIn {
  static final String ACCOUNT_TYPE = "com.google";
  private static Context context;
  private static GoogleSignInOptions options;

  private GoogleSignIn() {
  }

  public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
    context = activity.getApplicationContext();
    GoogleSignIn.options = options;
    return new GoogleSignInClient(activity);
  }

  /** The account that the chooser answered with; canceled when the player chose none or it is not on the device. */
  public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
    String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
    GoogleSignInAccount account = context == null ? null : account(context, name, options.serverClientId == null ? null : UUID.randomUUID().toString());
    if (account == null) {
      return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
    }
    prefs(context).edit().putString("name", account.getEmail()).putString("idToken", account.getIdToken()).apply();
    return Tasks.forResult(account);
  }

  public static GoogleSignInAccount getLastSignedInAccount(Context context) {
    SharedPreferences prefs = prefs(context);
    return account(context, prefs.getString("name", null), prefs.getString("idToken", null));
  }

  static SharedPreferences prefs(Context context) {
    return context.getApplicationContext().getSharedPreferences("google_sign_in_standin", Context.MODE_PRIVATE);
  }

  private static GoogleSignInAccount account(Context context, String name, String idToken) {
    if (name == null) {
      return null;
    }
    AccountManager accounts = AccountManager.get(context);
    for (Account account : accounts.getAccountsByType(ACCOUNT_TYPE)) {
      if (account.name.equals(name)) {
        return new GoogleSignInAccount(accounts.getUserData(account, "id"), idToken, account.name,
            accounts.getUserData(account, "name"), accounts.getUserData(account, "picture"));
      }
    }
    return null;
  }
}
