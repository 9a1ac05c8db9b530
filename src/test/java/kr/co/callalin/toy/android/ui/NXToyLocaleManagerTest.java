package kr.co.callalin.toy.android.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.callalin.core.locale.NXLocale;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.npaccount.R;

import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The SDK's screens speak the SDK's locale, which is not the device's. */
@RunWith(RobolectricTestRunner.class)
public class NXToyLocaleManagerTest {

  @Test
  public void aScreenFollowsTheSdkLocale() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(activity);

    localeManager.setLocale(NXLocale.LOCALE.KO_KR);
    assertEquals(NXLocale.LOCALE.KO_KR, localeManager.getLocale());
    assertEquals("확인", confirmButtonText(activity));

    localeManager.setLocale(NXLocale.LOCALE.EN_US);
    assertEquals("OK", confirmButtonText(activity));
  }

  @Test
  @Config(qualifiers = "ko-rKR")
  public void anUnknownLocaleFallsBackToEnglishWhateverTheDevice() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    NXToyCommonPreferenceController.getInstance().setLocale("xx_XX");

    NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(activity);
    assertEquals(NXLocale.LOCALE.ETC, localeManager.getLocale());
    assertEquals("OK", localeManager.getString(R.string.confirm));
    assertEquals("확인", localeManager.getString(R.string.confirm, NXLocale.LOCALE.KO_KR.getLocaleCode()));
  }

  private static String confirmButtonText(Activity activity) {
    NXPAlertDialog dialog = new NXPAlertDialog.Builder(activity).setMessage("m").show();
    return ((TextView) dialog.findViewById(R.id.alert_positive_button)).getText().toString();
  }
}
