package com.callalin.core.android;

import android.app.Application;
import android.content.Context;

import com.callalin.core.preference.NXPToyApplicationPreferences;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.toylog.ToyLog;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

public class NXPApplicationManager implements NXPContextInterface {
  private WeakReference<Application> weakApplication;
  private WeakReference<Context> weakBaseContext;

  private static class Singleton {
    private final static NXPApplicationManager instance = new NXPApplicationManager();
  }

  public static NXPApplicationManager getInstance() {
    return Singleton.instance;
  }

  private NXPApplicationManager() {

  }

  public void onAttachBaseContext(Application application) {
    onAttachBaseContext(application, null);
  }

  /**
   * Application 클래스의 attachBaseContext에서 호출되어 baseContext를 보관하고 로거 설정 및 클래스 로딩을 수행한다.
   */
  public void onAttachBaseContext(Application application, Context baseContext) {
    ToyLog.d("onAttachBaseContext(). baseContext: " + baseContext);

    if (baseContext != null) {
      weakBaseContext = new WeakReference<>(baseContext);
    }

    ToyLog.setupLogcatLogger(application.getPackageManager());
    loadClasses();
  }

  /**
   * Application을 보관하고 SDK 동작에 필요한 preference, Application 설정, 세션 객체를 초기화한다.
   */
  public void onCreate(Application application) {
    ToyLog.d("onCreate()");

    if (weakApplication == null ||
        weakApplication.get() != application) {
      if (weakApplication != null) {
        weakApplication.clear();
      }
      weakApplication = new WeakReference<>(application);
    }

    initialize(application);
    NXPApplicationLifeCycleManager.getInstance().onCreateApplication(application);
  }

  private void initialize(Application application) {
    Context context = application.getApplicationContext();

    NXPToyApplicationPreferences.getInstance().initialize(context);
    NXPApplicationConfigManager.getInstance().initialize(this);
    NXToyCommonPreferenceController.getInstance().initialize(context);
    NXToySessionManager.getInstance().initialize(context);
  }

  /**
   * SDK 에서 필요한 클래스들을 미리 한번 로딩하여 static 초기화를 실행한다. 존재하지 않는 클래스는 무시한다.
   */
  private void loadClasses() {
    List<String> clasesToLoad = Arrays.asList(
        "com.callalin.platform.test_support.NXPTestHelper",
        "kr.co.callalin.npaccount.stats.NXLog",
        "com.callalin.platform.auth.NXPVKontakte",
        NXPActivityLifecycleCallbackManager.class.getName()
    );

    for (String classStr : clasesToLoad) {
      try {
        Class.forName(classStr);
      } catch (Exception e) {
        // NOP
      }
    }
  }

  /**
   * @return onCreate에서 보관한 application 객체. 설정되지 않았으면 null.
   */
  public Application getApplication() {
    ToyLog.dd("getApplication()");

    Application application;
    if (weakApplication == null) {
      ToyLog.dd("weakApplication is null in getApplication()");
      application = null;
    } else {
      application = weakApplication.get();
    }
    return application;
  }

  /**
   * @return 보관된 application의 applicationContext. application이 없으면 null.
   */
  @Override
  public Context getApplicationContext() {
    ToyLog.dd("getApplicationContext()");

    Application application = getApplication();
    Context applicationContext;

    if (application == null) {
      ToyLog.dd("application is null in getApplicationContext()");
      applicationContext = null;
    } else {
      applicationContext = application.getApplicationContext();
      if (applicationContext == null) {
        ToyLog.dd("applicationContext is null in getApplicationContext()");
      }
    }

    return applicationContext;
  }

  @Override
  public Context getBaseContext() {
    ToyLog.dd("getBaseContext()");

    Context context;
    if (weakBaseContext == null) {
      ToyLog.dd("baseContext is null in getBaseContext()");
      context = null;
    } else {
      context = weakBaseContext.get();
      if (context == null) {
        ToyLog.dd("baseContext is null in getBaseContext()");
      }
    }
    return context;
  }
}
