package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToySession;

import kr.co.callalin.mdev.android.util.NXPDisposalUtil;
import kr.co.callalin.npaccount.auth.result.NXToyLoginResult;
import kr.co.callalin.npaccount.auth.result.NXToyServiceInfoResult;
import kr.co.callalin.npaccount.auth.result.NXToyUserInfoResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** User and service info, logout, withdrawal and recovery, and the session errors. */
@RunWith(RobolectricTestRunner.class)
public class NPAccountSessionTest extends NPAccountTestBase {
  private static final int NOT_LOGINED = NXToyLoginType.LoginTypeNotLogined.getValue();

  @Test
  public void userAndServiceInfoComeFromTheServer() {
    NXToyResult unknown = answer(l -> account.getUserInfo(l));
    assertEquals(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(), unknown.errorCode);
    assertEquals(NXToyRequestTag.GetUserInfo.getValue(), unknown.requestTag);

    NXToyLoginResult login = (NXToyLoginResult) loginGuest();
    NXToyUserInfoResult user = (NXToyUserInfoResult) answer(l -> account.getUserInfo(l));
    assertEquals(0, user.errorCode);
    assertEquals(login.result.npSN, user.result.npsn);
    assertEquals(NPAccount.LoginTypeGuest, user.result.npsnUserInfo.memType);

    NXToyServiceInfoResult service = (NXToyServiceInfoResult) answer(l -> account.getServiceInfo(l));
    assertEquals("Security Example", service.result.title);
    NXToyResult ip = answer(l -> account.getPublicIP(l));
    assertEquals(NXToyRequestTag.GetPublicIP.getValue(), ip.requestTag);
    assertTrue(ip.toString(), ip.toString().contains("\"ip\":\"127.0.0.1\""));
  }

  @Test
  public void resetApplicationLeavesTheSdkAsAtAFreshStart() {
    enterToyAgreeingToTheTerms();
    String device = NXToyCommonPreferenceController.getInstance().getUUID();
    assertEquals(0, loginGuest().errorCode);

    assertTrue(NXPDisposalUtil.resetApplication());
    assertEquals(NOT_LOGINED, NXToySessionManager.getInstance().getSession().getType());
    assertEquals(0, NXToySessionManager.getInstance().getSession().getNpsn());
    assertNotEquals(device, NXToyCommonPreferenceController.getInstance().getUUID());
    account = NPAccount.getInstance(activity);
    assertEquals(0, enterToyAgreeingToTheTerms().errorCode);
  }

  @Test
  public void logoutEndsTheSessionOnTheServerAndInTheSdk() {
    loginGuest();
    NXToySession session = NXToySessionManager.getInstance().getSession();
    long npsn = session.getNpsn();
    String token = session.getNptoken();

    NXToyResult logout = answer(l -> account.logout(l));
    assertEquals(0, logout.errorCode);
    assertEquals(NXToyRequestTag.Logout.getValue(), logout.requestTag);
    assertEquals(NOT_LOGINED, account.getLoginType());

    session = NXToySessionManager.getInstance().getSession();
    session.setNpsn(npsn);
    session.setNPToken(token);
    assertEquals(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(), answer(l -> account.getUserInfo(l)).errorCode);
  }

  @Test
  public void aWithdrawnUserIsPendingUntilRecovered() {
    long npsn = ((NXToyLoginResult) loginGuest()).result.npSN;
    NXToyResult unregister = answer(l -> account.unregisterService(l));
    assertEquals(0, unregister.errorCode);
    assertEquals(NXToyRequestTag.UnregisterSVC.getValue(), unregister.requestTag);
    assertEquals(NOT_LOGINED, account.getLoginType());

    NXToyLoginResult pending = (NXToyLoginResult) loginGuest();
    assertEquals(NXToyErrorCode.WITHDRAWAL_PROCESSING_BY_THE_USER.getCode(), pending.errorCode);
    assertTrue(pending.result.withdrawExpiresIn > 0);
    assertEquals(NOT_LOGINED, account.getLoginType());

    NXToyLoginResult recovered = (NXToyLoginResult) answer(l -> account.recoverUser(activity, l));
    assertEquals(0, recovered.errorCode);
    assertEquals(npsn, recovered.result.npSN);
    assertEquals(NPAccount.LoginTypeGuest, account.getLoginType());
    assertEquals(NXToyErrorCode.PENDING_AUTH_NOT_FOUND.getCode(), answer(l -> account.recoverUser(activity, l)).errorCode);
  }

  @Test
  public void anExpiredTokenIsRenewedAndTheRequestResent() {
    server.getBolt().setTokenLifetime(-1);
    loginGuest();
    String expired = NXToySessionManager.getInstance().getSession().getNptoken();
    server.getBolt().setTokenLifetime(60000);

    assertEquals(0, answer(l -> account.getUserInfo(l)).errorCode);
    assertNotEquals(expired, NXToySessionManager.getInstance().getSession().getNptoken());
  }

  @Test
  public void authErrorsResetTheSession() {
    loginGuest();
    assertFalse(account.isAuthCrashError(NXToyErrorCode.NETWORK_TIMEOUT.getCode()));
    assertEquals(NPAccount.LoginTypeGuest, account.getLoginType());
    assertTrue(account.isAuthCrashError(NXToyErrorCode.TOYSERVER_TOKEN_EXPIRED.getCode()));
    assertEquals(NOT_LOGINED, account.getLoginType());
    assertTrue(account.isAuthCrashError(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode()));
    assertTrue(account.isAuthCrashError(NXToyErrorCode.TOYSERVER_EXTERNAL_TOKEN_EXPIRED.getCode()));
  }
}
