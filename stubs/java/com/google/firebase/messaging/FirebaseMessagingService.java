package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Messaging's service ({@code com.google.firebase:firebase-messaging}), which no registry
 * reachable here serves. Only the members the SDK calls or overrides. There is no FCM connection: whoever delivers
 * a message (a test, for the push server stand-in) calls {@link #onMessageReceived} on the app's declared service.
 */
public class FirebaseMessagingService extends Service {

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  /** A message for this app arrived. */
  public void onMessageReceived(RemoteMessage message) {
  }

  /** This app instance got a new registration token. */
  public void onNewToken(String token) {
  }
}
