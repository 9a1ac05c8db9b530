package kr.co.callalin.mdev.android.web.jsinterface;

/**
 * 웹뷰에 {@link #getName()} 이름으로 등록되는 JavaScript 인터페이스. 하위 클래스가 @JavascriptInterface 메소드를 더한다.
 */
public abstract class NXPWebJavascriptInterface {

    public abstract String getName();

}
