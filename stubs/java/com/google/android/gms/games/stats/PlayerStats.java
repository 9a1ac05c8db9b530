package com.google.android.gms.games.stats;

/**
 * Stand-in for Play Games' {@code PlayerStats}: what the stand-in knows of the player's play on this device (sessions,
 * their average length in minutes, days since the last one). Purchases and Google's predictions (percentiles,
 * probabilities, spend) are not known to it and stay {@link #UNSET_VALUE}.
 */
public class PlayerStats {
  public static final int UNSET_VALUE = -1;

  private final int numberOfSessions;
  private final float averageSessionLength;
  private final int daysSinceLastPlayed;

  PlayerStats(int numberOfSessions, float averageSessionLength, int daysSinceLastPlayed) {
    this.numberOfSessions = numberOfSessions;
    this.averageSessionLength = averageSessionLength;
    this.daysSinceLastPlayed = daysSinceLastPlayed;
  }

  public float getAverageSessionLength() {
    return averageSessionLength;
  }

  public float getChurnProbability() {
    return UNSET_VALUE;
  }

  public int getDaysSinceLastPlayed() {
    return daysSinceLastPlayed;
  }

  public float getHighSpenderProbability() {
    return UNSET_VALUE;
  }

  public int getNumberOfPurchases() {
    return UNSET_VALUE;
  }

  public int getNumberOfSessions() {
    return numberOfSessions;
  }

  public float getSessionPercentile() {
    return UNSET_VALUE;
  }

  public float getSpendPercentile() {
    return UNSET_VALUE;
  }

  public float getSpendProbability() {
    return UNSET_VALUE;
  }

  public float getTotalSpendNext28Days() {
    return UNSET_VALUE;
  }
}
