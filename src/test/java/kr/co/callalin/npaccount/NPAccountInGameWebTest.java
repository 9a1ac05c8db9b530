package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.test.Await;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.board.NXPCustomWebViewManager;
import kr.co.callalin.npaccount.jnisupport.NXPWebJNISupport;
import kr.co.callalin.npaccount.web.NXPWeb;
import kr.co.callalin.npaccount.web.result.NXPToyWebResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web views that the game places in its own screen: the custom web view and the web of the native games' API.
 * The web engine loads each page into its history (Robolectric's page-load callbacks, each page fully loaded).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NPAccountInGameWebTest.LoadingWebView.class)
public class NPAccountInGameWebTest extends NPAccountWebTestBase {

  /** A web view that keeps the pages it loads in its history, each fully loaded once its load callbacks ran. */
  @Implements(WebView.class)
  public static class LoadingWebView extends ShadowWebView {
    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
      super.loadUrl(url, headers);
      pushEntryToHistory(url);
    }

    @Implementation
    protected int getProgress() {
      return 100;
    }
  }

  @Test
  public void customWebViewShowsGoesToUrlsGoesBackAndClosesAnsweringEachCallAndAFailedPageAsAnError() {
    NXPCustomWebViewManager manager = NXPCustomWebViewManager.getInstance();
    assertEquals(NXToyRequestTag.ShowCustomWeb.getValue(), answer(l -> manager.show(activity, new Rect(0, 40, 0, 0), l)).requestTag);
    WebView web = firstWebView(activity.getWindow().getDecorView());
    shadowOf(web).performSuccessfulPageLoadClientCallbacks();

    String notice = pageUrl() + "/notice?svcID=1001";
    assertEquals(NXToyRequestTag.GoCustomWebUrl.getValue(), answer(l -> manager.goUrl(notice, null, l)).requestTag);
    assertEquals(notice, shadowOf(web).getLastLoadedUrl());
    answer(l -> manager.goUrl(pageUrl() + "/faq?svcID=1001", null, l));
    assertTrue(manager.canGoBack());
    manager.goBack(null);
    assertEquals(1, shadowOf(web).getGoBackInvocations());

    shadowOf(web).performNoPageLoadClientCallbacks();
    AtomicReference<NXToyResult> failed = new AtomicReference<>();
    String unknownHost = "http://notice.invalid/notice";
    manager.goUrl(unknownHost, null, failed::set);
    shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", unknownHost);
    assertEquals(NXToyErrorCode.WEBVIEW_UNKNOWN_ERROR.getCode(), Await.value(failed).errorCode);
    assertEquals(NXToyRequestTag.GoCustomWebUrl.getValue(), failed.get().requestTag);

    assertEquals(NXToyRequestTag.CloseCustomWeb.getValue(), answer(manager::close).requestTag);
    assertFalse(manager.isShowing());
  }

  @Test
  public void webApiShowsLoadsGoesBackAndClosesForTheNativeGame() {
    AtomicReference<NXPToyWebResult> finished = new AtomicReference<>();
    AtomicReference<NXToyCloseResult> closed = new AtomicReference<>();
    NXPWeb web = NXPWebJNISupport.create("{\"tag\":\"event\",\"margins\":{\"left\":0,\"top\":40,\"right\":0,\"bottom\":0}}");
    NXPWebJNISupport.setOnFinishedLoadingListener(web, finished::set);
    NXPWebJNISupport.setCloseListener(web, closed::set);
    String notice = pageUrl() + "/notice?svcID=1001";
    NXPWebJNISupport.showWithUrl(web, activity, notice);

    WebView view = Await.until(() -> firstWebView(activity.findViewById(android.R.id.content)));
    assertEquals(notice, shadowOf(view).getLastLoadedUrl());

    shadowOf(view).performSuccessfulPageLoadClientCallbacks();
    String faq = pageUrl() + "/faq?svcID=1001";
    NXPWebJNISupport.loadUrl(web, faq);
    NXToyResult loaded = Await.value(finished);
    assertEquals(faq, ((NXPToyWebResult) loaded).result.url);
    assertEquals(NXToyRequestTag.InAppWebView.getValue(), loaded.requestTag);
    assertTrue(NXPWebJNISupport.canGoBack(web));
    NXPWebJNISupport.goBack(web);
    Await.until(() -> shadowOf(view).getGoBackInvocations() == 1 ? true : null);

    NXPWebJNISupport.close(web);
    NXToyCloseResult result = Await.value(closed);
    assertEquals(NXToyRequestTag.InAppWebView.getValue(), result.requestTag);
    assertEquals("event", result.screenName);
  }

  /** The first web view under {@code view}, or null. */
  private static WebView firstWebView(View view) {
    if (view instanceof WebView) {
      return (WebView) view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      WebView found = firstWebView(((ViewGroup) view).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
