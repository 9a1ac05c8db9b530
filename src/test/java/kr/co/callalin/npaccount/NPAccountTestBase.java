package kr.co.callalin.npaccount;

import android.app.Activity;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.example.ExampleGameActivity;
import com.callalin.example.NXPExampleApplicationConfig;
import com.callalin.standin.NXPServerStandIn;
import com.callalin.test.Await;

import java.util.concurrent.atomic.AtomicReference;

import kr.co.callalin.toy.listener.NPListener;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/** The game's start for NPAccount tests: the app from the manifest, the server stand-in, the game's activity. */
public abstract class NPAccountTestBase {
  protected NXPServerStandIn server;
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
    activity = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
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

  protected NXToyResult loginGuest() {
    return answer(l -> account.login(activity, NPAccount.LoginTypeGuest, l));
  }
}
