package com.google.android.gms.games;

import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for Play Games' {@code Player}: the player of a Google account. The player id is derived from the
 * account name, so the same account is the same player; the display name is the name before the {@code @}.
 * The stand-in has no profile images.
 */
public class Player {
  private final String accountName;

  public Player(String accountName) {
    this.accountName = accountName;
  }

  public String getPlayerId() {
    return "g" + Long.toUnsignedString(UUID.nameUUIDFromBytes(accountName.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits());
  }

  public String getDisplayName() {
    int at = accountName.indexOf('@');
    return at < 0 ? accountName : accountName.substring(0, at);
  }

  public Uri getIconImageUri() {
    return null;
  }

  public Uri getHiResImageUri() {
    return null;
  }

  public long getLastPlayedWithTimestamp() {
    return -1;
  }
}
