package com.callalin.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

/**
 * The device's store app for the example game (under Robolectric): the in-app billing service stand-in
 * registered as Google Play's billing service, with the game's products in its catalog, and the user on its
 * buy screen, whose result the device hands to the game activity's {@code onActivityResult}.
 */
public final class ExampleStoreApp {
  public static final String GEMS_100 = "gems_100";
  public static final String GEMS_550 = "gems_550";

  private ExampleStoreApp() {
  }

  /** Installs the store app on the device and returns its billing service. */
  public static InAppBillingService install(Application app) {
    InAppBillingService service = new InAppBillingService(app);
    service.addProduct(GEMS_100, "100 Gems", "A pouch of gems", 1200000000L, "KRW");
    service.addProduct(GEMS_550, "550 Gems", "A chest of gems", 5500000000L, "KRW");

    ComponentName component = new ComponentName(InAppBillingService.STORE_PACKAGE, InAppBillingService.class.getName());
    shadowOf(app.getPackageManager()).addServiceIfNotPresent(component);
    shadowOf(app.getPackageManager()).addIntentFilterForService(component, new IntentFilter(InAppBillingService.ACTION_BIND));
    Intent bind = new Intent(InAppBillingService.ACTION_BIND).setPackage(InAppBillingService.STORE_PACKAGE);
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component, service);
    return service;
  }

  /** Waits until the game has opened the store's buy screen. */
  public static void awaitBuyScreen(InAppBillingService store) throws InterruptedException {
    long end = System.currentTimeMillis() + 30000;
    while (!store.isBuyScreenShown()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("the buy screen did not open within 30 s");
      }
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(5);
    }
  }

  /** The user closes the buy screen (paid or not, as the store says). */
  public static void closeBuyScreen(Activity game, InAppBillingService store) throws InterruptedException {
    awaitBuyScreen(store);
    shadowOf(game).callOnActivityResult(requestCode(game), Activity.RESULT_OK, store.closeBuyScreen());
  }

  /** The user backs out of the buy screen. */
  public static void cancelBuyScreen(Activity game, InAppBillingService store) throws InterruptedException {
    awaitBuyScreen(store);
    shadowOf(game).callOnActivityResult(requestCode(game), Activity.RESULT_CANCELED, store.cancelBuyScreen());
  }

  private static int requestCode(Activity game) {
    return shadowOf(game).getLastIntentSenderRequest().requestCode;
  }
}
