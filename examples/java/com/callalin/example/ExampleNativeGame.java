package com.callalin.example;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.test.Await;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Java side of the game's native library: loads the library as a game does when its activity starts, and keeps
 * each call that the SDK made into it (the stand-in {@code stubs/native/game.c} hands every call to {@link #received}),
 * printing it, so that the game can read what its native side received.
 */
public final class ExampleNativeGame {
  static {
    System.loadLibrary("game");
  }

  /** One call into the native library: the native function, the listener's native pointer and what it was given. */
  public static final class Call {
    public final String function;
    public final long nativePtr;
    public final int requestTag;
    public final int errorCode;
    public final String text;
    public final String params;

    Call(String function, long nativePtr, int requestTag, int errorCode, String text, String params) {
      this.function = function;
      this.nativePtr = nativePtr;
      this.requestTag = requestTag;
      this.errorCode = errorCode;
      this.text = text;
      this.params = params;
    }

    @Override
    public String toString() {
      return function + "(nativePtr=" + nativePtr + ", requestTag=" + requestTag + ", errorCode=" + errorCode
          + ", " + text + (params == null ? "" : ", " + params) + ")";
    }
  }

  private static final List<Call> calls = new CopyOnWriteArrayList<>();

  private ExampleNativeGame() {
  }

  /** Loads the game's native library (once, when the class starts). */
  public static void load() {
  }

  /** The first call of {@code function} (e.g. "NXPListenerJNISupport.OnResult") for that native pointer, else null. */
  public static Call find(String function, long nativePtr) {
    for (Call call : calls) {
      if (call.function.equals(function) && call.nativePtr == nativePtr) {
        return call;
      }
    }
    return null;
  }

  /**
   * The game's native code makes {@code call} through NPAForUnreal and waits (running the main looper) for its answer
   * with {@code requestTag} in {@code NPAForUnreal.onResult}, which it returns.
   */
  public static Call awaitResult(NXToyRequestTag requestTag, Runnable call) {
    int from = calls.size();
    call.run();
    return Await.until(() -> {
      for (Call received : calls.subList(from, calls.size())) {
        if (received.function.equals("NPAForUnreal.onResult") && received.requestTag == requestTag.getValue()) {
          return received;
        }
      }
      return null;
    });
  }

  /** All the calls that the native side received, in order. */
  public static List<Call> calls() {
    return calls;
  }

  /** Called by the native library for each call that it receives. */
  static void received(String function, long nativePtr, int requestTag, int errorCode, String text, String params) {
    Call call = new Call(function, nativePtr, requestTag, errorCode, text, params);
    if (!function.endsWith(".Finalize")) {
      System.out.println("[ExampleNativeGame] native side received " + call);
    }
    calls.add(call);
  }
}
