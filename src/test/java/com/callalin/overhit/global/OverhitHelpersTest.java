package com.callalin.overhit.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.util.Log;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import kr.co.callalin.npaccount.NPAccountTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/** The Overhit game's helpers, called as the game calls them: screenshot to the pictures, share by chooser, log. */
@RunWith(RobolectricTestRunner.class)
public class OverhitHelpersTest extends NPAccountTestBase {

  @Test
  public void aScreenshotIsSavedToThePicturesAndSharedThroughTheFileProvider() throws Exception {
    // As on a device, the public pictures folder is inside the external storage (Robolectric keeps them apart).
    ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    int[] pixels = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE, Color.BLACK, Color.YELLOW};
    assertTrue(OHScreenshotUtil_GS.AndroidThunkJava_SaveToPictures(pixels, 3, 2, "overhit_shot.png", activity));

    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "overhit_shot.png");
    BufferedImage image = ImageIO.read(file);
    assertEquals(3, image.getWidth());
    assertEquals(2, image.getHeight());
    assertEquals(Color.BLUE, image.getRGB(2, 0));
    assertEquals(Color.YELLOW, image.getRGB(2, 1));
    assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
    assertTrue(ShadowMediaScannerConnection.getSavedMimeTypes().contains("image/png"));

    assertTrue(OHSnsUtil_GS.AndroidThunkJava_ShareImageFileByChooser("Share", "My record", file.getPath(), activity));
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals("My record", share.getStringExtra(Intent.EXTRA_TEXT));
    assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("content://com.callalin.overhit.global.ohsnsfileprovider_gs/pictures/overhit_shot.png", shared.toString());
    try (Cursor sharedFile = activity.getContentResolver().query(shared, null, null, null, null)) {
      assertTrue(sharedFile.moveToFirst());
      assertEquals("overhit_shot.png", sharedFile.getString(sharedFile.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
      assertEquals(file.length(), sharedFile.getLong(sharedFile.getColumnIndex(OpenableColumns.SIZE)));
    }
    assertEquals("image/png", activity.getContentResolver().getType(shared));

    assertFalse(OHSnsUtil_GS.AndroidThunkJava_ShareImageFileByChooser("Share", null, file.getPath() + ".missing", activity));
  }

  @Test
  public void theGameLogsOnlyInDebugMode() {
    OHLog_GS.w("Overhit", "before debug mode");
    OHLog_GS.initialize(true);
    try {
      OHLog_GS.w("Overhit", "in debug mode");
    } finally {
      OHLog_GS.initialize(false);
    }
    OHLog_GS.w("Overhit", "after debug mode");

    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Overhit");
    assertEquals(1, logs.size());
    assertEquals(Log.WARN, logs.get(0).type);
    assertEquals("in debug mode", logs.get(0).msg);
  }
}
