package com.callalin.overhit.global;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class OHSnsUtil_GS {

    private static String TAG = OHSnsUtil_GS.class.getSimpleName();

    public static boolean AndroidThunkJava_ShareImageFileByChooser(String title, String text, String imageFilePath,
                                                                   Activity activity) {
        OHLog_GS.d(TAG, "AndroidThunkJava_ShareImageFileByChooser()");
        OHLog_GS.d(TAG, "title: " + title);
        OHLog_GS.d(TAG, "text: " + text);
        OHLog_GS.d(TAG, "imageFilePath: " + imageFilePath);

        if (imageFilePath == null || imageFilePath.isEmpty()) {
            OHLog_GS.e(TAG, "Invalid image file path");
            return false;
        }

        File imageFile = new File(imageFilePath);
        if (!imageFile.isFile()) {
            OHLog_GS.e(TAG, "Cannot find file. imageFilePath: " + imageFilePath);
            return false;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        if (text != null && !text.isEmpty()) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        }
        FillShareIntentAboutFile(shareIntent, imageFile, activity);

        Intent chooser = Intent.createChooser(shareIntent, title);
        activity.startActivity(chooser);

        return true;
    }

    private static void FillShareIntentAboutFile(Intent shareIntent, File imageFile, Activity activity) {
        OHLog_GS.d(TAG, "Build.VERSION.SDK_INT:" +  Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // This authority must match a FileProvider declared for the app, with paths covering
            // the file, or getUriForFile throws.
            String authority = "com.callalin.overhit.global.ohsnsfileprovider_gs";
            Uri imageFileUri = FileProvider.getUriForFile(activity, authority, imageFile);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageFileUri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            Uri imageFileUri = Uri.fromFile(imageFile);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageFileUri);
        }
    }
}
