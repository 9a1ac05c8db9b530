package com.callalin.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import kr.co.callalin.npaccount.NPAForUnreal;

/**
 * The Unreal game's activity, as the engine's GameActivity is for the SDK: it loads the game's native library
 * (libUE4.so, here the stand-in that {@link ExampleNativeGame} loads) and forwards the activity callbacks to
 * {@link NPAForUnreal}. The game's native code makes the NPAForUnreal calls and receives each answer in
 * {@code NPAForUnreal.onResult}.
 */
public class ExampleUnrealGameActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ExampleNativeGame.load();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    NPAForUnreal.onActivityResult(this, requestCode, resultCode, data);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    NPAForUnreal.onNewIntent(intent);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    NPAForUnreal.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
  }
}
