package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToyTerm;
import com.callalin.npaccount.R;
import com.callalin.test.Await;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kr.co.callalin.npaccount.auth.result.NXToyFundsSettlementPolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyGetSmsEnabledResult;
import kr.co.callalin.npaccount.auth.result.NXToyTermResult;
import kr.co.callalin.npaccount.policy.NXPPolicyManager;
import kr.co.callalin.toy.android.ui.baseplate.NPTermsListDialog;
import kr.co.callalin.toy.android.ui.board.NXPWebDialog;
import kr.co.callalin.toy.android.ui.etc.NPFundsSettlementItemConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Terms agreement on request, the terms list and its pages, SMS enabled and Japan's funds settlement. */
@RunWith(RobolectricTestRunner.class)
public class NPAccountTermsPolicyTest extends NPAccountTestBase {

  /** The view {@code id} of the shown screen {@code tag}, else null. */
  private View shown(String tag, int id) {
    DialogFragment screen = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    View view = screen == null || screen.getDialog() == null || !screen.getDialog().isShowing() ? null : screen.getDialog().findViewById(id);
    return view != null && view.isShown() ? view : null;
  }

  private void pressBack() {
    ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
  }

  /** The network of the device: its country is what the server locates. */
  private void onNetwork(String simOperator) {
    shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator(simOperator);
    NXToyCommonPreferenceController.getInstance().initialize(activity.getApplication());
  }

  private void clickAlertYes() {
    Await.<View>until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive_button)).performClick();
  }

  @Test
  public void showTermsOfAgreeKeepsTheAgreedTermsAndClosingItAnswersTheFailure() {
    AtomicReference<NXToyResult> agreed = new AtomicReference<>();
    account.showTermsOfAgree(activity, agreed::set);
    Await.until(this::termsAgreeAllButton).performClick();
    NXToyTermResult result = (NXToyTermResult) Await.value(agreed);
    assertEquals(0, result.errorCode);
    assertEquals(NXToyRequestTag.SaveTermsOfAgree.getValue(), result.requestTag);
    assertEquals(2, result.result.terms.size());
    for (NXToyTerm term : result.result.terms) {
      assertEquals(1, term.isAgree);
    }
    assertTrue(NXToyCommonPreferenceController.getInstance().getIsTermsOfAgree());

    AtomicReference<NXToyResult> closed = new AtomicReference<>();
    account.showTermsOfAgree(activity, closed::set);
    Await.until(this::termsAgreeAllButton);
    pressBack();
    assertEquals(NXToyErrorCode.SAVE_TERMS_OF_AGREE_FAIL.getCode(), Await.value(closed).errorCode);
    assertEquals(NXToyRequestTag.SaveTermsOfAgree.getValue(), closed.get().requestTag);
    assertFalse(NXToyCommonPreferenceController.getInstance().getIsTermsOfAgree());
  }

  @Test
  public void showTermsListListsTheLoginsTermsKeepsThemWhenTheScreenIsRecreatedAndOpensTheChosenTermsPage() throws Exception {
    enterToyAgreeingToTheTerms();
    loginGuest();
    account.showTermsList(activity, "Terms");
    ListView list = (ListView) Await.until(() -> shown(NPTermsListDialog.TAG, R.id.simple_list));
    assertEquals(2, list.getAdapter().getCount());
    game.recreate();
    activity = game.get();
    list = (ListView) Await.until(() -> shown(NPTermsListDialog.TAG, R.id.simple_list));
    assertEquals(2, list.getAdapter().getCount());
    TextView privacy = (TextView) list.getAdapter().getView(1, null, list);
    assertEquals("Privacy Policy", privacy.getText().toString());

    privacy.performClick();
    ViewGroup container = (ViewGroup) Await.until(() -> shown(NXPWebDialog.TAG, R.id.webViewContainer));
    String url = shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl();
    assertEquals(NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Page).getUrl() + "/term/2", url);
    try (InputStream page = new URL(url).openStream()) {
      assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Privacy Policy</h1>"));
    }
  }

  @Test
  public void smsIsDisabledOutsideKoreaAndInKoreaFollowsThePhoneNumberPolicy() {
    NXToyGetSmsEnabledResult outside = (NXToyGetSmsEnabledResult) answer(l -> account.getSmsEnabled(activity, l));
    assertEquals(0, outside.errorCode);
    assertEquals(NXToyRequestTag.GetSmsEnabled.getValue(), outside.requestTag);
    assertFalse(outside.result.isEnable);

    onNetwork("45005");
    shadowOf(activity.getSystemService(TelephonyManager.class)).setLine1Number("01012345678");
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    enterToyAgreeingToTheTerms();
    loginGuest();
    assertFalse(((NXToyGetSmsEnabledResult) answer(l -> account.getSmsEnabled(activity, l))).result.isEnable);

    Map<String, Object> phone = new HashMap<>();
    phone.put(NXPPolicyManager.CODE_VALIDATE_POLICY_DATA_PHONE, "01012345678");
    phone.put(NXPPolicyManager.CODE_VALIDATE_POLICY_DATA_METHOD, NXPPolicyManager.CODE_VALIDATE_POLICY_DATA_METHOD_PUT);
    assertEquals(0, answer(l -> account.validatePolicy(NXPPolicyManager.CODE_POLICY_KOREA_COLLECTION_PHONE_NUMBER, phone, l)).errorCode);
    NXToyGetSmsEnabledResult korea = (NXToyGetSmsEnabledResult) answer(l -> account.getSmsEnabled(activity, l));
    assertEquals(0, korea.errorCode);
    assertTrue(korea.result.isEnable);
  }

  @Test
  public void showSettlementFundAsksTheBirthMonthOnceThenConfirmsTheItemAndClosingAnswersCancel() {
    onNetwork("44010");
    enterToyAgreeingToTheTerms();
    loginGuest();

    AtomicReference<NXToyResult> bought = new AtomicReference<>();
    account.showSettlementFund(activity, "Gem pack", "120", "gem.pack", bought::set);
    Await.until(() -> shown("NPFundsSettlementDialog", R.id.etBirthDay)).performClick();
    assertFalse(shown("NPFundsSettlementDialog", R.id.btnConfirm).isEnabled());
    Await.until(() -> shown("NXPDatePickerDialog", R.id.number_picker_ok_btn)).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    shown("NPFundsSettlementDialog", R.id.btnConfirm).performClick();
    clickAlertYes();
    Await.until(() -> shown(NPFundsSettlementItemConfirmDialog.TAG, R.id.btnConfirm)).performClick();
    clickAlertYes();
    NXToyFundsSettlementPolicyResult result = (NXToyFundsSettlementPolicyResult) Await.value(bought);
    assertEquals(0, result.errorCode);
    assertEquals("Gem pack", result.result.itemName);
    assertEquals("gem.pack", result.result.productId);

    AtomicReference<NXToyResult> closed = new AtomicReference<>();
    account.showSettlementFund(activity, "Gem pack", "120", closed::set);
    Await.until(() -> shown(NPFundsSettlementItemConfirmDialog.TAG, R.id.closeBtn)).performClick();
    assertEquals(NXToyErrorCode.SETTLEMENT_FUND_USER_CANCELED.getCode(), Await.value(closed).errorCode);
    assertEquals(NXToyRequestTag.GetPolicy.getValue(), closed.get().requestTag);
  }
}
