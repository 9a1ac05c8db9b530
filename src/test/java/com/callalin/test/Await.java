package com.callalin.test;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

/** Waits for an answer that the SDK delivers on the main looper (Robolectric's paused looper). */
public final class Await {
  private Await() {
  }

  public static <T> T value(AtomicReference<T> ref) {
    return until(ref::get);
  }

  /** Runs the main looper until {@code value} gives something other than null, and returns it. */
  public static <T> T until(Supplier<T> value) {
    long end = System.currentTimeMillis() + 30000;
    T result;
    while ((result = value.get()) == null && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(5);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    if (result == null) {
      throw new AssertionError("no answer within 30 s");
    }
    return result;
  }
}
