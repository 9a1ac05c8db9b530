package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToyTerm;
import com.callalin.npaccount.R;
import com.callalin.test.Await;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kr.co.callalin.npaccount.auth.result.NXToyEnterResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Entering the service stores what the server says about it, asks for the terms that are not agreed yet and
 * answers EnterToy.
 */
@RunWith(RobolectricTestRunner.class)
public class NPAccountEnterToyTest extends NPAccountTestBase {

  @Test
  public void enterToyAsksForTheTermsOnceAndStoresTheServiceInfoAndTheCountryOfTheNetwork() {
    TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
    shadowOf(telephony).setSimOperator("45005");
    NXToyCommonPreferenceController.getInstance().initialize(activity.getApplication());
    assertEquals("US", account.getCountryLetterCode());

    AtomicReference<NXToyResult> entered = new AtomicReference<>();
    account.enterToy(activity, entered::set);
    Await.until(this::termsAgreeAllButton).performClick();
    NXToyResult result = Await.value(entered);

    assertEquals(0, result.errorCode);
    assertEquals(NXToyRequestTag.EnterToy.getValue(), result.requestTag);
    NXToyCommonPreferenceController pref = NXToyCommonPreferenceController.getInstance();
    assertEquals("Security Example", pref.getServiceTitle());
    assertEquals(Collections.singletonList(NPAccount.LoginTypeGuest), pref.getUseMemberships());
    assertEquals("KR", account.getCountryLetterCode());

    int shown = ShadowDialog.getShownDialogs().size();
    NXToyResult again = answer(l -> account.enterToy(activity, l));
    assertEquals(NXToyRequestTag.EnterToy.getValue(), again.requestTag);
    List<NXToyTerm> terms = ((NXToyEnterResult) again).result.termsAgree;
    assertEquals(2, terms.size());
    for (NXToyTerm term : terms) {
      assertEquals(1, term.isAgree);
    }
    for (Dialog dialog : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
      ViewGroup termsList = dialog.findViewById(R.id.npterms_terms);
      assertEquals(0, termsList == null ? 0 : termsList.getChildCount());
    }
  }

  @Test
  public void closingTheTermsScreenAnswersEnterToyCancelledAndLeavesTheTermsOpen() {
    AtomicReference<NXToyResult> entered = new AtomicReference<>();
    account.enterToy(activity, entered::set);
    Await.until(this::termsAgreeAllButton);
    Dialog screen = ShadowDialog.getLatestDialog();
    screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    shadowOf(Looper.getMainLooper()).idle();
    assertNull("the screen asks before it closes", entered.get());
    ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive_button).performClick();

    NXToyResult result = Await.value(entered);
    assertEquals(NXToyErrorCode.LOGIN_USER_CANCELED.getCode(), result.errorCode);
    assertEquals(NXToyRequestTag.EnterToy.getValue(), result.requestTag);
    assertFalse(screen.isShowing());

    account.enterToy(activity, l -> { });
    Await.until(this::termsAgreeAllButton);
  }
}
