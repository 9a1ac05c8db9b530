package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

/**
 * Stand-in for the Facebook SDK's share screen (see {@link com.facebook.FacebookSdk}): the signed-in account
 * posts the link and the screen answers its post id through the activity result; the posts are kept for the run.
 * Without a signed-in account it fails.
 */
public class ShareDialog {
  private static final List<ShareLinkContent> shared = new ArrayList<>();
  private static final int SHARE = CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode();
  private final Activity activity;

  public ShareDialog(Activity activity) {
    this.activity = activity;
  }

  public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
    ((CallbackManagerImpl) callbackManager).registerCallback(SHARE,
        (resultCode, data) -> CallbackManagerImpl.answer(callback, data, () -> new Sharer.Result(data.getStringExtra("post_id"))));
  }

  public void show(final ShareLinkContent content) {
    startSignedIn(activity, SHARE, () -> {
      synchronized (shared) {
        shared.add(content);
      }
      return new Intent().putExtra("post_id", UUID.randomUUID().toString());
    });
  }

  /** The screen for {@code requestCode}: the signed-in account sends and the result is what {@code send} gives; else it fails. */
  static void startSignedIn(Activity activity, int requestCode, final Supplier<Intent> send) {
    FacebookSdk.startForResult(activity, requestCode,
        () -> AccessToken.getCurrentAccessToken() == null ? new Intent().putExtra("error", "not logged in") : send.get());
  }

  /** The links posted in this run. */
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
