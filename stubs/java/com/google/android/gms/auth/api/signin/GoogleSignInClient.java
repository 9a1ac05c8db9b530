package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google Sign-In's {@code GoogleSignInClient}. Its sign-in screen is the device's chooser of
 * Google accounts ({@code AccountManager.newChooseAccountIntent}); {@link GoogleSignIn#getSignedInAccountFromIntent}
 * reads the chosen account from the chooser's answer.
 */
public class GoogleSignInClient {
  private final Context context;

  GoogleSignInClient(Context context) {
    this.context = context.getApplicationContext();
  }

  public Intent getSignInIntent() {
    return AccountManager.newChooseAccountIntent(null, null, new String[] {GoogleSignIn.ACCOUNT_TYPE}, null, null, null, null);
  }

  public Task<Void> signOut() {
    GoogleSignIn.prefs(context).edit().clear().apply();
    return Tasks.forResult(null);
  }
}
