package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.callalin.npaccount.R;

import kr.co.callalin.toy.android.ui.etc.NPShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The share screen: the player picks an app installed on the device, which gets the game's text and URL. */
@RunWith(RobolectricTestRunner.class)
public class NPAccountShareTest extends NPAccountSocialTestBase {

  @Test
  public void commonShareHandsTheChosenInstalledAppTheTitleContentAndUrl() {
    ComponentName line = new ComponentName(NPShareDialog.ShareType.LINE.getPackageName(), "jp.naver.line.android.ShareActivity");
    shadowOf(activity.getPackageManager()).addActivityIfNotPresent(line);
    IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
    send.addCategory(Intent.CATEGORY_DEFAULT);
    try {
      send.addDataType("text/plain");
    } catch (IntentFilter.MalformedMimeTypeException e) {
      throw new AssertionError(e);
    }
    shadowOf(activity.getPackageManager()).addIntentFilterForActivity(line, send);

    account.commonShare(activity, "Security Example", "Join me", "https://game.example/join");
    Dialog screen = screen(NPShareDialog.TAG);
    GridView targets = screen.findViewById(R.id.share_type_Info);
    ListAdapter adapter = targets.getAdapter();
    assertEquals(NPShareDialog.ShareType.values().length, adapter.getCount());
    for (int i = 0; i < adapter.getCount(); i++) {
      if (adapter.getItem(i) == NPShareDialog.ShareType.LINE) {
        adapter.getView(i, null, targets).performClick();
      }
    }

    Intent shared = shadowOf(activity).getNextStartedActivity();
    assertNotNull(shared);
    assertEquals(Intent.ACTION_SEND, shared.getAction());
    assertEquals(NPShareDialog.ShareType.LINE.getPackageName(), shared.getPackage());
    assertEquals("[Security Example]\nJoin me\nhttps://game.example/join", shared.getStringExtra(Intent.EXTRA_TEXT));
  }
}
