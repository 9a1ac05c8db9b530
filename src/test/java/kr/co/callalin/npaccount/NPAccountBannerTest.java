package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.npaccount.R;
import com.callalin.standin.NXPPromotionStandIn;
import com.callalin.test.Await;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import kr.co.callalin.npaccount.listener.NPBannerListener;
import kr.co.callalin.npaccount.listener.NPEndingBannerListener;
import kr.co.callalin.npaccount.promotion.result.NXToyBannerListResult;
import kr.co.callalin.toy.android.ui.banner.NPFullBannerDialog;
import kr.co.callalin.toy.android.ui.banner.NXPClosingBannerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starting banners and the ending banner, shown from the server stand-in's catalog. */
@RunWith(RobolectricTestRunner.class)
public class NPAccountBannerTest extends NPAccountTestBase {

  /** Records what the banner screens answer: "click:landInfo", "failed:code", "dismiss" or "exit". */
  private static class Answers implements NPBannerListener, NPEndingBannerListener {
    final AtomicReference<String> answer = new AtomicReference<>();

    @Override
    public void onBannerClick(Activity activity, String landInfo) {
      answer.set("click:" + landInfo);
    }

    @Override
    public void onFailed(NXToyResult result) {
      answer.set("failed:" + result.errorCode);
    }

    @Override
    public void onDismissBanner() {
      answer.set("dismiss");
    }

    @Override
    public void onExit(Activity activity) {
      answer.set("exit");
    }

    String next() {
      String value = Await.value(answer);
      answer.set(null);
      return value;
    }
  }

  private Dialog screen(String tag) {
    return Await.until(() -> {
      DialogFragment screen = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
      return screen == null || screen.getDialog() == null || !screen.getDialog().isShowing() ? null : screen.getDialog();
    });
  }

  /** A click as a player makes it, after the screen's double-click guard has passed. */
  private static void click(Dialog screen, int id) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    screen.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The tap on the banner image, as the banner's page reports it to its WebView. */
  private static void tapImage(Dialog screen) {
    WebView web = (WebView) ((ViewGroup) screen.findViewById(R.id.bannerWebviewContainer)).getChildAt(0);
    shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "npbanner://clickimg");
  }

  @Test
  public void startingBannersShowInTurnAndAClickAnswersItsLandInfoAndIsCounted() {
    Answers answers = new Answers();
    account.showBanner(activity, NXPPromotionStandIn.STARTING_GROUP, answers);
    Dialog screen = screen(NPFullBannerDialog.TAG);
    assertEquals("Go to the event", ((TextView) screen.findViewById(R.id.bannerWorkOnButtonTextView)).getText().toString());

    click(screen, R.id.closeBtn);
    assertNull(answers.answer.get());
    assertEquals(View.GONE, screen.findViewById(R.id.bannerWorkOnButtonLayout).getVisibility());
    tapImage(screen);

    assertEquals("click:shop:12", answers.next());
    Await.until(() -> server.getPromotion().clicks("1", 12) == 1 ? true : null);
    assertEquals(0, server.getPromotion().clicks("1", 11));
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(screen.isShowing());
  }

  @Test
  public void closingTheLastBannerAnswersDismissAndACheckedBannerIsNotShownAgainToday() {
    Answers answers = new Answers();
    account.showBanner(activity, NXPPromotionStandIn.STARTING_GROUP, answers);
    Dialog screen = screen(NPFullBannerDialog.TAG);
    click(screen, R.id.dontShowTodayLayout);
    click(screen, R.id.closeBtn);
    click(screen, R.id.closeBtn);
    assertEquals("dismiss", answers.next());
    assertFalse(screen.isShowing());

    account.showBanner(activity, NXPPromotionStandIn.STARTING_GROUP, answers);
    screen = screen(NPFullBannerDialog.TAG);
    assertEquals(View.GONE, screen.findViewById(R.id.bannerWorkOnButtonLayout).getVisibility());
    click(screen, R.id.dontShowTodayLayout);
    click(screen, R.id.closeBtn);
    assertEquals("dismiss", answers.next());

    account.showBanner(activity, NXPPromotionStandIn.STARTING_GROUP, answers);
    assertEquals("failed:" + NXToyErrorCode.HAVENT_SHOW_BANNER.getCode(), answers.next());
  }

  @Test
  public void getBannersListsTheGroupAndAGroupWithoutBannersAnswersFailed() {
    NXToyBannerListResult list = (NXToyBannerListResult) answer(l -> account.getBanners(NXPPromotionStandIn.STARTING_GROUP, l));
    assertEquals(0, list.errorCode);
    assertEquals(2, list.result.bannerList.size());
    assertEquals(11, list.result.bannerList.get(0).sn);

    Answers answers = new Answers();
    account.showBanner(activity, 2, answers);
    assertEquals("failed:" + NXToyErrorCode.NOT_REGISTERED_BANNER.getCode(), answers.next());
  }

  @Test
  public void theEndingBannerOfEnterToyAnswersItsButtonItsImageExitAndClose() {
    enterToyAgreeingToTheTerms();
    Answers answers = new Answers();

    account.showEndingBanner(activity, answers);
    Dialog screen = screen(NXPClosingBannerDialog.TAG);
    assertEquals("More games", ((TextView) screen.findViewById(R.id.closingBannerCustomButton)).getText().toString());
    click(screen, R.id.closingBannerCustomButton);
    assertEquals("click:ending:1", answers.next());
    Await.until(() -> server.getPromotion().clicks("0", 1) == 1 ? true : null);

    account.showEndingBanner(activity, answers);
    click(screen(NXPClosingBannerDialog.TAG), R.id.closingBannerImageView);
    assertEquals("click:ending-image:1", answers.next());

    account.showEndingBanner(activity, answers);
    click(screen(NXPClosingBannerDialog.TAG), R.id.closingBannerExitButton);
    assertEquals("exit", answers.next());

    account.showEndingBanner(activity, answers);
    screen = screen(NXPClosingBannerDialog.TAG);
    click(screen, R.id.closeBtn);
    assertEquals("dismiss", answers.next());
    assertFalse(screen.isShowing());
  }
}
