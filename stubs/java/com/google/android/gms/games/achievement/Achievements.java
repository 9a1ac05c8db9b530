package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Play Games' {@code Achievements} API. The game's achievements are those its Play Games console
 * defines ({@link #define}, the host's part); each player's progress is kept in memory, so what is unlocked,
 * incremented or set is what a later load answers. The achievements screen is an intent for the Play Games app.
 */
public class Achievements {
  public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";

  private static final Map<String, Achievement> console = new LinkedHashMap<>();

  /** Each player's achievements on the device, by player id. */
  private static final class Players extends HashMap<String, Map<String, Achievement>> {
  }

  /** The console: defines one of the game's achievements ({@code totalSteps} 0 for a standard one). */
  public static synchronized void define(String achievementId, String name, int totalSteps) {
    console.put(achievementId, new Achievement(achievementId, name, totalSteps));
  }

  public interface LoadAchievementsResult extends Result {
    AchievementBuffer getAchievements();
  }

  public interface UpdateAchievementResult extends Result {
  }

  public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
    final AchievementBuffer buffer;
    synchronized (Achievements.class) {
      buffer = new AchievementBuffer(progress(client).values());
    }
    return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult() {
      @Override
      public Status getStatus() {
        return Status.RESULT_SUCCESS;
      }

      @Override
      public AchievementBuffer getAchievements() {
        return buffer;
      }
    });
  }

  public void unlock(GoogleApiClient client, String id) {
    unlockImmediate(client, id);
  }

  public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, String id) {
    return update(client, id, false, 0, false);
  }

  public void increment(GoogleApiClient client, String id, int numSteps) {
    incrementImmediate(client, id, numSteps);
  }

  public PendingResult<UpdateAchievementResult> incrementImmediate(GoogleApiClient client, String id, int numSteps) {
    return update(client, id, true, numSteps, true);
  }

  public void setSteps(GoogleApiClient client, String id, int numSteps) {
    setStepsImmediate(client, id, numSteps);
  }

  public PendingResult<UpdateAchievementResult> setStepsImmediate(GoogleApiClient client, String id, int numSteps) {
    return update(client, id, true, numSteps, false);
  }

  public Intent getAchievementsIntent(GoogleApiClient client) {
    Games.checkConnected(client);
    return new Intent(ACTION_VIEW_ACHIEVEMENTS).setPackage(Games.SCREEN_PACKAGE);
  }

  private static synchronized PendingResult<UpdateAchievementResult> update(GoogleApiClient client, String id,
      boolean steps, int numSteps, boolean relative) {
    Achievement achievement = progress(client).get(id);
    final int code;
    if (achievement == null) {
      code = GamesStatusCodes.STATUS_ACHIEVEMENT_UNKNOWN;
    } else if (steps && achievement.getType() != Achievement.TYPE_INCREMENTAL) {
      code = GamesStatusCodes.STATUS_ACHIEVEMENT_NOT_INCREMENTAL;
    } else {
      code = GamesStatusCodes.STATUS_OK;
      if (!steps) {
        achievement.unlock();
      } else {
        achievement.reachSteps(relative ? achievement.getCurrentSteps() + numSteps : numSteps);
      }
    }
    return new PendingResult<UpdateAchievementResult>(new UpdateAchievementResult() {
      @Override
      public Status getStatus() {
        return new Status(code, GamesStatusCodes.getStatusString(code));
      }
    });
  }

  /** The connected player's achievements, as the console defines them at the player's first call. */
  private static Map<String, Achievement> progress(GoogleApiClient client) {
    String playerId = Games.Players.getCurrentPlayerId(client);
    Players players = Games.onDevice(client, Players.class, Players::new);
    Map<String, Achievement> progress = players.get(playerId);
    if (progress == null) {
      progress = new LinkedHashMap<>();
      for (Achievement definition : console.values()) {
        progress.put(definition.getAchievementId(), new Achievement(definition));
      }
      players.put(playerId, progress);
    }
    return progress;
  }
}
