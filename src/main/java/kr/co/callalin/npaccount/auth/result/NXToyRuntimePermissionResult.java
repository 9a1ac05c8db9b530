package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;

/**
 * Extends NXClassInfo rather than NXToyResult, so it has no error-code or request-tag
 * constructors; only these three fields.
 */
public class NXToyRuntimePermissionResult extends NXClassInfo {

    /**
     * The requested permission.
     */
    public String[] permissions;


    /**
     * The grant results for the corresponding permissions
     * which is either {@link android.content.pm.PackageManager#PERMISSION_GRANTED}
     * or {@link android.content.pm.PackageManager#PERMISSION_DENIED}.
     */
    public int[] grantResults;

    public int requestCode;

}
