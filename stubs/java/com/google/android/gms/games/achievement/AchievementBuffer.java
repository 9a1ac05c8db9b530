package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for Play Games' {@code AchievementBuffer}: a snapshot of the player's achievements.
 */
public class AchievementBuffer implements Iterable<Achievement> {
  private final List<Achievement> achievements = new ArrayList<>();

  AchievementBuffer(Iterable<Achievement> achievements) {
    for (Achievement achievement : achievements) {
      this.achievements.add(new Achievement(achievement));
    }
  }

  @Override
  public Iterator<Achievement> iterator() {
    return achievements.iterator();
  }

  public void close() {
    achievements.clear();
  }
}
