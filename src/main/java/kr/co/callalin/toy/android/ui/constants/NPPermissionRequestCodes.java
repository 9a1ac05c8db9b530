package kr.co.callalin.toy.android.ui.constants;

/**
 * NXToy 에서 사용하는 권한 요청시 구분하기 위한 requestCode class
 */
public class NPPermissionRequestCodes {

    /**
     * Each value is distinct, so a permission result can be matched to the request that asked for
     * it.
     */
    public static final int REQUEST_TOY_PERMISSIONS = 10000;
    public static final int REQUEST_PHONE_NUMBER_PERMISSION = 10001;
    public static final int REQUEST_READ_EXTERNAL_STORAGE = 10002;
    public static final int REQUEST_GET_ACCOUNT = 10003;
    public static final int REQUEST_PERMISSIONS_FILE_CHOOSER = 10004;

}
