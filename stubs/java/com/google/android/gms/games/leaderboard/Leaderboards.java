package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Play Games' {@code Leaderboards} API. Every score submitted is kept in memory with its time; a
 * player's score on a leaderboard is the highest one submitted within the time span (0 the past day, 1 the past
 * week, 2 all time), ranked among the players of this device. The leaderboard screens are intents for the Play
 * Games app.
 */
public class Leaderboards {
  public static final String ACTION_VIEW_LEADERBOARDS = "com.google.android.gms.games.VIEW_LEADERBOARDS";
  public static final String ACTION_VIEW_LEADERBOARD_SCORES = "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES";
  public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

  private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

  /** The device's leaderboards: leaderboard id, then player id, then the scores submitted as {score, time}. */
  private static final class Boards extends HashMap<String, Map<String, List<long[]>>> {
  }

  public interface SubmitScoreResult extends Result {
  }

  public interface LoadPlayerScoreResult extends Result {
    LeaderboardScore getScore();
  }

  public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
    submitScoreImmediate(client, leaderboardId, score);
  }

  public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
    String playerId = Games.Players.getCurrentPlayerId(client);
    Boards boards = Games.onDevice(client, Boards.class, Boards::new);
    synchronized (boards) {
      Map<String, List<long[]>> board = boards.get(leaderboardId);
      if (board == null) {
        boards.put(leaderboardId, board = new HashMap<>());
      }
      List<long[]> scores = board.get(playerId);
      if (scores == null) {
        board.put(playerId, scores = new ArrayList<>());
      }
      scores.add(new long[] {score, System.currentTimeMillis()});
    }
    return new PendingResult<SubmitScoreResult>(new SubmitScoreResult() {
      @Override
      public Status getStatus() {
        return Status.RESULT_SUCCESS;
      }
    });
  }

  public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
    Games.checkConnected(client);
    return new Intent(ACTION_VIEW_LEADERBOARD_SCORES).setPackage(Games.SCREEN_PACKAGE).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
  }

  public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
    Games.checkConnected(client);
    return new Intent(ACTION_VIEW_LEADERBOARDS).setPackage(Games.SCREEN_PACKAGE);
  }

  public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client, String leaderboardId,
      int span, int leaderboardCollection) {
    Player player = Games.Players.getCurrentPlayer(client);
    long since = span == 0 ? System.currentTimeMillis() - DAY_MILLIS : span == 1 ? System.currentTimeMillis() - 7 * DAY_MILLIS : 0;
    LeaderboardScore found = null;
    Boards boards = Games.onDevice(client, Boards.class, Boards::new);
    synchronized (boards) {
      Map<String, List<long[]>> board = boards.get(leaderboardId);
      long[] mine = board == null ? null : best(board.get(player.getPlayerId()), since);
      if (mine != null) {
        long rank = 1;
        for (List<long[]> other : board.values()) {
          long[] theirs = best(other, since);
          if (theirs != null && theirs[0] > mine[0]) {
            rank++;
          }
        }
        found = new LeaderboardScore(player, rank, mine[0], mine[1]);
      }
    }
    final LeaderboardScore score = found;
    return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult() {
      @Override
      public Status getStatus() {
        return Status.RESULT_SUCCESS;
      }

      @Override
      public LeaderboardScore getScore() {
        return score;
      }
    });
  }

  /** The highest of {@code scores} submitted at or after {@code since}, or null. */
  private static long[] best(List<long[]> scores, long since) {
    long[] best = null;
    for (long[] score : scores == null ? new ArrayList<long[]>() : scores) {
      if (score[1] >= since && (best == null || score[0] > best[0])) {
        best = score;
      }
    }
    return best;
  }
}
