package com.callalin.example;

import com.callalin.core.android.NXPApplicationManager;
import com.callalin.core.requestpostman.request.NXPServerURL;

import kr.co.callalin.npaccount.NXPToyApplicationConfig;

/**
 * The game's application config: every server of the SDK is reached at {@code serverUrl}
 * (the server stand-in on this machine), the analytics region host included. Set it with
 * {@code NXPApplicationConfigManager.getInstance().setApplicationConfig(config)}.
 */
public class NXPExampleApplicationConfig extends NXPToyApplicationConfig {
  private String serverUrl;

  private NXPExampleApplicationConfig() {
    super(NXPApplicationManager.getInstance());
  }

  public NXPExampleApplicationConfig(String serverUrl) {
    this();
    this.serverUrl = serverUrl;
  }

  @Override
  public NXPServerURL getServerURL(ServerType serverType) {
    final String url = serverUrl;
    return new NXPServerURL() {
      @Override
      public String getUrl() {
        return url;
      }

      @Override
      public Environment getEnvironment() {
        return Environment.Live;
      }
    };
  }

  @Override
  public String getAnalyticsServiceID() {
    return "nxlog-example";
  }

  @Override
  public String getAnalyticsRegionHost() {
    return serverUrl;
  }
}
