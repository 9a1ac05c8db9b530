package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.test.Await;

import java.util.concurrent.atomic.AtomicReference;

import kr.co.callalin.android.sns.nxnet.ui.NPNXNetAuthDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** NX Net login: its auth page opens with the game's product; backing out of it cancels the login, a failed request answers its error. */
@RunWith(RobolectricTestRunner.class)
public class NPAccountNXNetTest extends NPAccountSocialTestBase {

  @Test
  public void loginOpensTheAuthPageOfTheProductAndBackingOutCancels() {
    AtomicReference<NXToyResult> result = new AtomicReference<>();
    account.login(activity, NXToyLoginType.LoginTypeNXNet.getValue(), result::set);

    Dialog page = Await.until(() -> {
      for (Dialog dialog : ShadowDialog.getShownDialogs()) {
        if (dialog instanceof NPNXNetAuthDialog && dialog.isShowing()) {
          return dialog;
        }
      }
      return null;
    });
    WebView web = find(page.getWindow().getDecorView(), WebView.class);
    assertEquals("https://accounts.vendor.example/auth/login?prod_id=example-product&redirect_uri=https://game.example/nxnet/callback",
        shadowOf(web).getLastLoadedUrl());

    page.onBackPressed();
    assertEquals(NXToyErrorCode.NXNET_USER_CANCELED.getCode(), Await.value(result).errorCode);
  }

  /** The page redirects with a ticket; the token exchange's fixed host (a reserved name) never resolves: the login answers it. */
  @Test
  public void aTokenExchangeThatFailsAnswersItsError() {
    AtomicReference<NXToyResult> result = new AtomicReference<>();
    account.login(activity, NXToyLoginType.LoginTypeNXNet.getValue(), result::set);
    WebView page = webPage("/auth/login");
    shadowOf(page).getWebViewClient().onPageStarted(page, "https://game.example/nxnet/callback?ticket=ticket-1", null);
    assertEquals(NXToyErrorCode.NETWORK_UNAVAILABLE.getCode(), Await.value(result).errorCode);
  }
}
