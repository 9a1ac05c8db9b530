package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Stand-in for the Facebook SDK's callback manager (see {@link com.facebook.FacebookSdk}): the result of a Facebook
 * screen that the app hands to {@link #onActivityResult} goes to the callback registered for its request code.
 */
public final class CallbackManagerImpl implements CallbackManager {
  private final Map<Integer, Callback> callbacks = new HashMap<>();

  public void registerCallback(int requestCode, Callback callback) {
    callbacks.put(requestCode, callback);
  }

  @Override
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    Callback callback = callbacks.get(requestCode);
    return callback != null && callback.onActivityResult(resultCode, data);
  }

  /** A screen's result to its callback: the error that it carries, else what {@code result} makes of it. */
  public static <R> boolean answer(FacebookCallback<R> callback, Intent data, Supplier<R> result) {
    if (data.hasExtra("error")) {
      callback.onError(new FacebookException(data.getStringExtra("error")));
    } else {
      callback.onSuccess(result.get());
    }
    return true;
  }

  public interface Callback {
    boolean onActivityResult(int resultCode, Intent data);
  }

  /** The request codes of Facebook's screens: the SDK's offset (0xface) plus the screen's own. */
  public enum RequestCodeOffset {
    Login(0), Share(1), GameRequest(4);

    private final int offset;

    RequestCodeOffset(int offset) {
      this.offset = offset;
    }

    public int toRequestCode() {
      return 0xface + offset;
    }
  }
}
