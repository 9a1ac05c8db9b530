package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

/**
 * Stand-in for the Facebook SDK's game request (invite) screen (see {@link com.facebook.FacebookSdk}): the
 * signed-in account sends the request at once. Without a signed-in account it fails.
 */
public class GameRequestDialog {
  private FacebookCallback<List<String>> callback;

  public GameRequestDialog(Activity activity) {
  }

  public void registerCallback(CallbackManager callbackManager, FacebookCallback<List<String>> callback) {
    this.callback = callback;
  }

  public void show(final GameRequestContent content) {
    ShareDialog.postSignedIn(callback, content::getRecipients);
  }
}
