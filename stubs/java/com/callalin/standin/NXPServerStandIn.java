package com.callalin.standin;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the platform's servers (Bolt, and the areas later added: push, page, store, community, analytics).
 * It listens on a free loopback port of this machine; the game's application config points every server URL at
 * the base URL that {@link #start()} returns. Each area is one handler under its path prefix, added with one line
 * below. State lives in memory for as long as the stand-in runs.
 */
public class NXPServerStandIn {
  private final Map<String, HttpHandler> areas = new LinkedHashMap<>();
  private final NXPBoltStandIn bolt = area("/sdk/", new NXPBoltStandIn());
  private final NXPStampStandIn stamp = area("/api/v1/", area("/sdk/v1/", new NXPStampStandIn()));
  private final NXPAnalyticsStandIn analytics = area("/nxlog/", new NXPAnalyticsStandIn());
  private final NXPPolicyStandIn policy = new NXPPolicyStandIn(bolt);
  private final NXPSecondPasswordStandIn secondPassword = new NXPSecondPasswordStandIn(bolt);
  private final NXPMigrationStandIn migration = new NXPMigrationStandIn(bolt);
  private final NXPTermPageStandIn termPages = area("/term/", new NXPTermPageStandIn());
  private final NXPPromotionStandIn promotion = new NXPPromotionStandIn(bolt);
  private final NXPPushStandIn push = area("/sdk/push/", new NXPPushStandIn(bolt));
  private final NXPPageStandIn page = NXPPageStandIn.under(this::area, bolt);
  private final NXPWebShopStandIn webShop = area("/webshop", new NXPWebShopStandIn(bolt));
  private final NXPCommunityStandIn community = area("/api/v1/community", area("/community/", new NXPCommunityStandIn()));
  private final NXPSocialStandIn social = new NXPSocialStandIn(bolt);
  private final NXPNexonSNStandIn nexonSN = new NXPNexonSNStandIn(bolt, social);
  private final NXPTwitterStandIn twitter = area("/twitter/", new NXPTwitterStandIn());
  private final NXPAppleStandIn apple = area("/page/appleid/", new NXPAppleStandIn());
  private final NXPGameCenterStandIn gameCenter = new NXPGameCenterStandIn(bolt);
  private HttpServer server;

  private <T extends HttpHandler> T area(String pathPrefix, T handler) {
    areas.put(pathPrefix, handler);
    return handler;
  }

  /** Starts on a free loopback port and returns the base URL, e.g. {@code http://127.0.0.1:40123}. */
  public String start() throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    for (Map.Entry<String, HttpHandler> area : areas.entrySet()) {
      server.createContext(area.getKey(), area.getValue());
    }
    server.start();
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  public void stop() {
    if (server != null) {
      server.stop(0);
      server = null;
    }
  }

  public NXPBoltStandIn getBolt() {
    return bolt;
  }

  public NXPStampStandIn getStamp() {
    return stamp;
  }

  public NXPAnalyticsStandIn getAnalytics() {
    return analytics;
  }

  public NXPSecondPasswordStandIn getSecondPassword() {
    return secondPassword;
  }

  public NXPPromotionStandIn getPromotion() {
    return promotion;
  }

  public NXPPushStandIn getPush() {
    return push;
  }

  public NXPPageStandIn getPage() {
    return page;
  }

  public NXPNexonSNStandIn getNexonSN() {
    return nexonSN;
  }

  public NXPSocialStandIn getSocial() {
    return social;
  }

  public NXPTwitterStandIn getTwitter() {
    return twitter;
  }

  public NXPAppleStandIn getApple() {
    return apple;
  }
}
