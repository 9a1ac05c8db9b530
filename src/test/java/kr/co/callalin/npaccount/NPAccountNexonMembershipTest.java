package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;

import android.app.DialogFragment;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.util.NXByteUtil;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.example.ExampleSocialAccounts;
import com.callalin.npaccount.R;
import com.callalin.test.Await;
import com.nhn.android.naverlogin.OAuthLogin;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import kr.co.callalin.mdev.android.view.NXInputEditView;
import kr.co.callalin.npaccount.auth.result.NXToyGetNexonSNByNaverChannelResult;
import kr.co.callalin.npaccount.auth.result.NXToyLoginResult;
import kr.co.callalin.npaccount.auth.result.NXToyNexonSNResult;
import kr.co.callalin.toy.android.ui.board.NXPWebDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSystemClock;

/** The Nexon membership of the signed-in account: its Nexon SN and leaving it. */
@RunWith(RobolectricTestRunner.class)
public class NPAccountNexonMembershipTest extends NPAccountSocialTestBase {
  private static final String NEXON_ID = "player01";
  private static final String PASSWORD = "secret01";

  /** The player signs in on the Nexon.com screen that is showing. */
  private void signInOnNexonComScreen() {
    Await.<NXInputEditView>until(() -> showing(R.id.etIdInput)).setText(NEXON_ID);
    ((NXInputEditView) showing(R.id.etPasswordInput)).setText(PASSWORD);
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    showing(R.id.nplogin_login_btn).performClick();
  }

  /** The player chooses Nexon.com on the screen that the call opens, and signs in there. */
  private NXToyNexonSNResult nexonSNChoosingNexonCom(Call call) {
    return nexonSNChoosing(NXToyLoginType.LoginTypeNXCom.getValue(), call, this::signInOnNexonComScreen);
  }

  /** The player chooses {@code loginType} on the screen that the call opens, and signs in there as {@code signIn} does. */
  private NXToyNexonSNResult nexonSNChoosing(int loginType, Call call, Runnable signIn) {
    AtomicReference<NXToyResult> result = new AtomicReference<>();
    call.run(result::set);
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    Await.<View>until(() -> showing(R.id.login_select_scrollview) == null ? null
        : showing(R.id.midContainer).findViewWithTag(loginType)).performClick();
    signIn.run();
    return (NXToyNexonSNResult) Await.value(result);
  }

  @Test
  public void getNexonSNInEachFormAnswersTheNexonSNOfTheSignedInAccount() {
    server.getSocial().addMember(NXToyLoginType.LoginTypeNXCom.getValue(), NEXON_ID, PASSWORD);
    enterToyAgreeingToTheTerms();
    AtomicReference<NXToyResult> login = new AtomicReference<>();
    account.login(activity, NXToyLoginType.LoginTypeNXCom.getValue(), login::set);
    signInOnNexonComScreen();
    long nexonSN = server.getNexonSN().nexonSNOf(((NXToyLoginResult) Await.value(login)).result.npSN);

    assertEquals(nexonSN, nexonSNChoosingNexonCom(l -> account.getNexonSN(activity, l)).result.nexonSN);
    assertEquals(nexonSN, nexonSNChoosingNexonCom(l -> account.getNexonSN(activity, false, l)).result.nexonSN);
    NXToyNexonSNResult titled = nexonSNChoosingNexonCom(l -> {
      account.getNexonSN(activity, "Nexon SN", "Sign in with your Nexon account", true, l);
      Await.until(() -> showing(R.id.tvLoginTitleArea));
      assertEquals("Nexon SN", ((TextView) showing(R.id.tvLoginTitleArea)).getText().toString());
    });
    assertEquals(nexonSN, titled.result.nexonSN);
    assertEquals(String.valueOf(nexonSN), titled.result.nexonSNString);
    assertEquals(NXToyRequestTag.GetNexonSN.getValue(), titled.requestTag);
  }

