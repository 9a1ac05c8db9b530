package com.callalin.core.android;

import android.content.Context;

import com.callalin.core.util.NXToyApplicationInfoUtil;

public abstract class NXPApplicationConfig implements NXPApplicationConfigInterface {
  private transient NXPContextInterface contextInterface;

  /**
   * 어플이 가진 Context와 Application 클래스 등을 가져와서 내부에서 사용하기 위한 Constructor
   *
   * @param contextInterface Application 클래스를 주입받기 위한 인터페이스. 현재 {@link NXPApplicationManager}등이 제공
   */
  public NXPApplicationConfig(NXPContextInterface contextInterface) {
    this.contextInterface = contextInterface;
  }

  protected Context getApplicationContext() {
    return contextInterface.getApplicationContext();
  }

  protected NXPContextInterface getContextInterface() {
    return contextInterface;
  }

  @Override
  public String getGoogleWebClientId() {
    return NXToyApplicationInfoUtil.getGoogleWebClientId(getApplicationContext());
  }

  @Override
  public String getGoogleGameAppId() {
    return NXToyApplicationInfoUtil.getGoogleGameAppId(getApplicationContext());
  }

  @Override
  public String getAnalyticsServiceID() {
    return NXToyApplicationInfoUtil.getAnalyticsServiceID(getApplicationContext());
  }

  @Override
  public String getAnalyticsRegionHost() {
    return NXToyApplicationInfoUtil.getAnalyticsRegionHost(getApplicationContext());
  }

  @Override
  public String getGameId() {
    return NXToyApplicationInfoUtil.getGameID(getApplicationContext());
  }

  @Override
  public boolean isSupportSnsConnectWithGuest() {
    return NXToyApplicationInfoUtil.canSnsConnectWithGuest(getApplicationContext());
  }
}
