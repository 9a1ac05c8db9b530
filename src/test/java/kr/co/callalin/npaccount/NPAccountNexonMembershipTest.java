package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;

import android.app.DialogFragment;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.util.NXByteUtil;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.npaccount.R;
import com.callalin.test.Await;

import java.util.concurrent.atomic.AtomicReference;

import kr.co.callalin.toy.android.ui.board.NXPWebDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The Nexon membership of the signed-in account: its Nexon SN and leaving it. */
@RunWith(RobolectricTestRunner.class)
public class NPAccountNexonMembershipTest extends NPAccountTestBase {

  @Test
  public void unregisterNexonMembershipOpensTheSecedePageWithTheAccountsEncryptedNexonSN() throws Exception {
    enterToyAgreeingToTheTerms();
    loginGuest();

    AtomicReference<NXToyResult> result = new AtomicReference<>();
    account.unregisterNexonMembership(activity, result::set);
    DialogFragment page = Await.until(() -> (DialogFragment) activity.getFragmentManager().findFragmentByTag(NXPWebDialog.TAG));
    String url = Await.until(() -> page.getDialog() == null ? null
        : Shadows.shadowOf((WebView) ((ViewGroup) page.getDialog().findViewById(R.id.webViewContainer)).getChildAt(0)).getLastLoadedUrl());
    byte[] secureCode = NXByteUtil.HexStringToBytes(Uri.parse(url).getQueryParameter("appcrypt"));
    long nexonSN = server.getNexonSN().nexonSN(NPAccount.LoginTypeGuest, NXToyCommonPreferenceController.getInstance().getUUID());
    assertEquals(String.valueOf(nexonSN), new String(new NXCrypto().decrypt(secureCode, NXToyCryptoType.COMMON, 0), "UTF-8"));

    showing(R.id.btnClose).performClick();
    assertEquals(0, Await.value(result).errorCode);
    assertEquals(NXToyRequestTag.UnregisterNexonMembership.getValue(), result.get().requestTag);
  }
}
