package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.npaccount.R;
import com.callalin.test.Await;

import java.util.concurrent.atomic.AtomicReference;

import kr.co.callalin.mdev.android.view.NXInputEditView;
import kr.co.callalin.npaccount.secondpassword.constants.NXPSecondPasswordState;
import kr.co.callalin.npaccount.secondpassword.result.NXToySecondPasswordResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The second password: set up through its screens, then verified on its screen. */
@RunWith(RobolectricTestRunner.class)
public class NPAccountSecondPasswordTest extends NPAccountTestBase {
  private static final String EMAIL = "player@example.com";

  @Test
  public void aRegisteredSecondPasswordIsVerifiedAndAWrongOneIsRefusedWithTheAttemptsLeft() {
    enterToyAgreeingToTheTerms();
    loginGuest();

    AtomicReference<NXToyResult> setUp = new AtomicReference<>();
    account.setupSecondPassword(activity, setUp::set);
    Await.<NXInputEditView>until(() -> showing(R.id.nxp_second_password_register_input_email)).setText(EMAIL);
    ((NXInputEditView) showing(R.id.nxp_second_password_register_input_password)).setText("135790");
    ((NXInputEditView) showing(R.id.nxp_second_password_register_input_confirm_password)).setText("135790");
    showing(R.id.nxp_second_password_register_confirm).performClick();
    Await.<View>until(() -> showing(R.id.nxp_second_password_register_confirm_confirm_button)).performClick();
    Await.<View>until(() -> showing(R.id.nxp_second_password_pending_email));
    assertEquals(EMAIL, ((TextView) showing(R.id.nxp_second_password_pending_email)).getText().toString());
    showing(R.id.closeBtn).performClick();
    NXToySecondPasswordResult registered = (NXToySecondPasswordResult) Await.value(setUp);
    assertEquals(0, registered.errorCode);
    assertEquals(NXToyRequestTag.SetupSecondPassword.getValue(), registered.requestTag);
    assertEquals(NXPSecondPasswordState.Processing.getValue(), registered.result.authStatus);

    server.getSecondPassword().confirmEmail(EMAIL);
    AtomicReference<NXToyResult> verified = new AtomicReference<>();
    account.verifySecondPassword(activity, verified::set);
    Await.<EditText>until(() -> showing(R.id.nxp_second_password_verify_password_edit_text)).setText("000000");
    Await.<TextView>until(() -> {
      TextView error = showing(R.id.nxp_second_password_verify_description_or_error);
      return error != null && error.getText().toString().contains("Wrong password. 4 attempts left.") ? error : null;
    });
    ((EditText) showing(R.id.nxp_second_password_verify_password_edit_text)).setText("135790");
    NXToySecondPasswordResult result = (NXToySecondPasswordResult) Await.value(verified);
    assertEquals(0, result.errorCode);
    assertEquals(NXToyRequestTag.VerifySecondPassword.getValue(), result.requestTag);
    assertEquals(NXPSecondPasswordState.Registered.getValue(), result.result.authStatus);
  }
}
