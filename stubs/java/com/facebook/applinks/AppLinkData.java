package com.facebook.applinks;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookSdk;

/**
 * Stand-in for the Facebook SDK's deferred app link (see {@link FacebookSdk}): the link that the device's
 * Facebook account holds (user data {@code deferred_app_link}), or null when it holds none.
 */
public class AppLinkData {
  public interface CompletionHandler {
    void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
  }

  private final Uri targetUri;

  private AppLinkData(Uri targetUri) {
    this.targetUri = targetUri;
  }

  public Uri getTargetUri() {
    return targetUri;
  }

  public static void fetchDeferredAppLinkData(final Context context, final CompletionHandler handler) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        Account account = FacebookSdk.deviceAccount();
        String link = account == null ? null : AccountManager.get(context).getUserData(account, "deferred_app_link");
        handler.onDeferredAppLinkDataFetched(link == null ? null : new AppLinkData(Uri.parse(link)));
      }
    });
  }
}
