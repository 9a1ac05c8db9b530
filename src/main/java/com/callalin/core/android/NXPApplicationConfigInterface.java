package com.callalin.core.android;

import com.callalin.core.requestpostman.request.NXPServerURL;

public interface NXPApplicationConfigInterface {

  enum ServerType {
    Bolt, Push, Store, Page, WebShop, StoreVerify, Community
  }

  /**
   * toylib에서 사용할 구글 로그인 웹 클라이언트 ID
   *
   * @return 발급받은 구글 로그인 웹 클라이언트 ID
   */
  String getGoogleWebClientId();

  /**
   * 구글 플레이게임서비스 앱 ID
   *
   * @return 발급받은 구글 플레이 앱 ID
   */
  String getGoogleGameAppId();

  /**
   * @return 서비스 키
   */
  String getServiceKey();

  /**
   * @return 서비스 ID
   */
  String getServiceId();

  String getClientId();

  String getGameId();

  /**
   * 분석 서비스 아이디
   *
   * @return 발급받은 분석 서비스 아이디 String
   */
  String getAnalyticsServiceID();

  /**
   * @return 리전에 따른 호스트 주소
   */
  String getAnalyticsRegionHost();

  int getPushVersion();

  NXPServerURL getServerURL(ServerType serverType);

  /**
   * 게스트 아이디 발급시 알림창의 노출 여부 설정
   *
   * @return true - 게스트 아이디 발급시 알림창 사용, false - 알림창을 사용하지 않음
   */
  boolean isEnabledGuestLoginAlert();

  /**
   * 상점 확인용 로그 노출시 사용.
   *
   * @return 노출 여부
   */
  boolean isEnabledStoreDebug();

  /**
   * SNS가 게스트 아이디에 대해서 사용 가능한지 여부.
   */
  boolean isSupportSnsConnectWithGuest();

  /**
   * Default 값으로 사용하기 위한 서버 환경
   * @return default server environment.
   */
  NXPServerURL.Environment getDefaultServerEnvironment();

  /**
   * Application 고유 값으로 사용하기 위한 기타 값
   * @return default tag
   */
  Object getTag();
}
