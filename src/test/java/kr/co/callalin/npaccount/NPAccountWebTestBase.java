package kr.co.callalin.npaccount;

import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.npaccount.R;
import com.callalin.test.Await;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import kr.co.callalin.mdev.android.web.NXPWebInfo;

/** For the web screens' tests: the screen that a call opened, its web view and what the SDK gave it, and its page. */
public abstract class NPAccountWebTestBase extends NPAccountTestBase {

  protected String pageUrl() {
    return NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Page).getUrl();
  }

  protected DialogFragment screen(String tag) {
    return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
  }

  /** The web view of the screen under {@code tag} once the screen shows (it has been asked to load its page). */
  protected WebView webView(String tag) {
    return Await.until(() -> {
      DialogFragment screen = screen(tag);
      ViewGroup container = screen == null || screen.getDialog() == null ? null : screen.getDialog().findViewById(R.id.webViewContainer);
      return container == null || container.getChildCount() == 0 ? null : (WebView) container.getChildAt(0);
    });
  }

  /** The page at {@code url}, posting {@code postData} when it is not null. */
  protected static String fetch(String url, String postData) throws IOException {
    HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
    if (postData != null) {
      page.setDoOutput(true);
      try (OutputStream out = page.getOutputStream()) {
        out.write(postData.getBytes(StandardCharsets.UTF_8));
      }
    }
    return read(page);
  }

  protected static String read(HttpURLConnection page) throws IOException {
    try (InputStream in = page.getResponseCode() < 400 ? page.getInputStream() : page.getErrorStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /** The web info (URL, post data) that the SDK gave the screen under {@code tag}. */
  protected NXPWebInfo webInfo(String tag) {
    return NXJsonUtil.fromObject(screen(tag).getArguments().getString("web_info"), NXPWebInfo.class);
  }
}
