package kr.co.callalin.mdev.android.web;

/**
 * 웹 페이지가 등록된 scheme 의 주소를 열 때 불린다.
 */
public interface NXPWebSchemeActionListener {

    void actionPerformed(String scheme, String data);

}
