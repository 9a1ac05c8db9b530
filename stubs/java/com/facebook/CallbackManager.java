package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's callback manager (see {@link FacebookSdk}). The stand-in's screens answer at
 * once, so no activity result is its own.
 */
public interface CallbackManager {
  boolean onActivityResult(int requestCode, int resultCode, Intent data);

  final class Factory {
    private Factory() {
    }

    public static CallbackManager create() {
      return new CallbackManager() {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
          return false;
        }
      };
    }
  }
}
