package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;

import com.callalin.core.android.NXPApplicationConfigInterface.ServerType;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.example.ExampleNativeGame;
import com.callalin.test.Await;

import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.npaccount.auth.result.NXToyLoginResult;
import kr.co.callalin.npaccount.board.NXBoardManager;
import kr.co.callalin.npaccount.jnisupport.NPCloseListenerJNISupport;
import kr.co.callalin.npaccount.jnisupport.NXPBannerClickListenerJNISupport;
import kr.co.callalin.npaccount.jnisupport.NXPListenerJNISupport;
import kr.co.callalin.toy.android.ui.board.NXPWebDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A native game's listeners (the jnisupport adapters) hand the SDK's answers to the game's native library. */
@RunWith(RobolectricTestRunner.class)
public class NPAccountNativeListenerTest extends NPAccountTestBase {

  @Before
  public void loadTheGameLibrary() {
    ExampleNativeGame.load();
  }

  private static ExampleNativeGame.Call received(String function, long nativePtr) {
    return Await.until(() -> ExampleNativeGame.find(function, nativePtr));
  }

  @Test
  public void aResultReachesTheNativeListener() throws Exception {
    long npsn = ((NXToyLoginResult) loginGuest()).result.npSN;
    account.getUserInfo(new NXPListenerJNISupport(101));

    JSONObject result = new JSONObject(received("NXPListenerJNISupport.OnResult", 101).text);
    assertEquals(0, result.getInt("errorCode"));
    assertEquals(NXToyRequestTag.GetUserInfo.getValue(), result.getInt("requestTag"));
    assertEquals(npsn, result.getJSONObject("result").getLong("npsn"));
  }

  @Test
  public void closingAWebScreenReachesTheNativeCloseListener() throws Exception {
    NXBoardManager board = NXBoardManager.getInstance(activity);
    board.showWeb(activity, new NXPWebInfo(NXPApplicationConfigManager.getInstance().getServerURL(ServerType.Page).getUrl() + "/term/1"), new NPCloseListenerJNISupport(102));
    Await.until(() -> activity.getFragmentManager().findFragmentByTag(NXPWebDialog.TAG));
    board.closeWeb();

    JSONObject closed = new JSONObject(received("NPCloseListenerJNISupport.OnClose", 102).text);
    assertEquals(NXToyRequestTag.CloseWeb.getValue(), closed.getInt("requestTag"));
    assertEquals("webview", closed.getString("screenName"));
  }

  /** The banner screens are not in the build yet: the click is made as they make it. */
  @Test
  public void aBannerClickReachesTheNativeListener() {
    new NXPBannerClickListenerJNISupport(103).onClickBanner("https://example.test/event");
    new NXPBannerClickListenerJNISupport(104).onClickBanner(null);

    assertEquals("https://example.test/event", received("NXPBannerClickListenerJNISupport.OnClickBanner", 103).text);
    assertEquals("", received("NXPBannerClickListenerJNISupport.OnClickBanner", 104).text);
  }
}
