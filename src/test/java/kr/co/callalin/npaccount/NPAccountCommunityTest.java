package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callalin.core.android.NXPActivityLifecycleCallbackManager;
import com.callalin.core.locale.NXLocale;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.npaccount.R;
import com.callalin.test.Await;

import java.util.concurrent.atomic.AtomicReference;

import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.board.NXPCommunityManager;
import kr.co.callalin.toy.android.ui.board.NXPCommunityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The community: the game's showCommunity fetches the game's community and opens it, or answers why it cannot. */
@RunWith(RobolectricTestRunner.class)
public class NPAccountCommunityTest extends NPAccountTestBase {
  private final AtomicReference<NXToyCloseResult> closed = new AtomicReference<>();
  private final AtomicReference<NXToyResult> failed = new AtomicReference<>();

  /**
   * Each test starts the app anew in one JVM, but the SDK's relay of activity callbacks (a singleton) joins the first
   * app only: join it to this test's app, as a game's single app has it.
   */
  @Before
  public void relayActivityCallbacksToThisApp() {
    Application.ActivityLifecycleCallbacks relay = ReflectionHelpers.getField(NXPActivityLifecycleCallbackManager.getInstance(), "lifeCycleCallbacks");
    activity.getApplication().unregisterActivityLifecycleCallbacks(relay);
    activity.getApplication().registerActivityLifecycleCallbacks(relay);
  }

  @Test
  public void showCommunityOpensTheCommunityWithItsThreadsAndItsCloseAnswers() {
    enterToyAgreeingToTheTerms();
    NXPCommunityManager.getInstance().showCommunity(activity, url -> { }, closed::set, failed::set);

    Intent started = Await.until(() -> shadowOf(activity).getNextStartedActivity());
    ActivityController<NXPCommunityActivity> community = Robolectric.buildActivity(NXPCommunityActivity.class, started).setup();
    ViewGroup home = (ViewGroup) ((ViewGroup) community.get().findViewById(R.id.content_layout)).getChildAt(0);
    ViewGroup threads = home.getChildAt(1).findViewById(R.id.thread_list);
    assertEquals(2, threads.getChildCount());
    assertEquals("Season 2 begins", ((TextView) threads.getChildAt(0)).getText().toString());
    community.get().findViewById(R.id.btn_close).performClick();
    assertTrue(community.get().isFinishing());
    community.pause().stop().destroy();

    assertEquals(NXToyRequestTag.ShowCommunity.getValue(), closed.get().requestTag);
    assertNull(failed.get());
  }

  @Test
  public void aCountryTheCommunityIsNotOpenInAnswersTheFailedListener() {
    enterToyAgreeingToTheTerms();
    account.setCountry(NXLocale.COUNTRY.France);
    NXPCommunityManager.getInstance().showCommunity(activity, url -> { }, closed::set, failed::set);

    NXToyResult result = Await.value(failed);
    assertEquals(NXToyErrorCode.COMMUNITY_NO_CONTENTS.getCode(), result.errorCode);
    assertEquals(NXToyRequestTag.ShowCommunity.getValue(), result.requestTag);
    assertNull(shadowOf(activity).getNextStartedActivity());
  }
}
