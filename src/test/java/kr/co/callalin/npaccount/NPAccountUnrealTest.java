package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.example.ExampleNativeGame;
import com.callalin.example.ExampleStoreApp;
import com.callalin.example.ExampleUnrealGameActivity;
import com.callalin.platform.store.NexonStore;
import com.callalin.platform.store.billing.Constants;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An Unreal game's calls through NPAForUnreal come back to the game's native library in NPAForUnreal.onResult. */
@RunWith(RobolectricTestRunner.class)
public class NPAccountUnrealTest extends NPAccountTestBase {

  @Before
  public void startTheUnrealGame() {
    activity = Robolectric.buildActivity(ExampleUnrealGameActivity.class).setup().get();
    NPAForUnreal.init(activity);
  }

  /** The next test's game is not an Unreal game: the bridge forgets this game's activity. */
  @After
  public void stopTheUnrealGame() throws Exception {
    NexonStore.dispose();
    Field started = NPAForUnreal.class.getDeclaredField("sActivity");
    started.setAccessible(true);
    started.set(null, null);
  }

  /** The answer that the native side received for {@code call}: its tag and error code, and the same in its JSON. */
  private static JSONObject nativeResult(NXToyRequestTag tag, int errorCode, Runnable call) throws Exception {
    ExampleNativeGame.Call received = ExampleNativeGame.awaitResult(tag, call);
    JSONObject json = new JSONObject(received.text);
    assertEquals(errorCode, received.errorCode);
    assertEquals(errorCode, json.getInt("errorCode"));
    assertEquals(tag.getValue(), json.getInt("requestTag"));
    return json;
  }

  @Test
  public void theBridgesCallsReachTheStandInsAndComeBackToTheNativeSide() throws Exception {
    ExampleStoreApp.install(activity.getApplication());
    long npsn = nativeResult(NXToyRequestTag.Login, 0, () -> NPAForUnreal.login(activity, NPAccount.LoginTypeGuest))
        .getJSONObject("result").getLong("npSN");
    JSONObject user = nativeResult(NXToyRequestTag.GetUserInfo, 0, () -> NPAForUnreal.getUserInfo(activity));
    assertEquals(npsn, user.getJSONObject("result").getLong("npsn"));
    JSONObject products = nativeResult(NXToyRequestTag.BillingRequestProducts, 0,
        () -> NPAForUnreal.billingRequestProducts("[\"" + ExampleStoreApp.GEMS_550 + "\"]"));
    assertEquals("₩5,500", products.getJSONObject("result").getJSONArray("products").getJSONObject(0).getString("localizedPrice"));
  }

  /** The bridge does not pass on a product list that is not JSON: the request answers the invalid parameter. */
  @Test
  public void aMalformedProductListAnswersItsErrorToTheNativeSide() throws Exception {
    ExampleStoreApp.install(activity.getApplication());
    JSONObject products = nativeResult(NXToyRequestTag.BillingRequestProducts,
        Constants.ErrorCode.BillingParameterInvalidError.getValue(), () -> NPAForUnreal.billingRequestProducts("[\"gems_100\""));
    assertEquals(0, products.getJSONObject("result").getJSONArray("products").length());
  }

  /** A payment or restore info that is not JSON answers the invalid parameter to the native side. */
  @Test
  public void aMalformedPaymentAndRestoreAnswerTheirErrorToTheNativeSide() throws Exception {
    int invalid = Constants.ErrorCode.BillingParameterInvalidError.getValue();
    nativeResult(NXToyRequestTag.BillingPayment, invalid, () -> NPAForUnreal.billingPayment("{\"productId\":"));
    nativeResult(NXToyRequestTag.BillingRestore, invalid, () -> NPAForUnreal.billingRestore("{\"restore", 0));
  }
}
