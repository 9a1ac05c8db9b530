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

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kr.co.callalin.toy.android.ui.auth.NXPAgreeTermsDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the SDK in its host, as a game's process does: Robolectric creates the application named in
 * the manifest, the game's {@link ExampleGameApplication} ({@code NXPToyApplication} with the game's config, which
 * points the SDK at the server stand-in started on this machine before the app), which initialises the SDK; the device
 * has the store app and Play Games, and the game's activity makes its calls; the player agrees to the terms when the
 * SDK asks, and the game's start log reaches the analytics stand-in. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleGameApplication.class)
public class ExampleGame {
  private static final NXPServerStandIn server = new NXPServerStandIn();

  @BeforeClass
  public static void startServer() throws Exception {
    ExampleGameApplication.serverUrl = server.start();
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  @Test
  public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    NXPApplicationConfigManager config = NXPApplicationConfigManager.getInstance(true);
    System.out.println("[ExampleGame] started " + app.getClass().getName()
        + ": serviceId=" + config.getServiceId() + ", clientId=" + config.getClientId()
        + ", deviceId=" + NXToyCommonPreferenceController.getInstance().getUUID());

    ExampleStoreApp.install(app);
    ExamplePlayGames.install(app);
    AtomicReference<NXToyResult> done = new AtomicReference<>();
    ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
    game.play(done::set);
    press(game, NXPAgreeTermsDialog.TAG, R.id.npterms_agree_all);
    Await.value(done);
    System.out.println("[ExampleGame] analytics received " + Await.until(() -> {
      for (Map<String, Object> log : server.getAnalytics().getLogs()) {
        if (ExampleGameActivity.START_LOG.equals(log.get("type"))) {
          return log;
        }
      }
      return null;
    }));
  }

  /** The player presses {@code button} on the SDK's screen {@code screenTag} once it shows. */
  static void press(Activity game, String screenTag, int button) {
    Await.until(() -> {
      DialogFragment screen = (DialogFragment) game.getFragmentManager().findFragmentByTag(screenTag);
      View view = screen == null || screen.getDialog() == null ? null : screen.getDialog().findViewById(button);
      return view != null && view.isShown() ? view : null;
    }).performClick();
  }
}
