package com.callalin.example;

import android.app.Activity;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.npaccount.R;

import kr.co.callalin.npaccount.NPAForUnreal;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.android.ui.auth.NXPAgreeTermsDialog;
import kr.co.callalin.toy.android.ui.board.NXPWebDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the SDK in an Unreal game's host: the game's application ({@link ExampleGameApplication}) with the server
 * stand-in that {@link ExampleGame} starts and the store app, the engine's activity ({@link ExampleUnrealGameActivity},
 * which loads the game's native library), and the calls that the game's native code makes through {@link NPAForUnreal}, each after the answer of the
 * one before has reached the native side's {@code NPAForUnreal.onResult} ({@link ExampleNativeGame} prints each).
 * The player agrees to the terms and closes the notice. Run with the README's Unreal start command.
 */
public class ExampleUnrealGame extends ExampleGame {
  @Test
  @Override
  public void start() {
    ExampleStoreApp.install(RuntimeEnvironment.getApplication());
    Activity game = Robolectric.buildActivity(ExampleUnrealGameActivity.class).setup().get();
    NPAForUnreal.init(game);
    ExampleNativeGame.awaitResult(NXToyRequestTag.EnterToy, () -> {
      NPAForUnreal.enterToy(game);
      ExampleGame.press(game, NXPAgreeTermsDialog.TAG, R.id.npterms_agree_all);
    });
    ExampleNativeGame.awaitResult(NXToyRequestTag.Login, () -> NPAForUnreal.login(game, NPAccount.LoginTypeGuest));
    ExampleNativeGame.awaitResult(NXToyRequestTag.GetUserInfo, () -> NPAForUnreal.getUserInfo(game));
    ExampleNativeGame.awaitResult(NXToyRequestTag.ShowNotice, () -> {
      NPAForUnreal.showNotice(game);
      ExampleGame.press(game, NXPWebDialog.TAG, R.id.btnClose);
    });
    ExampleNativeGame.awaitResult(NXToyRequestTag.BillingRequestProducts,
        () -> NPAForUnreal.billingRequestProducts("[\"" + ExampleStoreApp.GEMS_100 + "\",\"" + ExampleStoreApp.GEMS_550 + "\"]"));
    ExampleNativeGame.awaitResult(NXToyRequestTag.Logout, NPAForUnreal::logout);
  }
}
