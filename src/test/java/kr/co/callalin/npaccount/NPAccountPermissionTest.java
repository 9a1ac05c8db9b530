package kr.co.callalin.npaccount;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.callalin.npaccount.R;
import com.callalin.test.Await;

import java.util.concurrent.atomic.AtomicReference;

import kr.co.callalin.mdev.android.permission.NXPPermission;
import kr.co.callalin.mdev.android.permission.NXPRequestPermissionInfo;
import kr.co.callalin.toy.android.ui.permission.NXPPermissionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Runtime permissions: the explanation screen, then the system's request, and the answer to the game's listener. */
@RunWith(RobolectricTestRunner.class)
public class NPAccountPermissionTest extends NPAccountTestBase {
  private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

  /** What the game's listener received: requestCode, permissions and grant results. */
  private final AtomicReference<Object[]> answer = new AtomicReference<>();

  private DialogFragment requestCameraAndMicrophone(int requestCode) {
    NXPRequestPermissionInfo info = new NXPRequestPermissionInfo.Builder()
        .setTitle("Photo booth")
        .addPermission(PERMISSIONS[0], NXPPermission.PERMISSION_REQUIRED, "to take the photo")
        .addPermission(PERMISSIONS[1], NXPPermission.PERMISSION_OPTIONAL, "to record a greeting")
        .build();
    account.requestPermissions(activity, info, requestCode,
        (code, permissions, grantResults) -> answer.set(new Object[] {code, permissions, grantResults}));
    return Await.until(() -> {
      DialogFragment screen = (DialogFragment) activity.getFragmentManager().findFragmentByTag(NXPPermissionDialog.TAG);
      return screen != null && screen.getDialog() != null && screen.getDialog().isShowing() ? screen : null;
    });
  }

  @Test
  public void confirmingTheExplanationAsksTheSystemAndTheGrantsComeBack() {
    DialogFragment screen = requestCameraAndMicrophone(77);
    String contents = ((TextView) screen.getDialog().findViewById(R.id.permission_contents)).getText().toString();
    assertTrue(contents, contents.contains("[Required]") && contents.contains(": to take the photo"));
    assertTrue(contents, contents.contains("[Optional]") && contents.contains(": to record a greeting"));
    assertFalse(contents, contents.contains("null"));
    assertEquals("Photo booth", ((TextView) screen.getDialog().findViewById(R.id.permission_header)).getText().toString());

    screen.getDialog().findViewById(R.id.permission_confirm).performClick();
    ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
    assertEquals(77, asked.requestCode);
    assertArrayEquals(PERMISSIONS, asked.requestedPermissions);
    assertNull(answer.get());

    int[] grants = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
    activity.onRequestPermissionsResult(77, PERMISSIONS, grants);
    Object[] result = Await.value(answer);
    assertEquals(77, result[0]);
    assertArrayEquals(PERMISSIONS, (String[]) result[1]);
    assertArrayEquals(grants, (int[]) result[2]);
  }

  @Test
  public void closingTheExplanationAnswersTheCurrentGrantsWithoutAsking() {
    shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS[1]);
    DialogFragment screen = requestCameraAndMicrophone(78);
    screen.getDialog().onBackPressed();

    Object[] result = Await.value(answer);
    assertEquals(78, result[0]);
    assertArrayEquals(new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}, (int[]) result[2]);
    assertNull(shadowOf(activity).getLastRequestedPermission());
  }
}
