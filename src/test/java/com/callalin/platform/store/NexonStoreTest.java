package com.callalin.platform.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.example.ExampleStoreApp;
import com.callalin.platform.store.billing.Billing;
import com.callalin.platform.store.billing.Constants;
import com.callalin.platform.store.billing.Product;
import com.callalin.test.Await;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store starts on the device's store app and lists the products that the store app knows. */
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

  @Test
  public void productsComeWithTheStorePricesAndAnUnknownIdIsNotValid() {
    ExampleStoreApp.install(app);
    initialize();

    AtomicReference<List<Product>> answer = new AtomicReference<>();
    Billing.requestProducts(Arrays.asList(ExampleStoreApp.GEMS_100, "no_such_product"), (products, error) -> answer.set(products));
    List<Product> products = Await.value(answer);

    assertEquals(2, products.size());
    Product gems = products.get(0);
    assertTrue(gems.isValid());
    assertEquals(ExampleStoreApp.GEMS_100, gems.getProductId());
    assertEquals("₩1,200", gems.getLocalizedPrice());
    assertEquals(1200000000L, gems.getPriceAmountMicros());
    assertEquals("KRW", gems.getPriceCurrencyCode());
    assertEquals("no_such_product", products.get(1).getProductId());
    assertFalse(products.get(1).isValid());
  }
}
