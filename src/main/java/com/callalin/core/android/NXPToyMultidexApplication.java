package com.callalin.core.android;

import android.content.Context;
import android.support.e.b;

public class NXPToyMultidexApplication extends b {

  @Override
  protected void attachBaseContext(Context newContext) {
    super.attachBaseContext(newContext);
    NXPApplicationManager.getInstance().onAttachBaseContext(this, newContext);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    NXPApplicationManager.getInstance().onCreate(this);
  }
}
