package com.google.android.gms.games;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.stats.Stats;
import com.google.android.gms.games.video.Videos;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

/**
 * Stand-in for Google Play Games' legacy {@code Games} entry point ({@code play-services-games}), which no registry
 * reachable here serves. Only the members the SDK calls. The player is the device's signed-in Google account; the
 * player's achievements, scores, sessions and capture overlay are kept in memory on the device (the application's
 * context; under Robolectric each test's device starts empty), and every call on a client that is not connected throws
 * {@link IllegalStateException}, as Play Games does.
 */
public final class Games {
  public static final String SCREEN_PACKAGE = "com.google.android.play.games";

  public static final Api API = new Api() {
    @Override
    public void onConnected(GoogleApiClient client) {
      Stats.startSession(client);
    }

    @Override
    public void onDisconnected(GoogleApiClient client) {
      Stats.endSession(client);
      Videos.closeOverlay(client);
    }
  };
  public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

  public static final Achievements Achievements = new Achievements();
  public static final Leaderboards Leaderboards = new Leaderboards();
  public static final Players Players = new Players();
  public static final Stats Stats = new Stats();
  public static final Videos Videos = new Videos();

  private static final Map<Context, Map<Class<?>, Object>> devices = new WeakHashMap<>();

  private Games() {
  }

  /** What an API keeps in memory on the client's device: one {@code type} object, made by {@code create} at first use. */
  public static synchronized <T> T onDevice(GoogleApiClient client, Class<T> type, Supplier<T> create) {
    Map<Class<?>, Object> device = devices.get(client.getContext());
    if (device == null) {
      devices.put(client.getContext(), device = new HashMap<>());
    }
    Object data = device.get(type);
    if (data == null) {
      device.put(type, data = create.get());
    }
    return type.cast(data);
  }

  public static void setViewForPopups(GoogleApiClient client, View view) {
    checkConnected(client);
  }

  /** The game's Play Games app id, from the manifest's {@code com.google.android.gms.games.APP_ID}. */
  public static String getAppId(GoogleApiClient client) {
    checkConnected(client);
    try {
      ApplicationInfo info = client.getContext().getPackageManager()
          .getApplicationInfo(client.getContext().getPackageName(), PackageManager.GET_META_DATA);
      return info.metaData == null ? null : info.metaData.getString("com.google.android.gms.games.APP_ID");
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }

  public static PendingResult<Status> signOut(GoogleApiClient client) {
    checkConnected(client);
    return new PendingResult<>(Status.RESULT_SUCCESS);
  }

  public static void checkConnected(GoogleApiClient client) {
    if (!client.isConnected()) {
      throw new IllegalStateException("GoogleApiClient is not connected yet.");
    }
  }

  /** The signed-in player. */
  public static final class Players {
    public String getCurrentPlayerId(GoogleApiClient client) {
      return getCurrentPlayer(client).getPlayerId();
    }

    public Player getCurrentPlayer(GoogleApiClient client) {
      checkConnected(client);
      return new Player(client.getSignedInAccount().name);
    }
  }
}
