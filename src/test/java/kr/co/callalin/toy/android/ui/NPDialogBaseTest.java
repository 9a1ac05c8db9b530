package kr.co.callalin.toy.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.callalin.core.locale.NXLocale;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.npaccount.R;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.android.ui.auth.NXPLoginSelectDialog;
import kr.co.callalin.toy.android.ui.etc.NXPDatePickerDialog;
import kr.co.callalin.toy.android.ui.etc.view.NXPDatePickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SDK's screens open in the game's activity, report the user's choice back and close on the back key. */
@RunWith(RobolectricTestRunner.class)
public class NPDialogBaseTest {

  @Test
  public void theLoginSelectionScreenListsTheLoginButtonsInDisplayOrderAndHandsTheChosenTypeToTheLogin() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    NXToyLocaleManager.getInstance(activity).setLocale(NXLocale.LOCALE.EN_US);
    AtomicReference<NXToyResult> answer = new AtomicReference<>();

    NXPLoginSelectDialog screen = NXPLoginSelectDialog.newInstance(activity,
        Arrays.asList(NXToyLoginType.LoginTypeGuest.getValue(), NXToyLoginType.LoginTypeGoogle.getValue()));
    screen.setResultListener(answer::set);
    screen.showDialog(activity, NXPLoginSelectDialog.TAG);
    shadowOf(Looper.getMainLooper()).idle();

    LinearLayout buttons = screen.getDialog().findViewById(R.id.midContainer);
    assertEquals(2, buttons.getChildCount());
    Button google = (Button) buttons.getChildAt(0);
    assertEquals(NXToyLocaleManager.getInstance().getString(R.string.npres_sign_in_google), google.getText().toString());

    google.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The Google login opens the device's account chooser; the screen stays until the login answers.
    assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
    assertNull(answer.get());
    assertTrue(screen.getDialog().isShowing());
  }

  @Test
  public void aScreenShownInTheGameActivityReportsTheChoiceAndClosesOnTheBackKey() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    AtomicReference<String> answer = new AtomicReference<>();
    NXPDatePickerView.NXPDatePcikerListener listener = new NXPDatePickerView.NXPDatePcikerListener() {
      @Override
      public void onConfirm(int year, int month) {
        answer.set(year + "-" + month);
      }

      @Override
      public void onCancel() {
        answer.set("cancel");
      }
    };

    Dialog dialog = show(activity, listener);
    NumberPicker year = dialog.findViewById(R.id.number_pciker_year);
    NumberPicker month = dialog.findViewById(R.id.number_pciker_month);
    year.setValue(2000);
    month.setValue(7);
    dialog.findViewById(R.id.number_picker_ok_btn).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("2000-7", answer.get());
    assertFalse(dialog.isShowing());
    assertNull(activity.getFragmentManager().findFragmentByTag(NXPDatePickerDialog.TAG));

    dialog = show(activity, listener);
    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("cancel", answer.get());
    assertFalse(dialog.isShowing());
  }

  private static Dialog show(Activity activity, NXPDatePickerView.NXPDatePcikerListener listener) {
    NXPDatePickerDialog picker = NXPDatePickerDialog.newInstance(activity);
    picker.setDatePickerListener(listener);
    picker.showDialog(activity, NXPDatePickerDialog.TAG);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(picker.getDialog().isShowing());
    return picker.getDialog();
  }
}
