package kr.co.callalin.npaccount;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.view.View;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.example.ExampleGameActivity;
import com.callalin.npaccount.R;
import com.callalin.example.NXPExampleApplicationConfig;
import com.callalin.standin.NXPServerStandIn;
import com.callalin.test.Await;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kr.co.callalin.toy.android.ui.auth.NXPAgreeTermsDialog;
import kr.co.callalin.toy.listener.NPListener;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The game's start for NPAccount tests: the app from the manifest, the server stand-in, the game's activity. */
public abstract class NPAccountTestBase {
  protected NXPServerStandIn server;
  protected ActivityController<ExampleGameActivity> game;
  protected Activity activity;
  protected NPAccount account;

  /** One NPAccount call; the test waits for its answer. */
  protected interface Call {
    void run(NPListener listener);
  }

  @Before
  public void startGame() throws Exception {
    server = new NXPServerStandIn();
    NXPApplicationConfigManager.getInstance().setApplicationConfig(new NXPExampleApplicationConfig(server.start()));
    game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
    activity = game.get();
    account = NPAccount.getInstance(activity);
  }

  @After
  public void stopServer() {
    server.stop();
    NXPApplicationConfigManager.getInstance().setApplicationConfig(null);
  }

  protected static NXToyResult answer(Call call) {
    AtomicReference<NXToyResult> result = new AtomicReference<>();
    call.run(result::set);
    return Await.value(result);
  }

  /** Enters the service as a player does: agrees to all terms on the agreement screen that enterToy shows. */
  protected NXToyResult enterToyAgreeingToTheTerms() {
    AtomicReference<NXToyResult> result = new AtomicReference<>();
    account.enterToy(activity, result::set);
    Await.until(this::termsAgreeAllButton).performClick();
    return Await.value(result);
  }

  /** The "agree to all" button of the terms agreement screen while it shows terms, else null. */
  protected View termsAgreeAllButton() {
    DialogFragment screen = (DialogFragment) activity.getFragmentManager().findFragmentByTag(NXPAgreeTermsDialog.TAG);
    View button = screen == null || screen.getDialog() == null ? null : screen.getDialog().findViewById(R.id.npterms_agree_all);
    return button != null && button.isShown() ? button : null;
  }

  protected NXToyResult loginGuest() {
    return answer(l -> account.login(activity, NPAccount.LoginTypeGuest, l));
  }

  /** The view {@code id} in the latest dialog on screen that has it, else null. */
  @SuppressWarnings("unchecked")
  protected static <T extends View> T showing(int id) {
    List<Dialog> dialogs = ShadowDialog.getShownDialogs();
    for (int i = dialogs.size() - 1; i >= 0; i--) {
      View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
      if (view != null && view.isShown()) {
        return (T) view;
      }
    }
    return null;
  }
}
