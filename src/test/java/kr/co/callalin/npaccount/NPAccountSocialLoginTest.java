package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.example.ExampleSocialAccounts;

import kr.co.callalin.npaccount.auth.result.NXToyLoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    answer(l -> account.logout(l));
    NXToyLoginResult second = (NXToyLoginResult) loginGoogle("player@gmail.example");
    assertEquals(first.result.npSN, second.result.npSN);
    assertNotEquals(first.result.npToken, second.result.npToken);
  }
}
