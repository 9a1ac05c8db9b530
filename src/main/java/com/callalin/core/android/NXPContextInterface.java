package com.callalin.core.android;

import android.content.Context;

public interface NXPContextInterface {
  Context getApplicationContext();
  Context getBaseContext();
}
