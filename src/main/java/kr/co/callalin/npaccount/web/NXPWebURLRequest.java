/*
 * Describes what an in-app web should load: a URL, optional lists of web-link and in-app web-link
 * URLs, and scheme actions keyed by scheme. Each collection is created only on its first accepted
 * add, so its getter returns null until then. Values rejected by NXStringUtil.isNull are dropped
 * silently.
 */
package kr.co.callalin.npaccount.web;

import com.callalin.core.util.NXStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.callalin.mdev.android.web.NXPSchemeAction;
import kr.co.callalin.mdev.android.web.NXPWebSchemeActionListener;

public class NXPWebURLRequest {

    private String url;
    private List<String> webLinkURLs;
    private List<String> inAppWebLinkURLs;
    private Map<String, NXPSchemeAction > schemeActions;

    public NXPWebURLRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Setting the same scheme again replaces its earlier action.
     */
    public void setSchemeAction(String scheme, NXPWebSchemeActionListener listener) {
        if (NXStringUtil.isNull(scheme)) {
            return;
        }

        if (schemeActions == null) {
            schemeActions = new HashMap<>();
        }

        schemeActions.put(scheme, new NXPSchemeAction(scheme, listener));
    }

    /**
     * Returns the live map, or null if no scheme was ever set.
     */
    public Map<String, NXPSchemeAction> getSchemeActions() {
        return schemeActions;
    }

    /**
     * Duplicates are kept in the order they were added; the same applies to addInAppWebLinkURL.
     */
    public void addWebLinkURL(String url) {
        if (NXStringUtil.isNull(url)) {
            return;
        }

        if (webLinkURLs == null) {
            webLinkURLs = new ArrayList<>();
        }

        webLinkURLs.add(url);
    }

    public void addInAppWebLinkURL(String url) {
        if (NXStringUtil.isNull(url)) {
            return;
        }

        if (inAppWebLinkURLs == null) {
            inAppWebLinkURLs = new ArrayList<>();
        }

        inAppWebLinkURLs.add(url);
    }

    public List<String> getWebLinkURLs() {
        return webLinkURLs;
    }

    public List<String> getInAppWebLinkURLs() {
        return inAppWebLinkURLs;
    }

    @Override
    public String toString() {
        return "url : " + url
                + " webLinkURLs : " + webLinkURLs
                + " schemeActions for : " + schemeActions;
    }
}
