package com.google.android.gms.common.api;

/**
 * Stand-in for {@code Api} of Google Play services ({@code play-services-base}): an API that a
 * {@link GoogleApiClient} connects. It is told when a client connects and disconnects.
 */
public class Api {
  public void onConnected(GoogleApiClient client) {
  }

  public void onDisconnected(GoogleApiClient client) {
  }
}
