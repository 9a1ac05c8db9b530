package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

/**
 * Stand-in for the Facebook SDK's share screen (see {@link com.facebook.FacebookSdk}): the signed-in account
 * posts the link at once; the posts are kept until the SDK starts again. Without a signed-in account it fails.
 */
public class ShareDialog {
  private static final List<ShareLinkContent> shared = new ArrayList<>();
  private FacebookCallback<Sharer.Result> callback;

  public ShareDialog(Activity activity) {
  }

  public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
    this.callback = callback;
  }

  public void show(final ShareLinkContent content) {
    postSignedIn(callback, () -> {
      synchronized (shared) {
        shared.add(content);
      }
      return new Sharer.Result(UUID.randomUUID().toString());
    });
  }

  /** On the main thread, the signed-in account sends and the callback gets what {@code send} gives; else it fails. */
  static <R> void postSignedIn(final FacebookCallback<R> callback, final Supplier<R> send) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (AccessToken.getCurrentAccessToken() == null) {
        callback.onError(new FacebookException("not logged in"));
      } else {
        callback.onSuccess(send.get());
      }
    });
  }

  /** The links posted since the SDK started. */
  public static List<ShareLinkContent> getShared() {
    synchronized (shared) {
      return new ArrayList<>(shared);
    }
  }

  public static void clear() {
    synchronized (shared) {
      shared.clear();
    }
  }
}
