package com.callalin.example;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.google.android.gms.games.achievement.Achievements;

/**
 * Google Play Games for the example game (under Robolectric): the game's achievements as its Play Games console
 * defines them, and the player's Google account signed in on the device.
 */
public final class ExamplePlayGames {
  public static final String PLAYER = "player@example.com";
  /** A standard achievement. */
  public static final String FIRST_WIN = "achievement_first_win";
  /** An incremental achievement of 10 steps. */
  public static final String COLLECTOR = "achievement_collector";
  /** An incremental achievement of 5 steps. */
  public static final String EXPLORER = "achievement_explorer";
  public static final String HIGH_SCORES = "leaderboard_high_scores";

  private ExamplePlayGames() {
  }

  /** The console's achievements, and {@link #PLAYER} signed in on the device. */
  public static void install(Context app) {
    Achievements.define(FIRST_WIN, "First Win", 0);
    Achievements.define(COLLECTOR, "Collector", 10);
    Achievements.define(EXPLORER, "Explorer", 5);
    signIn(app, PLAYER);
  }

  /** The device's Google account becomes {@code accountName}. */
  public static void signIn(Context app, String accountName) {
    for (Account account : AccountManager.get(app).getAccountsByType(ExampleSocialAccounts.GOOGLE)) {
      ExampleSocialAccounts.remove(app, account);
    }
    ExampleSocialAccounts.add(app, ExampleSocialAccounts.GOOGLE, accountName);
  }
}
