package com.callalin.platform.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.example.ExampleStoreApp;
import com.callalin.platform.store.billing.Constants;
import com.callalin.test.Await;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store starts on the device's store app (Google Play's billing service), and only there. */
@RunWith(RobolectricTestRunner.class)
public class NexonStoreTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @After
  public void disposeStore() {
    NexonStore.dispose();
  }

  /** @return the initialize answer: its error, or "initialized" */
  private Object initialize() {
    AtomicReference<Object> answer = new AtomicReference<>();
    NexonStore.initialize(NXPApplicationConfigManager.getInstance().getClientId(), app,
        error -> answer.set(error == null ? "initialized" : error));
    return Await.value(answer);
  }

  @Test
  public void initializeBindsTheStoreApp() {
    ExampleStoreApp.install(app);

    assertEquals("initialized", initialize());
    assertTrue(NexonStore.isInitialized());
    assertEquals(NexonStore.MARKET_TYPE_GOOGLE_STORE, NexonStore.getMarketType());
    assertTrue(NexonStore.getTicket().startsWith("ttc.ne1."));
  }

  @Test
  public void withoutTheStoreAppInitializeAnswersBillingUnavailable() {
    NexonStore.Error error = (NexonStore.Error) initialize();

    assertEquals(Constants.ErrorCode.BillingVendorUnavailableError.getValue(), error.code);
    assertFalse(NexonStore.isInitialized());
  }
}
