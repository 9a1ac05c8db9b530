package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Firebase Instance ID ({@code com.google.firebase:firebase-iid}), which no registry reachable here serves.
 * Only the members the SDK calls. There is no FCM server to register with: the token of a sender is this app
 * instance's id (made once per process) qualified by the sender and the scope.
 */
public class FirebaseInstanceId {
  private static final FirebaseInstanceId instance = new FirebaseInstanceId();

  private final String id = UUID.randomUUID().toString();

  public static FirebaseInstanceId getInstance() {
    return instance;
  }

  public String getToken(String authorizedEntity, String scope) throws IOException {
    return id + ":" + authorizedEntity + ":" + scope;
  }
}
