package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.Collections;

import kr.co.callalin.npaccount.auth.result.NXToyEnterResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Entering the service stores what the server says about it and answers EnterToy. */
@RunWith(RobolectricTestRunner.class)
public class NPAccountEnterToyTest extends NPAccountTestBase {

  @Test
  public void enterToyStoresTheServiceInfoAndTheCountryOfTheNetwork() {
    TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
    shadowOf(telephony).setSimOperator("45005");
    NXToyCommonPreferenceController.getInstance().initialize(activity.getApplication());
    assertEquals("US", account.getCountryLetterCode());

    NXToyResult result = answer(l -> account.enterToy(activity, l));

    assertEquals(0, result.errorCode);
    assertEquals(NXToyRequestTag.EnterToy.getValue(), result.requestTag);
    assertEquals(2, ((NXToyEnterResult) result).result.termsAgree.size());
    NXToyCommonPreferenceController pref = NXToyCommonPreferenceController.getInstance();
    assertEquals("Security Example", pref.getServiceTitle());
    assertEquals(Collections.singletonList(NPAccount.LoginTypeGuest), pref.getUseMemberships());
    assertEquals("KR", account.getCountryLetterCode());
  }
}
