package com.callalin.core.android;

import android.app.Application;
import android.content.Context;

/**
 * @see NXPToyMultidexApplication
 */
public class NXPToyApplication extends Application {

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
