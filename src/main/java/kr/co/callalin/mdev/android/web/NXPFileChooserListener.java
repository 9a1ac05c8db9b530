package kr.co.callalin.mdev.android.web;

/**
 * 고른 파일의 경로를 받는다. 고르지 않았으면 null.
 */
public interface NXPFileChooserListener {

    void onReceiveResult(String filePath);

}
