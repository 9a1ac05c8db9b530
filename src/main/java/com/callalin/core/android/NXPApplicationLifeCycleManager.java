package com.callalin.core.android;

import android.app.Application;

import com.callalin.core.toylog.ToyLog;

import java.util.ArrayList;
import java.util.List;

public class NXPApplicationLifeCycleManager {
  private List<ApplicationLifecycleCallbacks> callbacks;

  public interface ApplicationLifecycleCallbacks {
    void onCreate(Application application);
  }

  private static class Singleton {
    private final static NXPApplicationLifeCycleManager instance = new NXPApplicationLifeCycleManager();
  }

  public static NXPApplicationLifeCycleManager getInstance() {
    return Singleton.instance;
  }

  private NXPApplicationLifeCycleManager() {
    this.callbacks = new ArrayList<>();
  }

  public void addApplicationLifecycleCallbacks(ApplicationLifecycleCallbacks callback) {
    if (!callbacks.contains(callback)) {
      callbacks.add(callback);
    }
  }

  public void removeApplicationLifeCycleCallbacks(ApplicationLifecycleCallbacks callback) {
    callbacks.remove(callback);
  }

  void onCreateApplication(Application application) {
    List<ApplicationLifecycleCallbacks> list = new ArrayList<>(callbacks);
    for (ApplicationLifecycleCallbacks callback : list) {
      ToyLog.dd("onCreateApplication(). Callback class name : " + callback.getClass().getName());
      callback.onCreate(application);
    }
    list.clear();
  }
}
