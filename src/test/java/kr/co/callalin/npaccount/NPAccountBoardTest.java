package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.webkit.WebView;
import android.widget.TextView;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.npaccount.R;
import com.callalin.test.Await;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.toy.android.ui.board.NPNCSDialog;
import kr.co.callalin.toy.android.ui.board.NXPWebDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The web boards: each opens its screen on the page that the SDK built, which the Page server serves, and its close
 * answers the close listener.
 */
@RunWith(RobolectricTestRunner.class)
public class NPAccountBoardTest extends NPAccountWebTestBase {

  @Test
  public void noticeOpensThePageServersNoticeAndItsCloseAnswersTheListener() throws Exception {
    AtomicReference<NXToyCloseResult> closed = new AtomicReference<>();
    account.showNotice(activity, closed::set);

    WebView web = webView(NXPWebDialog.TAG);
    assertEquals(pageUrl() + "/notice?svcID=1001", shadowOf(web).getLastLoadedUrl());
    assertTrue(fetch(shadowOf(web).getLastLoadedUrl(), null).contains("<h1>Notice</h1>"));
    screen(NXPWebDialog.TAG).getDialog().findViewById(R.id.btnClose).performClick();
    assertEquals(NXToyRequestTag.CloseWeb.getValue(), Await.value(closed).requestTag);
  }

  @Test
  public void faqForumsAndItemProbabilityOpenTheirPages() throws Exception {
    Object[][] boards = {{"/faq", "FAQ"}, {"/forum/1", "Forum 1"}, {"/forum/2", "Forum 2"}, {"/probability", "Item probability"}};
    for (Object[] board : boards) {
      if (board[0].equals("/faq")) {
        account.showFAQ(activity);
      } else if (board[0].equals("/probability")) {
        account.showItemProbability(activity);
      } else {
        account.showForum(activity, Integer.parseInt(((String) board[0]).substring(7)));
      }
      String url = shadowOf(webView(NXPWebDialog.TAG)).getLastLoadedUrl();
      assertEquals(pageUrl() + board[0] + "?svcID=1001", url);
      assertTrue(url, fetch(url, null).contains("<h1>" + board[1] + "</h1>"));
      account.closeWeb();
      Await.until(() -> screen(NXPWebDialog.TAG) == null ? true : null);
    }
  }

  @Test
  public void helpCenterAddsTheDeviceAndTheQuestionsToItsPage() throws Exception {
    Map<String, Object> params = Collections.singletonMap("questionInfos", Arrays.asList("level 7", "lost item"));
    account.showHelpCenter(activity, params);

    String url = shadowOf(webView(NPNCSDialog.TAG)).getLastLoadedUrl();
    assertTrue(url, url.startsWith(pageUrl() + "/cs?svcID=1001&P1="));
    String page = fetch(url, null);
    assertTrue(page, page.contains("<p>P2: Android OS" + Build.VERSION.RELEASE + "</p><p>P3: level 7</p><p>P4: lost item</p>"));
  }

  @Test
  public void eventWebSendsThePlayerWithThePageRequest() throws Exception {
    loginGuest();
    account.showEventWeb(activity, pageUrl() + "/event/summer");

    WebView web = webView(NXPWebDialog.TAG);
    Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
    String npsn = String.valueOf(NXToySessionManager.getInstance().getSession().getNpsn());
    assertEquals(npsn, headers.get("x-toy-npsn"));
    HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
    for (Map.Entry<String, String> header : headers.entrySet()) {
      page.setRequestProperty(header.getKey(), header.getValue());
    }
    assertTrue(read(page).contains("<p>player: " + npsn + "</p>"));
  }

  @Test
  public void plainWebPostsItsDataUnderItsTitleAndCloseWebClosesIt() throws Exception {
    AtomicReference<NXToyResult> closed = new AtomicReference<>();
    account.showWeb(activity, new NXPWebInfo(pageUrl() + "/notice?svcID=1001"), closed::set);
    webView(NXPWebDialog.TAG);
    account.closeWeb();
    assertEquals(NXToyRequestTag.CloseWeb.getValue(), Await.value(closed).requestTag);

    account.showWeb(activity, "Coupon", pageUrl() + "/cs?svcID=1001", "coupon=A1B2");
    webView(NXPWebDialog.TAG);
    NXPWebInfo info = webInfo(NXPWebDialog.TAG);
    assertEquals("Coupon", ((TextView) screen(NXPWebDialog.TAG).getDialog().findViewById(R.id.title)).getText().toString());
    assertTrue(fetch(info.getUrl(), info.getPostData()).contains("<p>coupon: A1B2</p>"));
    account.closeWeb();
    Await.until(() -> screen(NXPWebDialog.TAG) == null ? true : null);
    assertNull(screen(NXPWebDialog.TAG));
  }
}