  @Test
  public void getNexonSNChoosingFacebookGoogleOrNaverAnswersTheNexonSNOfThatAccount() {
    ExampleSocialAccounts.add(activity, ExampleSocialAccounts.FACEBOOK, "player@fb.example", "id", "fb-2001", "name", "Player One");
    ExampleSocialAccounts.add(activity, ExampleSocialAccounts.GOOGLE, "player@gmail.example", "id", "g-1001", "name", "Player One");
    ExampleSocialAccounts.add(activity, ExampleSocialAccounts.NAVER, "player@naver.example", "id", "nv-3001", "name", "Player One");
    long facebook = ((NXToyLoginResult) login(NXToyLoginType.LoginTypeFaceBook.getValue())).result.npSN;
    answer(l -> account.logout(l));
    long google = ((NXToyLoginResult) loginGoogle("player@gmail.example")).result.npSN;
    answer(l -> account.logout(l));
    long naver = ((NXToyLoginResult) login(NXToyLoginType.LoginTypeNaver.getValue())).result.npSN;

    assertEquals(server.getNexonSN().nexonSNOf(facebook),
        nexonSNChoosing(NXToyLoginType.LoginTypeFaceBook.getValue(), l -> account.getNexonSN(activity, l), () -> { }).result.nexonSN);
    assertEquals(server.getNexonSN().nexonSNOf(google), nexonSNChoosing(NXToyLoginType.LoginTypeGoogle.getValue(),
        l -> account.getNexonSN(activity, l), () -> chooseGoogleAccount("player@gmail.example")).result.nexonSN);
    assertEquals(server.getNexonSN().nexonSNOf(naver),
        nexonSNChoosing(NXToyLoginType.LoginTypeNaver.getValue(), l -> account.getNexonSN(activity, l), () -> { }).result.nexonSN);
  }

  @Test
  public void getNexonSNByNaverChannelAnswersTheNexonSNOfTheNaverAccountAlsoWhereNaverIsNotSignedInYet() {
    ExampleSocialAccounts.add(activity, ExampleSocialAccounts.NAVER, "player@naver.example", "id", "nv-3001", "name", "Player One");
    enterToyAgreeingToTheTerms();
    long npsn = ((NXToyLoginResult) login(NXToyLoginType.LoginTypeNaverChannel.getValue())).result.npSN;

    NXToyGetNexonSNByNaverChannelResult result = (NXToyGetNexonSNByNaverChannelResult) answer(l -> account.getNexonSNByNaverChannel(activity, l));
    assertEquals(0, result.errorCode);
    assertEquals(server.getNexonSN().nexonSNOf(npsn), result.result.nexonSN);
    assertEquals(NXToyRequestTag.GetNexonSNByNaverChannel.getValue(), result.requestTag);

    OAuthLogin.getInstance().logout(activity);
    NXToyGetNexonSNByNaverChannelResult newDevice = (NXToyGetNexonSNByNaverChannelResult) answer(l -> account.getNexonSNByNaverChannel(activity, l));
    assertEquals(server.getNexonSN().nexonSNOf(npsn), newDevice.result.nexonSN);
  }

  @Test
  public void unregisterNexonMembershipOpensTheSecedePageWithTheAccountsEncryptedNexonSN() throws Exception {
    enterToyAgreeingToTheTerms();
    NXToyResult signedOut = answer(l -> account.unregisterNexonMembership(activity, l));
    assertEquals(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(), signedOut.errorCode);
    assertEquals(NXToyRequestTag.UnregisterNexonMembership.getValue(), signedOut.requestTag);
    loginGuest();

    AtomicReference<NXToyResult> result = new AtomicReference<>();
    account.unregisterNexonMembership(activity, result::set);
    DialogFragment page = Await.until(() -> (DialogFragment) activity.getFragmentManager().findFragmentByTag(NXPWebDialog.TAG));
    String url = Await.until(() -> page.getDialog() == null ? null
        : Shadows.shadowOf((WebView) ((ViewGroup) page.getDialog().findViewById(R.id.webViewContainer)).getChildAt(0)).getLastLoadedUrl());
    byte[] secureCode = NXByteUtil.HexStringToBytes(Uri.parse(url).getQueryParameter("appcrypt"));
    long nexonSN = server.getNexonSN().nexonSNOf(NXToySessionManager.getInstance().getSession().getNpsn());
    assertEquals(String.valueOf(nexonSN), new String(new NXCrypto().decrypt(secureCode, NXToyCryptoType.COMMON, 0), "UTF-8"));

    showing(R.id.btnClose).performClick();
    assertEquals(0, Await.value(result).errorCode);
    assertEquals(NXToyRequestTag.UnregisterNexonMembership.getValue(), result.get().requestTag);
  }
}
