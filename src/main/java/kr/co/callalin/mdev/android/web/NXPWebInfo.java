package kr.co.callalin.mdev.android.web;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 웹 화면을 여는 정보. JSON 으로 Dialog 인자와 게임 엔진 사이를 오간다.
 */
public class NXPWebInfo {

    private String url;
    private String title;
    private String postData;
    private Map<String, String> headers;
    private boolean fullScreen;
    /**
     * 웹 화면을 Activity 로 연다. 처리된 scheme 뒤에 화면이 닫힌다.
     */
    private boolean useActivity;
    /**
     * 이벤트 웹: x-toy-* 사용자 헤더를 붙여 연다.
     */
    private boolean eventWeb;
    private List<NXPSchemeAction> schemeActions;

    public NXPWebInfo() {
    }

    public NXPWebInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPostData() {
        return postData;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isUseActivity() {
        return useActivity;
    }

    public void setUseActivity(boolean useActivity) {
        this.useActivity = useActivity;
    }

    public boolean isEventWeb() {
        return eventWeb;
    }

    public void setEventWeb(boolean eventWeb) {
        this.eventWeb = eventWeb;
    }

    public List<NXPSchemeAction> getSchemeActions() {
        return schemeActions;
    }

    public void addSchemeAction(String scheme, NXPWebSchemeActionListener listener) {
        if (schemeActions == null) {
            schemeActions = new ArrayList<>();
        }
        schemeActions.add(new NXPSchemeAction(scheme, listener));
    }
}
