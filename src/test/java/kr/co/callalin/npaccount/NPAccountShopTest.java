package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.npaccount.R;
import com.callalin.test.Await;

import java.util.concurrent.atomic.AtomicReference;

import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.npaccount.auth.result.NXToyWebShopResult;
import kr.co.callalin.toy.android.ui.baseplate.NPGameInfoDialog;
import kr.co.callalin.toy.android.ui.board.NPShopDialog;
import kr.co.callalin.toy.android.ui.board.NPShowTodayDialog;
import kr.co.callalin.toy.android.ui.board.NXPOfferwallDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The today popup, the web shop, the offerwall and the game info. */
@RunWith(RobolectricTestRunner.class)
public class NPAccountShopTest extends NPAccountWebTestBase {

  @Test
  public void todayShowsTheGroupsPopupUntilThePlayerChoosesNotToSeeItToday() throws Exception {
    AtomicReference<NXToyResult> closed = new AtomicReference<>();
    account.showToday(activity, 7, true, closed::set);

    String url = shadowOf(webView(NPShowTodayDialog.TAG)).getLastLoadedUrl();
    assertEquals(pageUrl() + "/today/7?svcID=1001", url);
    assertTrue(fetch(url, null).contains("<h1>Today 7</h1>"));
    screen(NPShowTodayDialog.TAG).getDialog().findViewById(R.id.dontShowTodayLayout).performClick();
    assertEquals(NXToyRequestTag.ShowToday.getValue(), Await.value(closed).requestTag);

    AtomicReference<NXToyResult> again = new AtomicReference<>();
    account.showToday(activity, 7, true, again::set);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(NXToyErrorCode.NOT_USED_SHOWTODAY.getCode(), again.get().errorCode);
    assertNull(screen(NPShowTodayDialog.TAG));
  }

  @Test
  public void webShopAnswersTheMetaOfTheItemThePlayerChoseInTheShop() throws Exception {
    loginGuest();
    AtomicReference<NXToyResult> bought = new AtomicReference<>();
    account.webShop(activity, 3, bought::set);

    WebView web = webView(NPShopDialog.TAG);
    NXPWebInfo info = webInfo(NPShopDialog.TAG);
    String shop = fetch(info.getUrl(), info.getPostData());
    int href = shop.indexOf("href=\"") + 6;
    String link = shop.substring(href, shop.indexOf('"', href)).replace("&amp;", "&");
    shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);

    NXToyWebShopResult result = (NXToyWebShopResult) Await.value(bought);
    assertEquals(NXToyRequestTag.WebShop.getValue(), result.requestTag);
    assertEquals("gem_100:" + NXToySessionManager.getInstance().getSession().getNpsn() + ":3", result.result.meta);
  }

  @Test
  public void webShopAsksAPlayerWhoIsNotSignedInToSignIn() throws Exception {
    account.webShop(activity, 3, result -> { });
    webView(NPShopDialog.TAG);

    NXPWebInfo info = webInfo(NPShopDialog.TAG);
    assertTrue(fetch(info.getUrl(), info.getPostData()).contains("<h1>Please sign in</h1>"));
  }

  @Test
  public void offerwallIsAvailableOnceEnterToySaysSoAndOpensItsPageAndItsHelp() throws Exception {
    enterToyAgreeingToTheTerms();
    assertFalse(account.isAvailableOfferwall());
    server.getPage().setOfferwall(5, "Free gems");
    answer(l -> account.enterToy(activity, l));
    assertTrue(account.isAvailableOfferwall());

    AtomicReference<NXToyResult> closed = new AtomicReference<>();
    account.showOfferwall(activity, closed::set);
    String url = shadowOf(webView(NXPOfferwallDialog.TAG)).getLastLoadedUrl();
    assertTrue(url, url.startsWith(pageUrl() + "/offerwall/5?svcID=1001"));
    assertTrue(fetch(url, null).contains("<h1>Offerwall 5</h1>"));
    WebView web = webView(NXPOfferwallDialog.TAG);
    shadowOf(web).getWebViewClient().onPageFinished(web, url);
    screen(NXPOfferwallDialog.TAG).getDialog().findViewById(R.id.backBtn).performClick();
    assertTrue(fetch(shadowOf(web).getLastLoadedUrl(), null).contains("<h1>Offerwall help</h1>"));
    screen(NXPOfferwallDialog.TAG).getDialog().findViewById(R.id.closeBtn).performClick();
    assertEquals(NXToyRequestTag.ShowOfferwall.getValue(), Await.value(closed).requestTag);
  }

  @Test
  public void gameInfoShowsTheRatingTheServerGives() {
    account.showGameInfo(activity);

    DialogFragment screen = Await.until(() -> {
      DialogFragment shown = screen(NPGameInfoDialog.TAG);
      return shown != null && shown.getView() != null ? shown : null;
    });
    assertEquals("Callalin Example", ((TextView) screen.getView().findViewById(R.id.companyName)).getText().toString());
    assertEquals("12세이용가", ((TextView) screen.getView().findViewById(R.id.ageRating)).getText().toString());
    assertEquals(2, ((ViewGroup) screen.getView().findViewById(R.id.gameGrbInfo)).getChildCount());
  }
}
