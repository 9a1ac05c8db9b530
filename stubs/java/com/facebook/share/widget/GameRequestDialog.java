package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's game request (invite) screen (see {@link com.facebook.FacebookSdk}): the
 * signed-in account sends the request and the screen answers its recipients through the activity result. Without a
 * signed-in account it fails.
 */
public class GameRequestDialog {
  private static final int GAME_REQUEST = CallbackManagerImpl.RequestCodeOffset.GameRequest.toRequestCode();
  private final Activity activity;

  public GameRequestDialog(Activity activity) {
    this.activity = activity;
  }

  public void registerCallback(CallbackManager callbackManager, final FacebookCallback<List<String>> callback) {
    ((CallbackManagerImpl) callbackManager).registerCallback(GAME_REQUEST,
        (resultCode, data) -> CallbackManagerImpl.answer(callback, data, () -> data.getStringArrayListExtra("to")));
  }

  public void show(final GameRequestContent content) {
    ShareDialog.startSignedIn(activity, GAME_REQUEST, () -> new Intent().putStringArrayListExtra("to", new ArrayList<>(content.getRecipients())));
  }
}
