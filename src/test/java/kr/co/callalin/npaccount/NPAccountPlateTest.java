package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.npaccount.R;
import com.callalin.test.Await;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import kr.co.callalin.npaccount.plate.result.NXToyPlateActionPerformedResult;
import kr.co.callalin.toy.android.ui.baseplate.NPTermsListDialog;
import kr.co.callalin.toy.android.ui.baseplate.NPUserInfoDialog;
import kr.co.callalin.toy.android.ui.baseplate.NXPBasePlateDialog;
import kr.co.callalin.toy.android.ui.board.NXPWebDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The plate menu: the group's buttons from the server, each opening its screen or answering the game. */
@RunWith(RobolectricTestRunner.class)
public class NPAccountPlateTest extends NPAccountWebTestBase {

  @Test
  public void plateShowsTheGroupsButtonsWhichOpenTheirScreensOrAnswerTheGame() throws Exception {
    enterToyAgreeingToTheTerms();
    loginGuest();
    AtomicReference<NXToyResult> answer = new AtomicReference<>();
    account.showPlate(activity, 1, Collections.singletonMap("questionInfos", "none"), answer::set);

    ViewGroup buttons = plateButtons();
    assertEquals("Menu", ((TextView) screen(NXPBasePlateDialog.TAG).getDialog().findViewById(R.id.title)).getText().toString());
    assertEquals(4, buttons.getChildCount());
    assertEquals("Terms", ((TextView) buttons.getChildAt(1).findViewById(R.id.baseplate_item_title)).getText().toString());

    tap(buttons.getChildAt(0));
    assertEquals(pageUrl() + "/notice?svcID=1001", shadowOf(webView(NXPWebDialog.TAG)).getLastLoadedUrl());
    account.closeWeb();
    tap(buttons.getChildAt(1));
    Await.until(() -> showing(R.id.simple_list));
    screen(NPTermsListDialog.TAG).dismiss();
    tap(buttons.getChildAt(2));
    Await.until(() -> showing(R.id.login_text));
    screen(NPUserInfoDialog.TAG).dismiss();
    assertNull(answer.get());

    tap(buttons.getChildAt(3));
    NXToyPlateActionPerformedResult meta = (NXToyPlateActionPerformedResult) Await.value(answer);
    assertEquals(NXToyRequestTag.PlateButtonClick.getValue(), meta.requestTag);
    assertEquals("daily", new JSONObject(meta.result).getString("reward"));
    Await.until(() -> screen(NXPBasePlateDialog.TAG) == null ? true : null);

    answer.set(null);
    account.showPlate(activity, 1, null, answer::set);
    plateButtons();
    tap(screen(NXPBasePlateDialog.TAG).getDialog().findViewById(R.id.closeBtn));
    assertEquals(NXToyRequestTag.PlateClosed.getValue(), Await.value(answer).requestTag);
  }

  @Test
  public void aGroupWithoutPlateAnswersTheServersRefusalAndShowsNothing() {
    NXToyResult refused = answer(l -> account.showPlate(activity, 2, null, l::onResult));
    assertEquals(NXToyErrorCode.INVALID_ARGS.getCode(), refused.errorCode);
    assertNull(screen(NXPBasePlateDialog.TAG));
  }

  /** The buttons of the plate on screen. */
  private ViewGroup plateButtons() {
    return Await.until(() -> screen(NXPBasePlateDialog.TAG) == null || screen(NXPBasePlateDialog.TAG).getDialog() == null
        ? null : (ViewGroup) screen(NXPBasePlateDialog.TAG).getDialog().findViewById(R.id.baseplate_container));
  }

  /** A player's tap, after the plate's guard against repeated taps has passed. */
  private static void tap(View view) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    view.performClick();
  }
}
