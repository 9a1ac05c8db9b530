package com.callalin.example;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.view.View;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.npaccount.R;
import com.callalin.standin.NXPServerStandIn;
import com.callalin.test.Await;

import java.util.concurrent.atomic.AtomicReference;

import kr.co.callalin.toy.android.ui.auth.NXPAgreeTermsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the SDK in its host, as a game's process does: Robolectric creates the application named in
 * the manifest ({@code NXPToyApplication}), which initialises the SDK; the device has the store app and Play Games, the server
 * stand-in starts on this machine, the game's config points the SDK at it, and the game's activity makes its calls;
 * the player agrees to the terms when the SDK asks. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

  @Test
  public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    NXPApplicationConfigManager config = NXPApplicationConfigManager.getInstance(true);
    System.out.println("[ExampleGame] started " + app.getClass().getName()
        + ": serviceId=" + config.getServiceId() + ", clientId=" + config.getClientId()
        + ", deviceId=" + NXToyCommonPreferenceController.getInstance().getUUID());

    ExampleStoreApp.install(app);
    ExamplePlayGames.install(app);
    NXPServerStandIn server = new NXPServerStandIn();
    config.setApplicationConfig(new NXPExampleApplicationConfig(server.start()));
    try {
      AtomicReference<NXToyResult> done = new AtomicReference<>();
      ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
      game.play(done::set);
      agreeToTheTerms(game);
      Await.value(done);
    } finally {
      server.stop();
    }
  }

  /** The player, on the terms agreement screen that entering the service shows, agrees to all terms. */
  private static void agreeToTheTerms(Activity game) {
    Await.until(() -> {
      DialogFragment screen = (DialogFragment) game.getFragmentManager().findFragmentByTag(NXPAgreeTermsDialog.TAG);
      View agreeAll = screen == null || screen.getDialog() == null ? null : screen.getDialog().findViewById(R.id.npterms_agree_all);
      return agreeAll != null && agreeAll.isShown() ? agreeAll : null;
    }).performClick();
  }
}
