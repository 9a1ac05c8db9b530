package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.npaccount.R;
import com.callalin.standin.NXPPromotionStandIn;
import com.callalin.test.Await;

import java.util.concurrent.atomic.AtomicReference;

import kr.co.callalin.npaccount.auth.result.NXToyPromotionShowContentClickResult;
import kr.co.callalin.npaccount.promotion.result.NXToyPromotionResult;
import kr.co.callalin.toy.android.ui.banner.NPPromotionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The promotion of a placement: fetched, kept for useCache, shown within its show counts, its click answered. */
@RunWith(RobolectricTestRunner.class)
public class NPAccountPromotionTest extends NPAccountTestBase {
  private static final String PLACEMENT = NXPPromotionStandIn.PROMOTION_PLACEMENT;

  @Test
  public void getPromotionAnswersThePlacementAndTheCacheWhenAsked() {
    NXToyPromotionResult first = (NXToyPromotionResult) answer(l -> account.getPromotion(activity, PLACEMENT, l));
    assertEquals(0, first.errorCode);
    assertEquals(NXToyRequestTag.GetPromotion.getValue(), first.requestTag);
    assertEquals(31, first.result.bannerList.get(0).bannerId);

    NXToyPromotionResult cached = (NXToyPromotionResult) answer(l -> account.getPromotion(activity, PLACEMENT, true, l));
    assertEquals(31, cached.result.bannerList.get(0).bannerId);
    assertEquals("pid-31", cached.result.bannerList.get(0).buttonList.get(0).pid);
    assertEquals(1, server.getPromotion().promotionRequests(PLACEMENT));

    answer(l -> account.getPromotion(activity, PLACEMENT, false, l));
    assertEquals(2, server.getPromotion().promotionRequests(PLACEMENT));
  }

  @Test
  public void showPromotionAnswersTheClickedPidAndMetaAndShowsNoMoreThanItsDailyFrequency() {
    AtomicReference<NXToyResult> clicked = new AtomicReference<>();
    account.showPromotion(activity, PLACEMENT, false, clicked::set);
    Dialog screen = Await.until(() -> {
      DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag(NPPromotionDialog.TAG);
      return fragment == null ? null : fragment.getDialog();
    });
    WebView web = (WebView) ((ViewGroup) screen.findViewById(R.id.bannerWebviewContainer)).getChildAt(0);
    shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "npbanner://clickimg");

    NXToyPromotionShowContentClickResult result = (NXToyPromotionShowContentClickResult) Await.value(clicked);
    assertEquals(0, result.errorCode);
    assertEquals(NXToyRequestTag.PromotionPid.getValue(), result.requestTag);
    assertEquals("pid-31", result.result.pid);
    assertEquals("{\"reward\":\"gem\"}", result.result.meta);
    assertFalse(screen.isShowing());

    NXToyResult again = answer(l -> account.showPromotion(activity, PLACEMENT, true, l));
    assertEquals(NXToyErrorCode.PROMOTION_DATA_EMPTY.getCode(), again.errorCode);
    assertEquals(NXToyRequestTag.PromotionPid.getValue(), again.requestTag);
  }
}
