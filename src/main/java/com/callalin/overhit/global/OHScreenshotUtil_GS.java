/*
 * Saves a raw ARGB pixel array as an image in the shared pictures directory and registers it with
 * the media scanner. AndroidThunkJava_SaveToPictures builds the path from the filename.
 * createImageFile then makes any missing directories, wraps the pixels in a Bitmap and compresses
 * it to disk, and afterwards the scanner is asked to index the result. The file's extension
 * chooses between PNG and JPEG for both the encoding and the MIME type.
 */
package com.callalin.overhit.global;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class OHScreenshotUtil_GS {

	private static String TAG = OHScreenshotUtil_GS.class.getSimpleName();

	private static String getExtension(String filename) {
		int dot = filename.lastIndexOf(".");
		// For "shot.PNG" the result is "png"; a dot at index 0, as in ".png", or no dot at all
		// gives null, which later selects JPEG.
		return ((dot > 0) ? filename.substring(dot + 1).toLowerCase() : null);
	}

	// Returns null if error occur.
	private static File createImageFile(int[] pixelColors, int width, int height, String imageFilePath) {

		File imageFile = new File(imageFilePath);

		File parentDirectory = imageFile.getParentFile();
		if (!parentDirectory.exists() && !parentDirectory.mkdirs()) {
			OHLog_GS.e(TAG, "Cannot create parent directory. imageFilePath: " + imageFilePath);
			return null;
		}

		// pixelColors must hold at least width*height entries in ARGB order.
		Bitmap bitmap = Bitmap.createBitmap(pixelColors, width, height, Bitmap.Config.ARGB_8888);

		Bitmap.CompressFormat compressFormat = "png".equals(getExtension(imageFilePath)) ?
														Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;

		try {
			FileOutputStream fos = new FileOutputStream(imageFile);
			// PNG is lossless and ignores the quality value; for JPEG, 100 is the highest setting.
			bitmap.compress(compressFormat, 100, fos);
			fos.flush();
			fos.close();
			OHLog_GS.d(TAG, "Image file created. imageFilePath: " + imageFilePath);
		} catch (Throwable e) {
			// Any failure while writing returns null, so the caller reports false.
			imageFile = null;
			OHLog_GS.e(TAG, "createImageFile failed. " + e.toString());
		}

		return imageFile;
	}

	public static boolean AndroidThunkJava_SaveToPictures(int[] pixelColors, int width, int height,
	                                                      String filename, Activity activity) {

		File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		String picturesDirPath = picturesDir.getPath();
		String imageFilePath = (new File(picturesDirPath, filename)).getPath();

		File imageFile = createImageFile(pixelColors, width, height, imageFilePath);

		if (imageFile == null) {
			OHLog_GS.e(TAG, "Screenshot file was not created. filename: " + imageFilePath);
			return false;
		}

		// The media scanner lists the file in the device's pictures (since Android 10 MediaStore refuses a given DATA path).
		String mimeType = "png".equals(getExtension(filename)) ? "image/png" : "image/jpeg";
		MediaScannerConnection.scanFile(activity, new String[]{imageFile.getAbsolutePath()}, new String[]{mimeType}, null);

		return true;
	}
}
