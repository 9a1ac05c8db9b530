package kr.co.callalin.android.sns.google;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for the SDK's Google sign-in provider, which needs Google Sign-In and {@code GoogleApiAvailability}
 * ({@code play-services-auth}, {@code play-services-base}), not served by any registry reachable here.
 * Only the members the SDK calls. Google Play services count as available only when their package is installed;
 * without them Google sign-in is not available. No error dialog is shown.
 */
public class NPGoogleSignIn {

  public NPGoogleSignIn(Activity activity) {
  }

  public static int isAvailable(Activity activity, boolean showErrorDialog) {
    try {
      activity.getPackageManager().getPackageInfo("com.google.android.gms", 0);
      return ConnectionResult.SUCCESS;
    } catch (PackageManager.NameNotFoundException e) {
      return ConnectionResult.SERVICE_MISSING;
    }
  }
}
