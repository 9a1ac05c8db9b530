/*
 * Result type reporting runtime permission outcomes: its ResultSet mirrors
 * NXToyRuntimePermissionResult with permissions, grantResults and requestCode, but sits beside the
 * NXToyResult status fields. No fixed tag is passed; the four-argument constructor sets requestTag
 * itself.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyRuntimePermissionResultExt extends NXToyResult {

    public NXToyRuntimePermissionResultExt() {
        this(0, "", "");
    }

    public NXToyRuntimePermissionResultExt(int errorCode, String errorText) {
        this(errorCode, errorText, "");
    }

    public NXToyRuntimePermissionResultExt(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    /**
     * After the three-argument super call, requestTag is overwritten with requestCode; this is
     * separate from result.requestCode, which this constructor leaves at 0.
     */
    public NXToyRuntimePermissionResultExt(int errorCode, String errorText, String errorDetail, int requestCode) {
        super(errorCode, errorText, errorDetail);
        this.requestTag = requestCode;
    }

    public ResultSet result = new ResultSet();

    public class ResultSet extends NXClassInfo {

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

}
