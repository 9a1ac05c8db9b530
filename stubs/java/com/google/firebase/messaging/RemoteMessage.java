package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Messaging's received message ({@code com.google.firebase:firebase-messaging}), which no
 * registry reachable here serves. Only the members the SDK calls: the message's id and its data pairs.
 */
public class RemoteMessage {
  private final String messageId;
  private final Map<String, String> data;

  public RemoteMessage(String messageId, Map<String, String> data) {
    this.messageId = messageId;
    this.data = Collections.unmodifiableMap(new HashMap<>(data));
  }

  public String getMessageId() {
    return messageId;
  }

  public Map<String, String> getData() {
    return data;
  }
}
