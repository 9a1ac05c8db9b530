package com.callalin.core.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.callalin.core.toylog.ToyLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NXPActivityLifecycleCallbackManager {
  private final List<Application.ActivityLifecycleCallbacks> activityLifecycleObserverList;
  private Application.ActivityLifecycleCallbacks lifeCycleCallbacks;

  private static NXPActivityLifecycleCallbackManager instance;

  private static NXPApplicationLifeCycleManager.ApplicationLifecycleCallbacks applicationLifecycleCallback = new NXPApplicationLifeCycleManager.ApplicationLifecycleCallbacks() {
    @Override
    public void onCreate(Application application) {
      ToyLog.dd("onCreate(Application) in NXPActivityLifecycleCallbackManager. application:" + application);

      NXPActivityLifecycleCallbackManager.getInstance().registerToApplication(application);
    }
  };

  static {
    NXPApplicationLifeCycleManager.getInstance().addApplicationLifecycleCallbacks(applicationLifecycleCallback);
  }

  private NXPActivityLifecycleCallbackManager() {
    activityLifecycleObserverList = new CopyOnWriteArrayList<>();
  }

  public static NXPActivityLifecycleCallbackManager getInstance() {
    if (instance == null) {
      synchronized (NXPActivityLifecycleCallbackManager.class) {
        if (instance == null) {
          instance = new NXPActivityLifecycleCallbackManager();
        }
      }
    }
    return instance;
  }

  public void registerToApplication(Application application) {
    if (application == null) {
      ToyLog.d("In registerToApplication, application param is null.");
      return;
    }
    if (lifeCycleCallbacks == null) {
      lifeCycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
          ToyLog.d("onActivityCreated(). activity:" + activity);
          for (Application.ActivityLifecycleCallbacks callback : activityLifecycleObserverList) {
            callback.onActivityCreated(activity, savedInstanceState);
          }
        }

        @Override
        public void onActivityStarted(Activity activity) {
          ToyLog.d("onActivityStarted(). activity:" + activity);
          for (Application.ActivityLifecycleCallbacks callback : activityLifecycleObserverList) {
            callback.onActivityStarted(activity);
          }
        }

        @Override
        public void onActivityResumed(Activity activity) {
          ToyLog.d("onActivityResumed(). activity:" + activity);
          for (Application.ActivityLifecycleCallbacks callback : activityLifecycleObserverList) {
            callback.onActivityResumed(activity);
          }
        }

        @Override
        public void onActivityPaused(Activity activity) {
          ToyLog.d("onActivityPaused(). activity:" + activity);
          for (Application.ActivityLifecycleCallbacks callback : activityLifecycleObserverList) {
            callback.onActivityPaused(activity);
          }
        }

        @Override
        public void onActivityStopped(Activity activity) {
          ToyLog.d("onActivityStopped(). activity:" + activity);
          for (Application.ActivityLifecycleCallbacks callback : activityLifecycleObserverList) {
            callback.onActivityStopped(activity);
          }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
          ToyLog.d("onActivitySaveInstanceState(). activity:" + activity);
          for (Application.ActivityLifecycleCallbacks callback : activityLifecycleObserverList) {
            callback.onActivitySaveInstanceState(activity, outState);
          }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
          ToyLog.d("onActivityDestroyed(). activity:" + activity);
          for (Application.ActivityLifecycleCallbacks callback : activityLifecycleObserverList) {
            callback.onActivityDestroyed(activity);
          }
        }
      };

      ToyLog.d("Register ActivityLifeCycle to application.");
      application.registerActivityLifecycleCallbacks(lifeCycleCallbacks);
    } else {
      ToyLog.d("lifecycleCallback is already added.");
    }
  }

  public void addActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
    if (activityLifecycleObserverList.contains(callback)) {
      ToyLog.d("Already exist. callback:" + callback);
    } else {
      activityLifecycleObserverList.add(callback);
    }
  }

  public void removeActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
    activityLifecycleObserverList.remove(callback);
  }
}
