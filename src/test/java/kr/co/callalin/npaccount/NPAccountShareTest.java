package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.example.ExampleSocialAccounts;
import com.callalin.npaccount.R;
import com.callalin.test.Await;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import kr.co.callalin.toy.android.ui.etc.NPShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The share screen: the player picks an app installed on the device, which gets the game's text and URL. */
@RunWith(RobolectricTestRunner.class)
public class NPAccountShareTest extends NPAccountSocialTestBase {

  /** The device has the share app of {@code type}, with an activity that takes plain text. */
  private void install(NPShareDialog.ShareType type, String activityName) {
    ComponentName app = new ComponentName(type.getPackageName(), activityName);
    shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
    IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
    send.addCategory(Intent.CATEGORY_DEFAULT);
    try {
      send.addDataType("text/plain");
    } catch (IntentFilter.MalformedMimeTypeException e) {
      throw new AssertionError(e);
    }
    shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, send);
  }

  /** The game's commonShare; the player picks {@code type} on the share screen. */
  private void commonShareChoosing(NPShareDialog.ShareType type) {
    account.commonShare(activity, "Security Example", "Join me", "https://game.example/join");
    Dialog screen = screen(NPShareDialog.TAG);
    GridView targets = screen.findViewById(R.id.share_type_Info);
    ListAdapter adapter = targets.getAdapter();
    assertEquals(NPShareDialog.ShareType.values().length, adapter.getCount());
    for (int i = 0; i < adapter.getCount(); i++) {
      if (adapter.getItem(i) == type) {
        adapter.getView(i, null, targets).performClick();
      }
    }
  }

  @Test
  public void commonShareHandsTheChosenInstalledAppTheTitleContentAndUrl() {
    install(NPShareDialog.ShareType.LINE, "jp.naver.line.android.ShareActivity");
    commonShareChoosing(NPShareDialog.ShareType.LINE);

    Intent shared = shadowOf(activity).getNextStartedActivity();
    assertNotNull(shared);
    assertEquals(Intent.ACTION_SEND, shared.getAction());
    assertEquals(NPShareDialog.ShareType.LINE.getPackageName(), shared.getPackage());
    assertEquals("[Security Example]\nJoin me\nhttps://game.example/join", shared.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void commonShareToFacebookPostsOnFacebooksShareScreenAndKeepsWhatFacebookLogged() {
    ExampleSocialAccounts.add(activity, ExampleSocialAccounts.FACEBOOK, "player@fb.example", "id", "fb-7001", "name", "Player");
    login(NXToyLoginType.LoginTypeFaceBook.getValue());
    account.fbLogEvent("shared_once");
    install(NPShareDialog.ShareType.FACEBOOK, "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias");
    int before = ShareDialog.getShared().size();

    commonShareChoosing(NPShareDialog.ShareType.FACEBOOK);
    ShareLinkContent post = Await.until(() -> ShareDialog.getShared().size() > before ? ShareDialog.getShared().get(before) : null);
    assertEquals("https://game.example/join", post.getContentUrl().toString());
    assertEquals("[Security Example]\nJoin me", post.getQuote());
    assertTrue(AppEventsLogger.getLoggedEvents().contains("shared_once"));
  }
}
