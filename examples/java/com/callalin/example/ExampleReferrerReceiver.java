package com.callalin.example;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The game's receiver of the install referrer, named in the meta-data of the SDK's NXPInstallReferrerReceiver. */
public class ExampleReferrerReceiver extends BroadcastReceiver {
  /** The last referrer that the game received. */
  public static volatile String referrer;

  @Override
  public void onReceive(Context context, Intent intent) {
    referrer = intent.getStringExtra("referrer");
    System.out.println("[ExampleGame] install referrer: " + referrer);
  }
}
