package com.nhn.android.naverlogin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Stand-in for the Naver login SDK's result handler (see {@link OAuthLogin}). */
public abstract class OAuthLoginHandler extends Handler {
  public OAuthLoginHandler() {
    super(Looper.getMainLooper());
  }

  @Override
  public void handleMessage(Message message) {
    run(message.what == 1);
  }

  public abstract void run(boolean success);
}
