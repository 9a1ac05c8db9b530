package kr.co.callalin.npaccount.listener;

/**
 * 런타임 권한 요청의 결과를 받는다.
 */
public interface NPRuntimePermissionListener {

    void onResult(int requestCode, String[] permissions, int[] grantResults);

}
