package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

/**
 * Stand-in for Play Games' {@code LeaderboardScore}: a player's best score on a leaderboard and its rank.
 */
public class LeaderboardScore {
  private final Player holder;
  private final long rank;
  private final long rawScore;
  private final long timestampMillis;

  LeaderboardScore(Player holder, long rank, long rawScore, long timestampMillis) {
    this.holder = holder;
    this.rank = rank;
    this.rawScore = rawScore;
    this.timestampMillis = timestampMillis;
  }

  public String getDisplayRank() {
    return String.valueOf(rank);
  }

  public String getDisplayScore() {
    return String.valueOf(rawScore);
  }

  public long getRank() {
    return rank;
  }

  public long getRawScore() {
    return rawScore;
  }

  public String getScoreHolderDisplayName() {
    return holder.getDisplayName();
  }

  public Player getScoreHolder() {
    return holder;
  }

  public String getScoreTag() {
    return null;
  }

  public long getTimestampMillis() {
    return timestampMillis;
  }

  @Override
  public String toString() {
    return holder.getDisplayName() + " #" + rank + " " + rawScore;
  }
}
