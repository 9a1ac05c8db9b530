package com.callalin.example;

import android.app.Application;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the SDK in its host, as a game's process does: Robolectric creates the application named in
 * the manifest ({@code NXPToyApplication}), which initialises the SDK. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

  @Test
  public void start() {
    Application app = RuntimeEnvironment.getApplication();
    NXPApplicationConfigManager config = NXPApplicationConfigManager.getInstance(true);
    System.out.println("[ExampleGame] started " + app.getClass().getName()
        + ": serviceId=" + config.getServiceId() + ", clientId=" + config.getClientId()
        + ", deviceId=" + NXToyCommonPreferenceController.getInstance().getUUID());
  }
}
