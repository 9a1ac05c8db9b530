package com.facebook.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.Collection;
import java.util.UUID;

/**
 * Stand-in for the Facebook SDK's login (see {@link FacebookSdk}): signs in the device's Facebook account and
 * issues a new access token for it; without an account on the device the login fails.
 */
public class LoginManager {
  private static final LoginManager instance = new LoginManager();
  private FacebookCallback<LoginResult> callback;

  public static LoginManager getInstance() {
    return instance;
  }

  public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
    this.callback = callback;
  }

  public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
    final FacebookCallback<LoginResult> callback = this.callback;
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        Account account = FacebookSdk.deviceAccount();
        if (account == null) {
          callback.onError(new FacebookException("no Facebook account on this device"));
          return;
        }
        AccessToken token = new AccessToken(UUID.randomUUID().toString(),
            AccountManager.get(FacebookSdk.getApplicationContext()).getUserData(account, "id"));
        AccessToken.setCurrentAccessToken(token);
        callback.onSuccess(new LoginResult(token));
      }
    });
  }

  public void logOut() {
    AccessToken.setCurrentAccessToken(null);
  }
}
