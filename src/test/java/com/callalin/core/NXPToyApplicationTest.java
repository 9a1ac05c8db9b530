package com.callalin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import org.robolectric.RuntimeEnvironment;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.android.NXPApplicationManager;
import com.callalin.core.android.NXPToyApplication;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.toylog.ToyLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The SDK starts in its host: the application from the manifest initialises the SDK. */
@RunWith(RobolectricTestRunner.class)
public class NXPToyApplicationTest {

  @Test
  public void startsFromTheManifestWithConfigSessionAndStableDeviceId() {
    Application app = RuntimeEnvironment.getApplication();
    assertTrue(app instanceof NXPToyApplication);
    assertSame(app, NXPApplicationManager.getInstance().getApplication());

    NXPApplicationConfigManager config = NXPApplicationConfigManager.getInstance(true);
    assertEquals("1001", config.getServiceId());
    assertEquals("client-example", config.getClientId());
    assertEquals("game-example", config.getGameId());
    assertEquals("1001", NXToySessionManager.getInstance().getSession().getServiceId());

    NXToyCommonPreferenceController preferences = NXToyCommonPreferenceController.getInstance();
    assertNotNull(preferences.getPreference());
    String deviceId = preferences.getUUID();
    assertFalse(deviceId.isEmpty());

    // the process starts again: the same start path, the same stored device id
    NXPApplicationManager.getInstance().onCreate(app);
    assertEquals(deviceId, NXToyCommonPreferenceController.getInstance().getUUID());
  }

  @Test
  public void toyLogHandsMessageKeyValuesAndCallerToTheLoggers() throws Exception {
    ShadowLog.clear();
    ToyLog.d("Get SNS friend list.", "filterType", 2, "SNSType");

    String logged = null;
    for (int i = 0; i < 200 && logged == null; i++) {
      for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("[ToyLog]")) {
        if (item.msg.contains("Get SNS friend list.")) {
          logged = item.msg;
          assertEquals(Log.DEBUG, item.type);
        }
      }
      Thread.sleep(10);
    }
    assertNotNull("the logcat logger got the message", logged);
    assertTrue(logged, logged.contains("\"filterType\": 2"));
    assertTrue(logged, logged.contains("\"SNSType\": null"));
    assertTrue(logged, logged.contains(NXPToyApplicationTest.class.getName() + ".toyLogHandsMessageKeyValuesAndCallerToTheLoggers:"));
  }
}
