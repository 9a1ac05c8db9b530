package com.callalin.core.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 필요한 콜백만 재정의할 수 있도록 빈 구현을 제공하는 ActivityLifecycleCallbacks.
 */
public class NXPActivityLifecycleCallbackAdapter implements Application.ActivityLifecycleCallbacks {
  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
  }

  @Override
  public void onActivityStarted(Activity activity) {
  }

  @Override
  public void onActivityResumed(Activity activity) {
  }

  @Override
  public void onActivityPaused(Activity activity) {
  }

  @Override
  public void onActivityStopped(Activity activity) {
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
  }
}
