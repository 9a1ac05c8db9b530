package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;
import android.util.Base64;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.locale.NXLocale;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.google.gson.Gson;

import kr.co.callalin.npaccount.auth.result.NXToyCountryResult;
import kr.co.callalin.npaccount.setting.NPOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Service key, locale, country and options. */
@RunWith(RobolectricTestRunner.class)
public class NPAccountSettingsTest extends NPAccountTestBase {

  @Test
  public void aServiceKeySwitchesTheServiceAndABadKeyIsRefused() {
    String key = Base64.encodeToString("svc-2:client-2:game-2".getBytes(), Base64.NO_WRAP);
    assertTrue(account.setServiceKey(key));
    assertEquals(key, account.getServiceKey());
    assertEquals("svc-2", NXPApplicationConfigManager.getInstance().getServiceId());
    assertEquals(0, answer(l -> account.getPublicIP(l)).errorCode);

    assertFalse(account.setServiceKey(Base64.encodeToString("svc-3:client-3".getBytes(), Base64.NO_WRAP)));
    assertEquals(key, account.getServiceKey());
  }

  @Test
  public void aNewServiceKeyLastsPastALogout() {
    assertTrue(account.setServiceKey(Base64.encodeToString("svc-2:client-2:game-2".getBytes(), Base64.NO_WRAP)));
    assertEquals(0, loginGuest().errorCode);
    assertEquals("svc-2", server.getBolt().getLastServiceId());
    assertEquals(0, answer(l -> account.logout(l)).errorCode);

    assertEquals(0, loginGuest().errorCode);
    assertEquals("svc-2", server.getBolt().getLastServiceId());
  }

  @Test
  public void localeAndCountryAreTheSdksAndTheServerLocatesTheNetwork() {
    account.setLocale(NXLocale.LOCALE.KO_KR);
    assertEquals(NXLocale.LOCALE.KO_KR, account.getLocale());
    assertEquals("ko_KR", account.getLocaleLetterCode());
    account.setLocale(NXLocale.LOCALE.ET_MX);
    assertEquals(NXLocale.LOCALE.ET_MX, account.getLocale());
    assertEquals("es_MX", account.getLocaleLetterCode());
    account.setCountry(NXLocale.COUNTRY.Japan);
    assertEquals("JP", account.getCountryLetterCode());

    shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator("45005");
    NXToyCommonPreferenceController.getInstance().initialize(activity.getApplication());
    NXToyCountryResult located = (NXToyCountryResult) answer(l -> account.getCountryFromServer(l));
    assertEquals("KR", located.result.country);
    assertEquals(NXToyRequestTag.GetCountry.getValue(), located.requestTag);
    assertEquals(NXLocale.COUNTRY.Japan, account.getCountry());

    NXToyResult loaded = answer(l -> account.loadLocatedCountry(l));
    assertEquals(0, loaded.errorCode);
    assertEquals(NXLocale.COUNTRY.Korea, account.getCountry());
  }

  @Test
  public void optionsGivenAsJsonComeBackAsSet() {
    account.setOptions(new Gson().fromJson("{\"defaultLoginTypeList\":[1],\"useNgsm\":1}", NPOptions.class));
    String options = new Gson().toJson(account.getOptions());
    assertTrue(options, options.contains("\"defaultLoginTypeList\":[1]"));
    assertTrue(options, options.contains("\"useNgsm\":1"));
  }
}
