package com.facebook.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;
import java.util.UUID;

/**
 * Stand-in for the Facebook SDK's login (see {@link FacebookSdk}): signs in the device's Facebook account and
 * issues a new access token for it; without an account on the device the login fails. The login screen answers
 * through the activity result; the callback manager hands it to the registered callback.
 */
public class LoginManager {
  private static final LoginManager instance = new LoginManager();
  private static final int LOGIN = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();

  public static LoginManager getInstance() {
    return instance;
  }

  public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
    ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN, (resultCode, data) -> CallbackManagerImpl.answer(callback, data, () -> {
      AccessToken token = new AccessToken(data.getStringExtra("token"), data.getStringExtra("user_id"));
      AccessToken.setCurrentAccessToken(token);
      return new LoginResult(token);
    }));
  }

  public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
    FacebookSdk.startForResult(activity, LOGIN, () -> {
      Account account = FacebookSdk.deviceAccount();
      return account == null ? new Intent().putExtra("error", "no Facebook account on this device")
          : new Intent().putExtra("token", UUID.randomUUID().toString())
              .putExtra("user_id", AccountManager.get(FacebookSdk.getApplicationContext()).getUserData(account, "id"));
    });
  }

  public void logOut() {
    AccessToken.setCurrentAccessToken(null);
  }
}
