package kr.co.callalin.toy.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.callalin.npaccount.R;

import java.util.concurrent.atomic.AtomicInteger;

import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A message dialog of the SDK shows its texts and runs its buttons' listeners. */
@RunWith(RobolectricTestRunner.class)
public class NXPAlertDialogTest {

  @Test
  public void showsItsTextAndRunsTheButtonListenerOnceForARepeatedClick() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    AtomicInteger confirmed = new AtomicInteger();
    AtomicInteger cancelled = new AtomicInteger();

    NXPAlertDialog dialog = new NXPAlertDialog.Builder(activity)
        .setTitle("Withdraw")
        .setMessage("Do you want to withdraw?")
        .setPositiveButton("Yes", v -> confirmed.incrementAndGet())
        .setNegativeButton("No", v -> cancelled.incrementAndGet())
        .show();

    assertTrue(dialog.isShowing());
    assertEquals("Withdraw", text(dialog, R.id.title));
    assertEquals("Do you want to withdraw?", text(dialog, R.id.alert_message));
    assertEquals("No", text(dialog, R.id.alert_negative_button));

    View yes = dialog.findViewById(R.id.alert_positive_button);
    assertEquals("Yes", ((TextView) yes).getText().toString());
    yes.performClick();
    yes.performClick();

    assertEquals(1, confirmed.get());
    assertEquals(0, cancelled.get());
    assertFalse(dialog.isShowing());
  }

  @Test
  public void leavesOutWhatIsNotGivenAndNamesTheConfirmButtonItself() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    NXPAlertDialog dialog = new NXPAlertDialog.Builder(activity).setMessage("Saved.").show();

    assertEquals(View.GONE, dialog.findViewById(R.id.title).getVisibility());
    assertEquals(View.GONE, dialog.findViewById(R.id.alert_negative_button).getVisibility());
    assertEquals("OK", text(dialog, R.id.alert_positive_button));

    dialog.findViewById(R.id.alert_positive_button).performClick();
    assertFalse(dialog.isShowing());
  }

  private static String text(NXPAlertDialog dialog, int id) {
    return ((TextView) dialog.findViewById(id)).getText().toString();
  }
}
