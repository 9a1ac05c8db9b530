package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.app.DialogFragment;
import android.widget.TextView;

import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.example.ExampleSocialAccounts;
import com.callalin.npaccount.R;
import com.callalin.test.Await;

import kr.co.callalin.toy.android.ui.baseplate.NPUserInfoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My account shows how the player is signed in. */
@RunWith(RobolectricTestRunner.class)
public class NPAccountMyAccountTest extends NPAccountSocialTestBase {

  @Test
  public void showMyAccountShowsTheGuestLoginOfTheSignedInUser() {
    enterToyAgreeingToTheTerms();
    assertEquals(0, loginGuest().errorCode);

    account.showMyAccount(activity, "My account");
    Dialog screen = Await.until(() -> {
      DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag(NPUserInfoDialog.TAG);
      return fragment == null ? null : fragment.getDialog();
    });
    assertEquals("My account", ((TextView) screen.findViewById(R.id.title)).getText().toString());
    assertEquals(NXToyLocaleManager.getInstance(activity).getString(R.string.nplogin_login_text_msg_guest),
        ((TextView) screen.findViewById(R.id.login_text)).getText().toString());
  }

  @Test
  public void showMyAccountAfterAFacebookLoginShowsTheFacebookAccount() {
    ExampleSocialAccounts.add(activity, ExampleSocialAccounts.FACEBOOK, "player@fb.example", "id", "fb-2001", "email", "player@fb.example");
    assertEquals(0, login(NXToyLoginType.LoginTypeFaceBook.getValue()).errorCode);

    account.showMyAccount(activity, "My account");
    assertEquals(String.format(NXToyLocaleManager.getInstance(activity).getString(R.string.nplogin_login_text_msg_facebook), "player@fb.example"),
        ((TextView) screen(NPUserInfoDialog.TAG).findViewById(R.id.login_text)).getText().toString());
  }
}
