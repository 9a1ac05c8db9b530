package kr.co.callalin.mdev.android.permission;

/**
 * 런타임 권한 요청의 결과를 받는다.
 */
public interface NXRuntimePermissionListener {

    void onResult(int requestCode, String[] permissions, int[] grantResults);

}
