package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyRuntimePermissionResultExt extends NXToyResult {

    public NXToyRuntimePermissionResultExt() {
        this(0, "", "");
    }

    public NXToyRuntimePermissionResultExt(int i, String str) {
        this(i, str, "");
    }

    public NXToyRuntimePermissionResultExt(int i, String str, String str2) {
        super(i, str, str2);
    }

    public NXToyRuntimePermissionResultExt(int i, String str, String str2, int requestCode) {
        super(i, str, str2);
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
