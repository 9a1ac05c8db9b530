package com.callalin.core.android;

import com.callalin.core.preference.NXPToyApplicationPreferences;
import com.callalin.core.requestpostman.request.NXPServerURL;

public class NXPApplicationConfigManager implements NXPApplicationConfigInterface {
  private NXPApplicationConfigInterface applicationConfigInterface;

  private static class Singleton {
    private final static NXPApplicationConfigManager instance = new NXPApplicationConfigManager();
  }

  public static NXPApplicationConfigManager getInstance() {
    return Singleton.instance;
  }

  public static NXPApplicationConfigManager getInstance(boolean checkInitialize) {
    NXPApplicationConfigManager manager = NXPApplicationConfigManager.getInstance();

    if (checkInitialize && manager.applicationConfigInterface == null) {
      throw new IllegalArgumentException(
          "Check the Application's name in AndroidManifest.xml. "
              + "Set the android:name=\"com.callalin.core.android.NXPToyApplication\" or "
              + "android:name=\"com.callalin.core.android.NXPToyMultidexApplication\" under the application tag.");
    }

    return manager;
  }

  private NXPApplicationConfigManager() {

  }

  /**
   * 저장된 Application 설정을 불러오며, 저장된 설정이 없는 경우 기본 Application 설정을 생성한다.
   */
  public void initialize(NXPContextInterface contextInterface) {
    applicationConfigInterface = NXPToyApplicationPreferences.getInstance().getApplicationConfig();
    if (applicationConfigInterface == null) {
      applicationConfigInterface = new NXPDefaultApplicationConfig(contextInterface);
    }
  }

  /**
   * @return toylib에서 사용할 구글 로그인 웹 클라이언트 ID
   */
  @Override
  public String getGoogleWebClientId() {
    return applicationConfigInterface.getGoogleWebClientId();
  }

  /**
   * @return 구글 플레이게임서비스 앱 ID
   */
  @Override
  public String getGoogleGameAppId() {
    return applicationConfigInterface.getGoogleGameAppId();
  }

  @Override
  public String getServiceKey() {
    return applicationConfigInterface.getServiceKey();
  }

  @Override
  public String getServiceId() {
    return applicationConfigInterface.getServiceId();
  }

  @Override
  public String getAnalyticsServiceID() {
    return applicationConfigInterface.getAnalyticsServiceID();
  }

  @Override
  public String getAnalyticsRegionHost() {
    return applicationConfigInterface.getAnalyticsRegionHost();
  }

  @Override
  public int getPushVersion() {
    return applicationConfigInterface.getPushVersion();
  }

  @Override
  public NXPServerURL getServerURL(ServerType serverType) {
    return applicationConfigInterface.getServerURL(serverType);
  }

  @Override
  public boolean isEnabledGuestLoginAlert() {
    return applicationConfigInterface.isEnabledGuestLoginAlert();
  }

  @Override
  public boolean isEnabledStoreDebug() {
    return applicationConfigInterface.isEnabledStoreDebug();
  }

  @Override
  public boolean isSupportSnsConnectWithGuest() {
    return applicationConfigInterface.isSupportSnsConnectWithGuest();
  }

  @Override
  public String getClientId() {
    return applicationConfigInterface.getClientId();
  }

  @Override
  public String getGameId() {
    return applicationConfigInterface.getGameId();
  }

  @Override
  public NXPServerURL.Environment getDefaultServerEnvironment() {
    return applicationConfigInterface.getDefaultServerEnvironment();
  }

  @Override
  public Object getTag() {
    return applicationConfigInterface.getTag();
  }

  /**
   * Application 설정을 지정하고 저장한다.
   * null이 넘어오면 기본 설정으로 되돌리고 저장된 설정을 삭제한다.
   *
   * @param applicationConfig 사용할 Application 설정
   */
  public void setApplicationConfig(NXPApplicationConfigInterface applicationConfig) {
    if (applicationConfig == null) {
      applicationConfigInterface = new NXPDefaultApplicationConfig(NXPApplicationManager.getInstance());
      NXPToyApplicationPreferences.getInstance().removeApplicationConfig();
    } else {
      applicationConfigInterface = applicationConfig;
      NXPToyApplicationPreferences.getInstance().setApplicationConfig(applicationConfig);
    }
  }
}
