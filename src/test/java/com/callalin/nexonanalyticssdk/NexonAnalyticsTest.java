package com.callalin.nexonanalyticssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.example.NXPExampleApplicationConfig;
import com.callalin.standin.NXPAnalyticsStandIn;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kr.co.callalin.npaccount.stats.NXLog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Analytics starts with the app, keeps the game's logs in its database and posts them to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NexonAnalyticsTest {
  private HttpServer server;
  private final NXPAnalyticsStandIn analytics = new NXPAnalyticsStandIn();
  private final NXLog nxLog = NXLog.getInstance();

  /** The game's config points the SDK at the stand-in, and the app starts with it. */
  @Before
  public void startApp() throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/nxlog/", analytics);
    server.start();
    NXPApplicationConfigManager.getInstance().setApplicationConfig(new NXPExampleApplicationConfig("http://127.0.0.1:" + server.getAddress().getPort()));
    RuntimeEnvironment.getApplication().onCreate();
  }

  @After
  public void stopStandIn() {
    server.stop(0);
    NXPApplicationConfigManager.getInstance().setApplicationConfig(null);
  }

  /** Waits until {@code logs} holds logs of {@code type} whose body has {@code key}={@code value}, and returns them. */
  private static List<Map<String, Object>> awaitLogs(List<Map<String, Object>> logs, String type, String key, Object value) throws InterruptedException {
    List<Map<String, Object>> found = new ArrayList<>();
    for (int i = 0; i < 300 && found.isEmpty(); i++) {
      Thread.sleep(100);
      for (Map<String, Object> log : logs) {
        if (type.equals(log.get("type")) && value.equals(((Map) log.get(type)).get(key))) {
          found.add(log);
        }
      }
    }
    assertFalse("no " + type + " log with " + key + "=" + value, found.isEmpty());
    return found;
  }

  /** The bodies of the logs of {@code type} that the collector has kept so far. */
  private List<Object> bodies(String type) {
    List<Object> bodies = new ArrayList<>();
    for (Map<String, Object> log : analytics.getLogs()) {
      if (type.equals(log.get("type"))) {
        bodies.add(log.get(type));
      }
    }
    return bodies;
  }

  private static int storedLogs(String type) {
    try (Cursor cursor = NxDatabase.getInstance(null).getReadableDatabase().rawQuery("SELECT COUNT(*) FROM log WHERE log_type = ?", new String[] {type})) {
      cursor.moveToFirst();
      return cursor.getInt(0);
    }
  }

  @Test
  public void startsWithTheAppSyncingTimeAndLoadingItsConfiguration() throws Exception {
    Map<String, Object> init = awaitLogs(analytics.getLogs(), "initialize", "moduleVersion", "2.2.1.0").get(0);

    assertEquals(Arrays.asList("GET /nxlog/timesync nxlog-example", "GET /nxlog/config nxlog-example"), analytics.getRequests().subList(0, 2));
    assertEquals("nxlog-example", init.get("serviceid"));
    assertEquals("true", init.get("timesync"));
  }

  @Test
  public void gameLogsAreStoredAndSentWithTheUserInfo() throws Exception {
    nxLog.setUserInfo("account-7", "session-7");
    assertTrue(nxLog.sendFunnel("tutorial", "{\"step\":1}"));
    assertTrue(nxLog.enqueueStageLog(10, "town"));
    assertTrue(nxLog.enqueueErrorLog(500, "boss fight"));
    assertTrue(nxLog.enqueueLog("purchase", "{\"item\":\"sword\"}"));

    Map<String, Object> funnel = awaitLogs(analytics.getLogs(), "Mobile_Funnel", "funnelstagename", "tutorial").get(0);
    assertEquals(1.0, ((Map) ((Map) funnel.get("Mobile_Funnel")).get("funnelinfo")).get("step"));
    Map<String, Object> stage = awaitLogs(analytics.getLogs(), "stability", "comment", "town").get(0);
    assertEquals(10.0, ((Map) stage.get("stability")).get("stage"));
    Map<String, Object> error = awaitLogs(analytics.getLogs(), "stability", "comment", "boss fight").get(0);
    assertEquals(500.0, ((Map) error.get("stability")).get("errorCode"));
    assertEquals(10.0, ((Map) error.get("stability")).get("stage"));
    Map<String, Object> custom = awaitLogs(analytics.getLogs(), "purchase", "item", "sword").get(0);
    for (Map<String, Object> log : Arrays.asList(funnel, stage, error, custom)) {
      assertEquals("account-7", log.get("accountno"));
      assertEquals("session-7", log.get("sessionid"));
    }
  }

  @Test
  public void onceOnlyLogsDevLogLevelAndFunnelValuesDecideWhatIsSent() throws Exception {
    assertTrue(nxLog.enqueueLogOnlyOnce("first_launch", "{\"n\":1}"));
    assertFalse(nxLog.enqueueLogOnlyOnce("first_launch", "{\"n\":2}"));
    assertTrue(nxLog.setNexonAnalyticsDevLogLevel(3));
    assertFalse(nxLog.sendDevLog(2, "below the level"));
    assertTrue(nxLog.sendDevLog(3, "at the level"));
    assertFalse("a value that is not JSON is refused", nxLog.sendFunnel("shop", "opened"));
    assertTrue("an empty value is sent without funnel info", nxLog.sendFunnel("shop", ""));
    assertFalse("a funnel stage is logged once", nxLog.sendFunnel("shop", "{\"again\":1}"));
    assertTrue(nxLog.enqueueLog("marker", "{\"last\":true}"));

    awaitLogs(analytics.getLogs(), "marker", "last", true);
    assertEquals(Arrays.asList(Map.of("n", 1.0)), bodies("first_launch"));
    assertEquals(Arrays.asList(Map.of("level", 3.0, "message", "at the level")), bodies("NXLog_DevLog"));
    List<Map<String, Object>> shop = awaitLogs(analytics.getLogs(), "Mobile_Funnel", "funnelstagename", "shop");
    assertEquals(1, shop.size());
    assertNull(((Map) shop.get(0).get("Mobile_Funnel")).get("funnelinfo"));
  }

  @Test
  public void logsStayStoredWhileTheCollectorFailsAndGoOutOnTheNextSend() throws Exception {
    analytics.setCollectorStatus(503);
    assertTrue(nxLog.enqueueLog("level_up", "{\"level\":2}"));

    awaitLogs(analytics.getRefusedLogs(), "level_up", "level", 2.0);
    assertEquals(1, storedLogs("level_up"));
    assertTrue(analytics.getLogs().stream().noneMatch(log -> "level_up".equals(log.get("type"))));

    analytics.setCollectorStatus(200);
    awaitLogs(analytics.getLogs(), "level_up", "level", 2.0);
    assertEquals(0, storedLogs("level_up"));
  }
}
