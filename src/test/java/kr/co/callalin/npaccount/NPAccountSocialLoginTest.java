package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.npaccount.R;
import com.callalin.test.Await;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import com.callalin.example.ExampleSocialAccounts;

import kr.co.callalin.npaccount.auth.result.NXToyLoginResult;
import kr.co.callalin.npaccount.auth.result.NXToyUserInfoResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** Login with each provider: a session of that member type; the same account twice gets the same npsn. */
@RunWith(RobolectricTestRunner.class)
public class NPAccountSocialLoginTest extends NPAccountSocialTestBase {

  @Test
  public void googleLoginSignsInTheChosenGoogleAccountOfTheDevice() {
    ExampleSocialAccounts.add(activity, ExampleSocialAccounts.GOOGLE, "player@gmail.example", "id", "g-1001", "name", "Player One");

    NXToyLoginResult first = (NXToyLoginResult) loginGoogle("player@gmail.example");
    assertEquals(0, first.errorCode);
    assertEquals(NXToyLoginType.LoginTypeGoogle.getValue(), account.getLoginType());
    assertEquals(first.result.npSN, server.getSocial().ownerOf(NXToyLoginType.LoginTypeGoogle.getValue(), "g-1001"));
    NXToyUserInfoResult profile = (NXToyUserInfoResult) answer(l -> account.getSnsUserInfo(NXToyLoginType.LoginTypeGoogle.getValue(), activity, l));
    assertEquals("g-1001", profile.result.npsnUserInfo.subID);
    assertNotEquals("the id token for the game's server", "", profile.result.npsnUserInfo.thirdPartyToken);

    answer(l -> account.logout(l));
    NXToyLoginResult second = (NXToyLoginResult) loginGoogle("player@gmail.example");
    assertEquals(first.result.npSN, second.result.npSN);
    assertNotEquals(first.result.npToken, second.result.npToken);
  }

  @Test
  public void facebookLoginSignsInTheDevicesFacebookAccountAndRegistersItsBusinessToken() {
    ExampleSocialAccounts.add(activity, ExampleSocialAccounts.FACEBOOK, "player@fb.example", "id", "fb-2001", "name", "Player One");

    NXToyLoginResult first = (NXToyLoginResult) login(NXToyLoginType.LoginTypeFaceBook.getValue());
    assertEquals(0, first.errorCode);
    assertEquals(NXToyLoginType.LoginTypeFaceBook.getValue(), account.getLoginType());
    assertEquals(first.result.npSN, server.getSocial().ownerOf(NXToyLoginType.LoginTypeFaceBook.getValue(), "fb-2001"));
    assertNotNull(server.getSocial().fbBizToken(first.result.npSN));

    answer(l -> account.logout(l));
    NXToyLoginResult second = (NXToyLoginResult) login(NXToyLoginType.LoginTypeFaceBook.getValue());
    assertEquals(first.result.npSN, second.result.npSN);
  }

  @Test
  public void naverLoginSignsInTheDevicesNaverAccount() {
    ExampleSocialAccounts.add(activity, ExampleSocialAccounts.NAVER, "player@naver.example", "id", "nv-3001", "name", "Player One");

    NXToyLoginResult first = (NXToyLoginResult) login(NXToyLoginType.LoginTypeNaver.getValue());
    assertEquals(0, first.errorCode);
    assertEquals(NXToyLoginType.LoginTypeNaver.getValue(), account.getLoginType());
    assertEquals(first.result.npSN, server.getSocial().ownerOf(NXToyLoginType.LoginTypeNaver.getValue(), "nv-3001"));

    answer(l -> account.logout(l));
    assertEquals(first.result.npSN, ((NXToyLoginResult) login(NXToyLoginType.LoginTypeNaver.getValue())).result.npSN);
  }

  @Test
  public void twitterLoginSignsInTheUserWhoAuthorizesTheGameOnTwitter() throws Exception {
    server.getTwitter().addApp(ExampleSocialAccounts.TWITTER_CONSUMER_KEY, ExampleSocialAccounts.TWITTER_CONSUMER_SECRET);
    server.getTwitter().addUser(4001, "player_one", "Player One", "secret-1");

    NXToyLoginResult first = (NXToyLoginResult) loginTwitter("player_one", "secret-1");
    assertEquals(0, first.errorCode);
    assertEquals(NXToyLoginType.LoginTypeTwitter.getValue(), account.getLoginType());
    assertEquals(first.result.npSN, server.getSocial().ownerOf(NXToyLoginType.LoginTypeTwitter.getValue(), "4001"));

    answer(l -> account.logout(l));
    assertEquals(first.result.npSN, ((NXToyLoginResult) loginTwitter("player_one", "secret-1")).result.npSN);
  }

