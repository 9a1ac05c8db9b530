package kr.co.callalin.npaccount;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.example.ExampleSocialAccounts;
import com.callalin.platform.NXPFinalizer;
import com.callalin.test.Await;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The game's start for the social tests: as in a new process, NPAccount starts (and registers the providers)
 * for this test's game activity; the device's accounts are those each test adds.
 */
public abstract class NPAccountSocialTestBase extends NPAccountTestBase {

  @Before
  public void startAccountForThisGame() throws Exception {
    Field finalizer = NPAccount.class.getDeclaredField("finalizer");
    finalizer.setAccessible(true);
    ((NXPFinalizer) finalizer.get(null)).finalize();
    account = NPAccount.getInstance(activity);
    ExampleSocialAccounts.configureTwitter(serverUrl());
  }

  protected String serverUrl() {
    return NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Bolt).getUrl();
  }

  protected NXToyResult login(int loginType) {
    return answer(l -> account.login(activity, loginType, l));
  }

  /** Google login: the player picks {@code accountName} on the device's account chooser that the login opens. */
  protected NXToyResult loginGoogle(String accountName) {
    AtomicReference<NXToyResult> result = new AtomicReference<>();
    account.login(activity, 4, result::set);
    chooseGoogleAccount(accountName);
    return Await.value(result);
  }

  /** The player picks {@code accountName} on the device's Google account chooser that the SDK has opened. */
  protected void chooseGoogleAccount(String accountName) {
    ShadowActivity.IntentForResult chooser = Await.until(() -> shadowOf(activity).getNextStartedActivityForResult());
    Intent chosen = new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName).putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google");
    shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, chosen);
  }

  /** Twitter login: the player signs in as {@code screenName} on the Twitter page that the login opens. */
  protected NXToyResult loginTwitter(String screenName, String password) throws Exception {
    AtomicReference<NXToyResult> result = new AtomicReference<>();
    account.login(activity, 3, result::set);
    WebView page = webPage("/twitter/oauth/authorize");
    signInOnPage(page, "username=" + screenName + "&password=" + password);
    return Await.value(result);
  }

  /** The player signs in on the web page that {@code page} shows: the form goes to its URL, the page follows the redirect. */
  protected static void signInOnPage(WebView page, String form) throws Exception {
    String url = Await.until(() -> shadowOf(page).getLastLoadedUrl());
    HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
    post.setInstanceFollowRedirects(false);
    post.setDoOutput(true);
    post.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
    shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, post.getHeaderField("Location"));
  }

  /** The web view of a showing screen that has loaded a page whose URL has {@code urlPart}. */
  protected static WebView webPage(String urlPart) {
    return Await.until(() -> {
      for (Dialog dialog : ShadowDialog.getShownDialogs()) {
        WebView web = dialog.isShowing() ? find(dialog.getWindow().getDecorView(), WebView.class) : null;
        if (web != null && shadowOf(web).getLastLoadedUrl() != null && shadowOf(web).getLastLoadedUrl().contains(urlPart)) {
          return web;
        }
      }
      return null;
    });
  }

  /** The SDK's screen with this tag while it shows. */
  protected Dialog screen(String tag) {
    return Await.until(() -> {
      DialogFragment screen = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
      return screen == null || screen.getDialog() == null || !screen.getDialog().isShowing() ? null : screen.getDialog();
    });
  }

  /** The player types {@code text} into the input box {@code inputId} of the screen. */
  protected static void type(Dialog screen, int inputId, String text) {
    find(screen.findViewById(inputId), EditText.class).setText(text);
  }

  /** The view of {@code type} that shows {@code text}, or null. */
  protected static TextView find(View view, Class<TextView> type, String text) {
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
      return (TextView) view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      TextView found = find(((ViewGroup) view).getChildAt(i), type, text);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  protected static <T extends View> T find(View view, Class<T> type) {
    if (type.isInstance(view)) {
      return type.cast(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        T found = find(((ViewGroup) view).getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
