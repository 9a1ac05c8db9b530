package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToySession;
import com.callalin.npaccount.R;
import com.callalin.test.Await;

import java.util.concurrent.atomic.AtomicReference;

import kr.co.callalin.npaccount.auth.result.NXToyLoginResult;
import kr.co.callalin.toy.android.ui.auth.NXPLoginSelectDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Guest login and login through the selection screen. */
@RunWith(RobolectricTestRunner.class)
public class NPAccountLoginTest extends NPAccountTestBase {

  @Test
  public void guestLoginStoresTheSessionAndTheDeviceKeepsItsUser() {
    NXToyLoginResult first = (NXToyLoginResult) loginGuest();

    assertEquals(0, first.errorCode);
    assertEquals(NXToyRequestTag.Login.getValue(), first.requestTag);
    NXToySession session = NXToySessionManager.getInstance().getSession();
    assertEquals(first.result.npSN, session.getNpsn());
    assertEquals(first.result.npToken, session.getNptoken());
    assertEquals(NPAccount.LoginTypeGuest, account.getLoginType());

    answer(l -> account.logout(l));
    NXToyLoginResult second = (NXToyLoginResult) loginGuest();
    assertEquals(first.result.npSN, second.result.npSN);
  }

  @Test
  public void theSelectionScreenSignsInTheChosenGuestAndAnswersCancelWhenClosed() {
    enterToyAgreeingToTheTerms();

    AtomicReference<NXToyResult> chosen = new AtomicReference<>();
    Dialog screen = openSelectionScreen(chosen);
    LinearLayout buttons = screen.findViewById(R.id.midContainer);
    assertEquals(1, buttons.getChildCount());
    buttons.getChildAt(0).performClick();
    NXToyResult login = Await.value(chosen);
    assertEquals(0, login.errorCode);
    assertEquals(NXToyRequestTag.Login.getValue(), login.requestTag);
    assertEquals(NPAccount.LoginTypeGuest, account.getLoginType());

    AtomicReference<NXToyResult> closed = new AtomicReference<>();
    screen = openSelectionScreen(closed);
    screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(NXToyErrorCode.LOGIN_USER_CANCELED.getCode(), closed.get().errorCode);
    assertFalse(screen.isShowing());
  }

  @Test
  public void theSelectionScreenBeforeEnterToyAnswersThatTheMembershipsAreMissing() {
    NXToyResult result = answer(l -> account.login(activity, NPAccount.LoginTypeDefault, l));
    assertEquals(NXToyErrorCode.MEMBERSHIP_INFO_NOT_FOUND.getCode(), result.errorCode);
    assertEquals(NXToyRequestTag.Login.getValue(), result.requestTag);
  }

  @Test
  public void aLoginTypeWithoutItsProviderIsAnsweredWithAnError() {
    NXToyResult result = answer(l -> account.login(activity, NXToyLoginType.LoginTypeKakao.getValue(), l));
    assertEquals(NXToyErrorCode.INVALID_ARGS.getCode(), result.errorCode);
    assertEquals(NXToyRequestTag.Login.getValue(), result.requestTag);
  }

  private Dialog openSelectionScreen(AtomicReference<NXToyResult> answer) {
    account.login(activity, NPAccount.LoginTypeDefault, answer::set);
    shadowOf(Looper.getMainLooper()).idle();
    DialogFragment screen = (DialogFragment) activity.getFragmentManager().findFragmentByTag(NXPLoginSelectDialog.TAG);
    assertNotNull(screen);
    return screen.getDialog();
  }
}
