package com.callalin.nexonanalyticssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.example.ExampleGameActivity;
import com.callalin.example.NXPExampleApplicationConfig;
import com.callalin.standin.NXPAnalyticsStandIn;
import com.callalin.standin.NXPServerStandIn;
import com.callalin.test.Await;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.auth.result.NXToyAdIdResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Analytics starts with the app, keeps the game's logs (sent through NPAccount) in its database and posts them to the
 * server stand-in; NPAccount answers the advertising id.
 */
@RunWith(RobolectricTestRunner.class)
public class NexonAnalyticsTest {
  private final NXPServerStandIn server = new NXPServerStandIn();
  private final NXPAnalyticsStandIn analytics = server.getAnalytics();
  private NPAccount account;

  /** The game's stored config points the SDK at the stand-in; the app starts with it and opens the game's activity. */
  @Before
  public void startGame() throws Exception {
    // A new process opens the new app's own log store; the JVM would keep the previous test app's, with its unsent logs.
    ReflectionHelpers.setStaticField(NxDatabase.class, "instance", null);
    NXPApplicationConfigManager.getInstance().setApplicationConfig(new NXPExampleApplicationConfig(server.start()));
    RuntimeEnvironment.getApplication().onCreate();
    account = NPAccount.getInstance(Robolectric.buildActivity(ExampleGameActivity.class).setup().get());
  }

  @After
  public void stopServer() {
    server.stop();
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
    account.setNexonAnalyticsUserInfo("account-7", "session-7");
    assertTrue(account.sendFunnel("tutorial", "{\"step\":1}"));
    assertTrue(account.sendStageLog(10, "town"));
    assertTrue(account.sendErrorLog(500, "boss fight"));
    assertTrue(account.sendLog("purchase", "{\"item\":\"sword\"}"));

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
    assertTrue(account.sendOnlyOnceLog("first_launch", "{\"n\":1}"));
    assertFalse(account.sendOnlyOnceLog("first_launch", "{\"n\":2}"));
    assertTrue(account.setNexonAnalyticsDevLogLevel(3));
    assertFalse(account.sendDevLog(2, "below the level"));
    assertTrue(account.sendDevLog(3, "at the level"));
    assertFalse("a value that is not JSON is refused", account.sendFunnel("shop", "opened"));
    assertTrue("an empty value is sent without funnel info", account.sendFunnel("shop", ""));
    assertFalse("a funnel stage is logged once", account.sendFunnel("shop", "{\"again\":1}"));
    assertTrue(account.sendLog("marker", "{\"last\":true}"));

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
    assertTrue(account.sendLog("level_up", "{\"level\":2}"));

    awaitLogs(analytics.getRefusedLogs(), "level_up", "level", 2.0);
    assertEquals(1, storedLogs("level_up"));
    assertTrue(analytics.getLogs().stream().noneMatch(log -> "level_up".equals(log.get("type"))));

    analytics.setCollectorStatus(200);
    awaitLogs(analytics.getLogs(), "level_up", "level", 2.0);
    assertEquals(0, storedLogs("level_up"));
  }

  @Test
  public void advertisingIdAnswersWithTheErrorWhenPlayServicesAreAbsent() {
    AtomicReference<NXToyResult> answer = new AtomicReference<>();
    account.getAdvertisingId(answer::set);
    NXToyAdIdResult result = (NXToyAdIdResult) Await.value(answer);

    assertEquals(NXToyErrorCode.GOOGLE_GET_ADVERTISING_FAILED.getCode(), result.errorCode);
    assertEquals(NXToyRequestTag.GetAdId.getValue(), result.requestTag);
    assertNull(result.result.adId);
  }
}
