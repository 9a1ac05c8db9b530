package com.google.android.gms.games.achievement;

/**
 * Stand-in for Play Games' {@code Achievement}: one of the game's achievements as a player stands in it.
 * A standard achievement has no steps; an incremental one is unlocked when its steps reach the total.
 */
public class Achievement {
  public static final int TYPE_STANDARD = 0;
  public static final int TYPE_INCREMENTAL = 1;
  public static final int STATE_UNLOCKED = 0;
  public static final int STATE_REVEALED = 1;

  private final String achievementId;
  private final String name;
  private final int totalSteps;
  private int currentSteps;
  private int state = STATE_REVEALED;

  Achievement(String achievementId, String name, int totalSteps) {
    this.achievementId = achievementId;
    this.name = name;
    this.totalSteps = totalSteps;
  }

  /** A copy of {@code other}, its progress included. */
  Achievement(Achievement other) {
    this(other.achievementId, other.name, other.totalSteps);
    currentSteps = other.currentSteps;
    state = other.state;
  }

  void unlock() {
    state = STATE_UNLOCKED;
  }

  /** Moves the steps to {@code steps} (never back, never past the total). */
  void reachSteps(int steps) {
    currentSteps = Math.max(currentSteps, Math.min(steps, totalSteps));
    if (currentSteps == totalSteps) {
      unlock();
    }
  }

  public String getAchievementId() {
    return achievementId;
  }

  public String getName() {
    return name;
  }

  public int getType() {
    return totalSteps > 0 ? TYPE_INCREMENTAL : TYPE_STANDARD;
  }

  public int getState() {
    return state;
  }

  public int getCurrentSteps() {
    return currentSteps;
  }

  public int getTotalSteps() {
    return totalSteps;
  }
}
