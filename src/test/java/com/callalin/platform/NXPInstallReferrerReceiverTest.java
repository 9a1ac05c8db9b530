package com.callalin.platform;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.callalin.example.ExampleReferrerReceiver;
import com.callalin.test.Await;

import kr.co.callalin.npaccount.NPAccountTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The store's install referrer broadcast (sent to the receiver, as the device delivers it) reaches the SDK's receiver, which hands it on to the game's receiver. */
@RunWith(RobolectricTestRunner.class)
public class NXPInstallReferrerReceiverTest extends NPAccountTestBase {

  @Test
  public void theReferrerReachesTheReceiversThatTheMetaDataNames() {
    ExampleReferrerReceiver.referrer = null;
    Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=example");
    activity.sendBroadcast(referrer.setClassName(activity, NXPInstallReferrerReceiver.class.getName()));
    assertEquals("utm_source=example", Await.until(() -> ExampleReferrerReceiver.referrer));
  }
}
