package com.callalin.example;

import android.app.Activity;
import android.content.Intent;

import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.listener.NPListener;

/**
 * The game's activity, as a game writes it: it forwards the activity callbacks that the SDK needs and calls
 * {@link NPAccount}. {@link #play} runs the game's start: enter the service, sign in as guest, read the user's
 * info, send its start log to the analytics and sign out, printing each result that comes back.
 */
public class ExampleGameActivity extends Activity {
  /** The type of the analytics log that the game sends at its start. */
  public static final String START_LOG = "game_start";

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    NPAccount.getInstance(this).onActivityResult(this, requestCode, resultCode, data, null);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    NPAccount.getInstance(this).onNewIntent(intent);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    NPAccount.getInstance(this).onRequestPermissionsResult(this, requestCode, permissions, grantResults);
  }

  /** Runs the calls one after another; {@code done} gets the last result. */
  public void play(final NPListener done) {
    final NPAccount account = NPAccount.getInstance(this);
    account.enterToy(this, print("enterToy", new NPListener() {
      @Override
      public void onResult(NXToyResult result) {
        account.login(ExampleGameActivity.this, NPAccount.LoginTypeGuest, print("login", new NPListener() {
          @Override
          public void onResult(NXToyResult result) {
            account.getUserInfo(print("getUserInfo", new NPListener() {
              @Override
              public void onResult(NXToyResult result) {
                System.out.println("[ExampleGame] sendLog -> " + account.sendLog(START_LOG, "{\"stage\":1}"));
                account.logout(print("logout", done));
              }
            }));
          }
        }));
      }
    }));
  }

  private static NPListener print(final String call, final NPListener next) {
    return new NPListener() {
      @Override
      public void onResult(NXToyResult result) {
        System.out.println("[ExampleGame] " + call + " -> " + result);
        next.onResult(result);
      }
    };
  }
}
