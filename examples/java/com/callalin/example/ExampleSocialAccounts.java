package com.callalin.example;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

/**
 * The device's social accounts for the example game: the Google, Facebook and Naver accounts that the player has
 * on the device (each with its profile), and the game's Twitter app, whose twitter4j configuration points at the
 * Twitter area of the server stand-in.
 */
public final class ExampleSocialAccounts {
  public static final String GOOGLE = "com.google";
  public static final String FACEBOOK = "com.facebook.auth.login";
  public static final String NAVER = "com.nhn.android.naver";
  public static final String TWITTER_CONSUMER_KEY = "example-consumer-key";
  public static final String TWITTER_CONSUMER_SECRET = "example-consumer-secret";

  private ExampleSocialAccounts() {
  }

  /** Adds the player's account of {@code type} to the device; {@code profile} is key, value, key, value, ... */
  public static Account add(Context context, String type, String name, String... profile) {
    Bundle data = new Bundle();
    for (int i = 0; i < profile.length; i += 2) {
      data.putString(profile[i], profile[i + 1]);
    }
    Account account = new Account(name, type);
    AccountManager.get(context).addAccountExplicitly(account, null, data);
    return account;
  }

  /** Removes the account from the device. */
  public static void remove(Context context, Account account) {
    AccountManager.get(context).removeAccountExplicitly(account);
  }

  /** The game's Twitter app, configured the way twitter4j reads it, served at {@code serverUrl}'s Twitter area. */
  public static void configureTwitter(String serverUrl) {
    String twitter = serverUrl + "/twitter/";
    System.setProperty("twitter4j.oauth.consumerKey", TWITTER_CONSUMER_KEY);
    System.setProperty("twitter4j.oauth.consumerSecret", TWITTER_CONSUMER_SECRET);
    System.setProperty("twitter4j.oauth.requestTokenURL", twitter + "oauth/request_token");
    System.setProperty("twitter4j.oauth.authorizationURL", twitter + "oauth/authorize");
    System.setProperty("twitter4j.oauth.authenticationURL", twitter + "oauth/authenticate");
    System.setProperty("twitter4j.oauth.accessTokenURL", twitter + "oauth/access_token");
    System.setProperty("twitter4j.restBaseURL", twitter + "1.1/");
  }
}
