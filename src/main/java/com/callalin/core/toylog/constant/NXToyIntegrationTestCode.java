package com.callalin.core.toylog.constant;

/**
 * 통합 테스트에서 확인하는 지점을 나타내는 코드. 로그 앞에 붙는다.
 */
public enum NXToyIntegrationTestCode {
    ActivateGoogleSignIn,
    GetSNSFriendList,
    ShowBannerCallback,
    ShowSecondPasswordCallback,
    UseTPA
}