  @Test
  public void emailSignsUpThenSignsInWithItsPasswordAndAWrongPasswordIsRefused() {
    AtomicReference<NXToyResult> signUp = new AtomicReference<>();
    account.login(activity, NXToyLoginType.LoginTypeEmail.getValue(), signUp::set);
    Dialog check = screen("NPEmailLoginCheckDialog");
    type(check, R.id.etEmailInput, "player@mail.example");
    check.findViewById(R.id.btContinue).performClick();
    Dialog form = screen("NPEmailLoginDialog");
    type(form, R.id.etPasswordInput, "secret-pw");
    form.findViewById(R.id.btSignUp).performClick();
    NXToyLoginResult first = (NXToyLoginResult) Await.value(signUp);
    assertEquals(0, first.errorCode);
    assertEquals(NXToyLoginType.LoginTypeEmail.getValue(), account.getLoginType());
    assertEquals(first.result.npSN, NXToySessionManager.getInstance().getSession().getNpsn());

    answer(l -> account.logout(l));
    AtomicReference<NXToyResult> signIn = new AtomicReference<>();
    account.login(activity, NXToyLoginType.LoginTypeEmail.getValue(), signIn::set);
    screen("NPEmailLoginCheckDialog").findViewById(R.id.btContinue).performClick();
    form = screen("NPEmailLoginDialog");
    type(form, R.id.etPasswordInput, "wrong-pw");
    form.findViewById(R.id.btLogin).performClick();
    String refused = activity.getString(R.string.np_email_login_check_password_msg);
    View root = form.getWindow().getDecorView();
    Await.until(() -> find(root, TextView.class, refused));
    assertNull(signIn.get());

    ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    type(form, R.id.etPasswordInput, "secret-pw");
    form.findViewById(R.id.btLogin).performClick();
    NXToyLoginResult second = (NXToyLoginResult) Await.value(signIn);
    assertEquals(0, second.errorCode);
    assertEquals(first.result.npSN, second.result.npSN);
    assertEquals(NXToyLoginType.LoginTypeEmail.getValue(), account.getLoginType());
  }

  @Test
  public void nexonComLoginSignsInTheMemberOnItsScreen() {
    signInOnScreen(NXToyLoginType.LoginTypeNXCom.getValue(), "NPNXComLoginDialog", R.id.etIdInput, "nexonplayer",
        R.id.etPasswordInput, R.id.nplogin_login_btn);
  }

  @Test
  public void arenaLoginSignsInTheMemberOnItsScreen() {
    signInOnScreen(NXToyLoginType.LoginTypeNXArena.getValue(), "NXPArenaLoginDialog",
        R.id.nexon_arena_login_id_input_edit_view, "player@arena.example",
        R.id.nexon_arena_login_password_input_edit_view, R.id.nexon_arena_login_button);
  }

  /** A member of {@code loginType} types its id and password on the SDK's login screen and is signed in as itself. */
  private void signInOnScreen(int loginType, String screenTag, int idInput, String id, int passwordInput, int button) {
    server.getSocial().addMember(loginType, id, "member-secret");
    long member = server.getSocial().ownerOf(loginType, id);

    AtomicReference<NXToyResult> result = new AtomicReference<>();
    account.login(activity, loginType, result::set);
    Dialog screen = screen(screenTag);
    type(screen, idInput, id);
    type(screen, passwordInput, "member-secret");
    screen.findViewById(button).performClick();
    NXToyLoginResult login = (NXToyLoginResult) Await.value(result);
    assertEquals(0, login.errorCode);
    assertEquals(member, login.result.npSN);
    assertEquals(loginType, account.getLoginType());
  }

  @Test
  public void appleLoginSignsInTheAppleUserWhoSignsInOnItsPage() throws Exception {
    server.getApple().addUser("apple-001", "player@icloud.example", "apple-secret");

    AtomicReference<NXToyResult> result = new AtomicReference<>();
    account.login(activity, NXToyLoginType.LoginTypeApple.getValue(), result::set);
    signInOnPage(webPage("/page/appleid/login/"), "appleId=player@icloud.example&password=apple-secret");
    NXToyLoginResult login = (NXToyLoginResult) Await.value(result);
    assertEquals(0, login.errorCode);
    assertEquals(login.result.npSN, server.getSocial().ownerOf(NXToyLoginType.LoginTypeApple.getValue(), "apple-001"));
    assertEquals(NXToyLoginType.LoginTypeApple.getValue(), account.getLoginType());
  }
}
