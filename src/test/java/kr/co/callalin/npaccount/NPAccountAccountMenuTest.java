package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.example.ExampleSocialAccounts;
import com.callalin.npaccount.R;
import com.callalin.test.Await;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import kr.co.callalin.npaccount.auth.result.NXToyLoginResult;
import kr.co.callalin.npaccount.setting.NPOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** The account menu, change of account, and the sign-in to an account that another npsn already holds. */
@RunWith(RobolectricTestRunner.class)
public class NPAccountAccountMenuTest extends NPAccountSocialTestBase {
  private static final int FACEBOOK = NXToyLoginType.LoginTypeFaceBook.getValue();
  private static final int NAVER = NXToyLoginType.LoginTypeNaver.getValue();

  private void click(int id) {
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    Await.<View>until(() -> showing(id)).performClick();
  }

  /** Opens the account menu, checks the account it shows, and picks {@code loginType} on its change screen. */
  private NXToyLoginResult changeInMenu(String shownAccount, int loginType) {
    AtomicReference<NXToyResult> result = new AtomicReference<>();
    account.showAccountMenu(activity, result::set);
    assertEquals("You are logged in with your [" + shownAccount + "] account.",
        Await.<TextView>until(() -> showing(R.id.account_menu_desc)).getText().toString().split("\n")[0]);
    click(R.id.account_menu_etc_link_account_btn);
    LinearLayout choices = Await.until(() -> showing(R.id.account_menu_login_icon));
    assertEquals(3, choices.getChildCount());
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    choices.findViewWithTag(loginType).performClick();
    if (account.getLoginType() != NPAccount.LoginTypeGuest) {
      click(R.id.alert_positive_button);
    }
    return (NXToyLoginResult) Await.value(result);
  }

  @Test
  public void theAccountMenuLinksAPlatformToTheGuestThenChangesToAnotherAccount() {
    ExampleSocialAccounts.add(activity, ExampleSocialAccounts.FACEBOOK, "player@fb.example", "id", "fb-2001", "name", "Player One");
    ExampleSocialAccounts.add(activity, ExampleSocialAccounts.NAVER, "player@naver.example", "id", "nv-3001", "name", "Player One");
    NPOptions options = account.getOptions();
    options.setLoginTypeList(Arrays.asList(NPAccount.LoginTypeGuest, FACEBOOK, NAVER));
    account.setOptions(options);
    enterToyAgreeingToTheTerms();
    long guest = ((NXToyLoginResult) loginGuest()).result.npSN;

    NXToyLoginResult linked = changeInMenu("Guest", FACEBOOK);
    assertEquals(0, linked.errorCode);
    assertEquals(1, linked.result.loginResultType);
    assertEquals(guest, linked.result.npSN);
    assertEquals(guest, server.getSocial().ownerOf(FACEBOOK, "fb-2001"));

    NXToyLoginResult changed = changeInMenu("Facebook", NAVER);
    assertEquals(0, changed.errorCode);
    assertEquals(2, changed.result.loginResultType);
    assertNotEquals(guest, changed.result.npSN);
    assertEquals(changed.result.npSN, NXToySessionManager.getInstance().getSession().getNpsn());
    assertEquals(NAVER, account.getLoginType());
  }

  @Test
  public void changeAccountSignsInAsTheProvidersAccount() {
    ExampleSocialAccounts.add(activity, ExampleSocialAccounts.FACEBOOK, "player@fb.example", "id", "fb-2001", "name", "Player One");
    ExampleSocialAccounts.add(activity, ExampleSocialAccounts.NAVER, "player@naver.example", "id", "nv-3001", "name", "Player One");
    enterToyAgreeingToTheTerms();
    long naver = ((NXToyLoginResult) login(NAVER)).result.npSN;

    NXToyLoginResult result = (NXToyLoginResult) answer(l -> account.changeAccount(activity, FACEBOOK, l));
    assertEquals(0, result.errorCode);
    assertNotEquals(naver, result.result.npSN);
    assertEquals(server.getSocial().ownerOf(FACEBOOK, "fb-2001"), result.result.npSN);
    assertEquals(result.result.npSN, NXToySessionManager.getInstance().getSession().getNpsn());
    assertEquals(FACEBOOK, account.getLoginType());
  }

  @Test
  public void anAccountHeldByAnotherNpsnIsResolvedWithEitherFlagAndOnlyAChangeSaysSo() {
    ExampleSocialAccounts.add(activity, ExampleSocialAccounts.FACEBOOK, "player@fb.example", "id", "fb-2001", "name", "Player One");
    enterToyAgreeingToTheTerms();
    long facebook = ((NXToyLoginResult) login(FACEBOOK)).result.npSN;

    for (boolean isChangeAccount : new boolean[] {false, true}) {
      answer(l -> account.logout(l));
      assertNotEquals(facebook, ((NXToyLoginResult) loginGuest()).result.npSN);
      assertEquals(NXToyErrorCode.USING_NPSN_USER_NEED_RESOLVE.getCode(), login(FACEBOOK).errorCode);

      NXToyLoginResult resolved = (NXToyLoginResult) answer(l -> account.resolveAlreadyLoginedUser(activity, isChangeAccount, l));
      assertEquals(0, resolved.errorCode);
      assertEquals(NXToyRequestTag.Login.getValue(), resolved.requestTag);
      assertEquals(facebook, resolved.result.npSN);
      assertEquals(facebook, NXToySessionManager.getInstance().getSession().getNpsn());
      assertEquals(isChangeAccount ? 2 : 0, resolved.result.loginResultType);
    }
  }
}
