package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

/**
 * Stand-in for the Facebook SDK's callback manager (see {@link FacebookSdk}): the app hands it the activity results
 * of Facebook's screens, which it dispatches to the registered callbacks.
 */
public interface CallbackManager {
  boolean onActivityResult(int requestCode, int resultCode, Intent data);

  final class Factory {
    private Factory() {
    }

    public static CallbackManager create() {
      return new CallbackManagerImpl();
    }
  }
}
