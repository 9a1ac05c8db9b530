package com.callalin.example;

import android.app.Application;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.standin.NXPServerStandIn;
import com.callalin.test.Await;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the SDK in its host, as a game's process does: Robolectric creates the application named in
 * the manifest ({@code NXPToyApplication}), which initialises the SDK; the server stand-in starts on this machine,
 * the game's config points the SDK at it, and the game's activity makes its calls. Run with the README's start command.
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

    NXPServerStandIn server = new NXPServerStandIn();
    config.setApplicationConfig(new NXPExampleApplicationConfig(server.start()));
    try {
      AtomicReference<NXToyResult> done = new AtomicReference<>();
      Robolectric.buildActivity(ExampleGameActivity.class).setup().get().play(done::set);
      Await.value(done);
    } finally {
      server.stop();
    }
  }
}
