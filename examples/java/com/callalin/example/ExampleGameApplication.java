package com.callalin.example;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.android.NXPToyApplication;
import com.callalin.core.preference.NXPToyApplicationPreferences;

/**
 * The game's application, named in the game's manifest: the SDK's {@link NXPToyApplication} with the game's own
 * config set before the SDK starts, so that every part of the SDK, the analytics included, starts with it.
 * {@link #serverUrl} is where the game's servers are; here, the server stand-in on this machine.
 */
public class ExampleGameApplication extends NXPToyApplication {
  public static String serverUrl;

  @Override
  public void onCreate() {
    NXPToyApplicationPreferences.getInstance().initialize(this);
    NXPApplicationConfigManager.getInstance().setApplicationConfig(new NXPExampleApplicationConfig(serverUrl));
    super.onCreate();
  }
}
