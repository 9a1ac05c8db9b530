package kr.co.callalin.mdev.android.web;

/**
 * 웹 페이지가 열면 가로채서 처리할 scheme 과 그 리스너. 리스너는 JSON 으로 옮겨지지 않는다.
 */
public class NXPSchemeAction {

    private String scheme;
    private transient NXPWebSchemeActionListener schemeActionListener;

    public NXPSchemeAction(String scheme, NXPWebSchemeActionListener schemeActionListener) {
        this.scheme = scheme;
        this.schemeActionListener = schemeActionListener;
    }

    public String getScheme() {
        return scheme;
    }

    public NXPWebSchemeActionListener getSchemeActionListener() {
        return schemeActionListener;
    }

    public void setSchemeActionListener(NXPWebSchemeActionListener schemeActionListener) {
        this.schemeActionListener = schemeActionListener;
    }
}
