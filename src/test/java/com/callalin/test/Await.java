package com.callalin.test;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

/** Waits for an answer that the SDK delivers on the main looper (Robolectric's paused looper). */
public final class Await {
  private Await() {
  }

  public static <T> T value(AtomicReference<T> ref) {
    long end = System.currentTimeMillis() + 30000;
    while (ref.get() == null && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(5);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    if (ref.get() == null) {
      throw new AssertionError("no answer within 30 s");
    }
    return ref.get();
  }
}
