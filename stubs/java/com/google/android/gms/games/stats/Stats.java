package com.google.android.gms.games.stats;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for Play Games' {@code Stats} API. A session is a connection of the Games API (from connect to
 * disconnect); the player's stats are computed from the sessions kept on the device.
 */
public class Stats {
  private static final long MINUTE_MILLIS = 60 * 1000;
  private static final long DAY_MILLIS = 24 * 60 * MINUTE_MILLIS;

  /** Each player's sessions on the device as {start, end}; the end is 0 while the session lasts. */
  private static final class Sessions extends HashMap<String, List<long[]>> {
  }

  public interface LoadPlayerStatsResult extends Result {
    PlayerStats getPlayerStats();
  }

  public static synchronized void startSession(GoogleApiClient client) {
    Sessions sessions = Games.onDevice(client, Sessions.class, Sessions::new);
    sessions.computeIfAbsent(Games.Players.getCurrentPlayerId(client), id -> new ArrayList<>())
        .add(new long[] {System.currentTimeMillis(), 0});
  }

  public static synchronized void endSession(GoogleApiClient client) {
    List<long[]> mine = Games.onDevice(client, Sessions.class, Sessions::new).get(Games.Players.getCurrentPlayerId(client));
    if (mine != null && mine.get(mine.size() - 1)[1] == 0) {
      mine.get(mine.size() - 1)[1] = System.currentTimeMillis();
    }
  }

  public PendingResult<LoadPlayerStatsResult> loadPlayerStats(GoogleApiClient client, boolean forceReload) {
    final PlayerStats stats;
    synchronized (Stats.class) {
      List<long[]> mine = Games.onDevice(client, Sessions.class, Sessions::new).get(Games.Players.getCurrentPlayerId(client));
      long now = System.currentTimeMillis();
      long total = 0;
      for (long[] session : mine) {
        total += (session[1] == 0 ? now : session[1]) - session[0];
      }
      int days = mine.size() < 2 ? PlayerStats.UNSET_VALUE : (int) ((now - mine.get(mine.size() - 2)[1]) / DAY_MILLIS);
      stats = new PlayerStats(mine.size(), (float) total / mine.size() / MINUTE_MILLIS, days);
    }
    return new PendingResult<LoadPlayerStatsResult>(new LoadPlayerStatsResult() {
      @Override
      public Status getStatus() {
        return Status.RESULT_SUCCESS;
      }

      @Override
      public PlayerStats getPlayerStats() {
        return stats;
      }
    });
  }
}
