package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.npaccount.R;
import com.callalin.test.Await;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import kr.co.callalin.npaccount.auth.result.NXToyCreateMGTokenResult;
import kr.co.callalin.npaccount.auth.result.NXToyLoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** A guest's game data backed up by code on one device and restored with it on another. */
@RunWith(RobolectricTestRunner.class)
public class NPAccountDataBackupTest extends NPAccountTestBase {
  private static final int[] CODE_FIELDS = {R.id.migrationCodeEditText1, R.id.migrationCodeEditText2,
      R.id.migrationCodeEditText3, R.id.migrationCodeEditText4};

  /** The player types the code into the restore screen and presses restore. */
  private void enterCode(String code) {
    for (int i = 0; i < CODE_FIELDS.length; i++) {
      Await.<EditText>until(() -> showing(R.id.dataRestoreCodeLoginBtn) == null ? null : showing(CODE_FIELDS[0]));
      ((EditText) showing(CODE_FIELDS[i])).setText(code.substring(i * 4, i * 4 + 4));
    }
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    showing(R.id.dataRestoreCodeLoginBtn).performClick();
  }

  private String restoreError() {
    TextView error = showing(R.id.dataRestoreErrorDescription);
    return error == null || error.getText().length() == 0 ? null : error.getText().toString();
  }

  @Test
  public void theBackupCodeRestoresTheAccountOnAnotherDeviceOnceAndAWrongCodeIsRefused() {
    enterToyAgreeingToTheTerms();
    long npsn = ((NXToyLoginResult) loginGuest()).result.npSN;

    AtomicReference<NXToyResult> backup = new AtomicReference<>();
    account.showDataBackup(activity, backup::set);
    String shownCode = Await.<TextView>until(() -> showing(R.id.mgToken)).getText().toString();
    showing(R.id.closeBtn).performClick();
    String code = ((NXToyCreateMGTokenResult) Await.value(backup)).result.mgToken;
    assertEquals(code.substring(0, 4) + " " + code.substring(4, 8) + " " + code.substring(8, 12) + " " + code.substring(12), shownCode);

    // another device: its own install of the game, its own guest
    activity.getSharedPreferences("toy_pref", Context.MODE_PRIVATE).edit().clear().commit();
    NXToyCommonPreferenceController.getInstance().initialize(activity.getApplication());
    NXToySessionManager.getInstance().removeSession();
    enterToyAgreeingToTheTerms();
    assertNotEquals(npsn, ((NXToyLoginResult) loginGuest()).result.npSN);

    AtomicReference<NXToyResult> restore = new AtomicReference<>();
    account.showDataRestore(activity, restore::set);
    enterCode("WRONGCODE0000000");
    assertEquals("The code is not valid.", Await.until(this::restoreError));
    enterCode(code);
    Await.<View>until(() -> showing(R.id.alert_positive_button)).performClick();
    Await.<View>until(() -> showing(R.id.alert_message) != null
        && ((TextView) showing(R.id.alert_message)).getText().toString().contains("restored") ? showing(R.id.alert_positive_button) : null).performClick();
    NXToyResult restored = Await.value(restore);
    assertEquals(0, restored.errorCode);
    assertEquals(NXToyRequestTag.DataRestore.getValue(), restored.requestTag);
    assertEquals(npsn, NXToySessionManager.getInstance().getSession().getNpsn());
    assertEquals(npsn, ((NXToyLoginResult) loginGuest()).result.npSN);

    AtomicReference<NXToyResult> again = new AtomicReference<>();
    account.showDataRestore(activity, again::set);
    enterCode(code);
    assertEquals("This code has already been used.", Await.until(this::restoreError));
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    showing(R.id.closeBtn).performClick();
    assertEquals(NXToyErrorCode.RESTORE_CANCEL.getCode(), Await.value(again).errorCode);
  }
}
