package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's app events (see {@link com.facebook.FacebookSdk}): each event, purchase and
 * app activation is kept in the order given, as "name", "name valueToSum", "name {params}" or
 * "name valueToSum {params}"; a purchase is "fb_mobile_purchase amount currency {params}".
 */
public class AppEventsLogger {
  private static final List<String> events = new ArrayList<>();

  private AppEventsLogger() {
  }

  public static AppEventsLogger newLogger(Context context) {
    return new AppEventsLogger();
  }

  public static void activateApp(Application application) {
    record("fb_mobile_activate_app " + application.getPackageName());
  }

  public void logEvent(String eventName) {
    record(eventName);
  }

  public void logEvent(String eventName, double valueToSum) {
    record(eventName + " " + valueToSum);
  }

  public void logEvent(String eventName, Bundle parameters) {
    record(eventName + " " + toString(parameters));
  }

  public void logEvent(String eventName, double valueToSum, Bundle parameters) {
    record(eventName + " " + valueToSum + " " + toString(parameters));
  }

  public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
    record("fb_mobile_purchase " + purchaseAmount.toPlainString() + " " + currency.getCurrencyCode() + " " + toString(parameters));
  }

  /** What the app logged in this run. */
  public static synchronized List<String> getLoggedEvents() {
    return new ArrayList<>(events);
  }

  public static synchronized void clear() {
    events.clear();
  }

  private static synchronized void record(String event) {
    events.add(event);
  }

  private static String toString(Bundle parameters) {
    StringBuilder text = new StringBuilder("{");
    for (String key : new java.util.TreeSet<>(parameters.keySet())) {
      text.append(text.length() > 1 ? "," : "").append(key).append('=').append(parameters.get(key));
    }
    return text.append('}').toString();
  }
}
