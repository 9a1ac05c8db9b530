package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's game request (invite) screen (see {@link com.facebook.FacebookSdk}): the
 * signed-in account sends the request at once; requests are kept until the SDK starts again.
 */
public class GameRequestDialog {
  private static final List<GameRequestContent> sent = new ArrayList<>();
  private FacebookCallback<List<String>> callback;

  public GameRequestDialog(Activity activity) {
  }

  public void registerCallback(CallbackManager callbackManager, FacebookCallback<List<String>> callback) {
    this.callback = callback;
  }

  public void show(final GameRequestContent content) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (AccessToken.getCurrentAccessToken() == null) {
          callback.onError(new FacebookException("not logged in"));
          return;
        }
        synchronized (sent) {
          sent.add(content);
        }
        callback.onSuccess(content.getRecipients());
      }
    });
  }

  /** The requests sent since the SDK started. */
  public static List<GameRequestContent> getSent() {
    synchronized (sent) {
      return new ArrayList<>(sent);
    }
  }

  public static void clear() {
    synchronized (sent) {
      sent.clear();
    }
  }
}
