package com.callalin.core.android;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

public class NXPToyMultidexApplication extends MultiDexApplication {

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
