/*
 * Wraps an in-app web fragment behind a handle that callers can look up later by an integer ID.
 * create builds the fragment and registers the handle in a static cache with the next ID. When the
 * fragment reports a close, its entry is removed. Loading-started, loading-finished and error
 * events from the fragment become NXPToyWebResult objects tagged InAppWebView and go to whichever
 * listeners the caller has set. Public methods check for a missing fragment and log instead of
 * throwing.
 */
package kr.co.callalin.npaccount.web;

import android.app.Activity;
import android.util.SparseArray;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXStringUtil;

import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.npaccount.web.listener.NXPWebListener;
import kr.co.callalin.npaccount.web.result.NXPToyWebResult;
import kr.co.callalin.toy.android.ui.web.INXPWeb;
import kr.co.callalin.toy.android.ui.web.NXPWebFragment;
import kr.co.callalin.toy.android.ui.web.NXPWebViewListener;

public class NXPWeb {

    /**
     * This is the only way to obtain an instance, because the constructor is private and IDs are
     * assigned only here.
     */
    public static NXPWeb create(NXPWebSettings webSettings) {
        ToyLog.d("create webSettings : " + webSettings);

        NXPWeb nxpWeb = new NXPWeb(webSettings);
        webCache.addToCache(nxpWeb);

        return nxpWeb;
    }

    /**
     * Returns null for an ID that was never issued or whose web has already been closed.
     */
    public static NXPWeb findWebById(int webId) {
        return webCache.get(webId);
    }

    /**
     * Static, so every NXPWeb in the process shares one ID counter and one map.
     */
    private static NXPWebCache webCache = new NXPWebCache();

    private static class NXPWebCache {
        /**
         * Pre-incremented in addToCache, so the first ID is 1 and IDs are never reused. Three
         * creates give 1, 2 and 3. Closing 2 leaves 1 and 3, and the next create gets 4.
         */
        private int lastWebId = 0;
        private SparseArray<NXPWeb> cachedWebs = new SparseArray<>();

        private void addToCache(NXPWeb nxpWeb) {
            ++lastWebId;

            nxpWeb.webId = lastWebId;
            cachedWebs.put(nxpWeb.webId, nxpWeb);
        }

        private void removeFromCache(int webId) {
            cachedWebs.remove(webId);
        }

        private NXPWeb get(int webId) {
            return cachedWebs.get(webId);
        }
    }

    /**
     * The listeners read the listener fields when an event fires, so setters called after create
     * still take effect.
     */
    private NXPWeb(NXPWebSettings webSettings) {
        INXPWeb web = NXPWebFragment.newInstance(webSettings);
        web.setWebViewListener(new NXPWebViewListener() {
            @Override
            public void onStartedLoading(String url) {
                ToyLog.d("onStartedLoading : " + url);

                dispatchStartedLoadingCallback(url);
            }

            @Override
            public void onFinishedLoading(String url) {
                ToyLog.d("onFinishedLoading : " + url);

                dispatchFinishedLoadingCallback(url);
            }

            @Override
            public void onReceivedError(NXPToyWebResult error) {
                ToyLog.d("onReceivedError : " + error);

                dispatchReceivedErrorCallback(error);
            }
        });
        web.setCloseListener(new NPCloseListener() {
            @Override
            public void onClose(NXToyCloseResult result) {
                ToyLog.d("onClose : " + result);

                if (closeListener != null) {
                    // The close result is tagged only when a close listener exists to receive it.
                    result.requestTag = NXToyRequestTag.InAppWebView.getValue();
                    closeListener.onClose(result);
                }

                // Runs even with no close listener. Afterward findWebById no longer finds this
                // handle.
                webCache.removeFromCache(webId);
            }
        });

        this.web = web;
    }

    public void setOnStartedLoadingListener(NXPWebListener listener) {
        onStartedLoadingListener = listener;
    }

    public void setOnFinishedLoadingListener(NXPWebListener listener) {
        onFinishedLoadingListener = listener;
    }

    public void setOnReceivedErrorListener(NXPWebListener listener) {
        onReceivedErrorListener = listener;
    }

    public void setCloseListener(NPCloseListener listener) {
        closeListener = listener;
    }

    public void show(Activity activity, String url) {
        if (web == null) {
            ToyLog.d("Cannot show web. Web is null");
            return;
        }

        ToyLog.d("show web, url : " + url);
        web.show(activity, url);
    }

    public void show(Activity activity, NXPWebURLRequest urlRequest) {
        if (web == null) {
            ToyLog.d("Cannot show web. Web is null");
            return;
        }

        ToyLog.d("show web, request : " + urlRequest);
        web.show(activity, urlRequest);
    }

    /**
     * A url rejected by NXStringUtil.isNull is logged and ignored before the fragment is checked.
     */
    public void load(String url) {
        if (NXStringUtil.isNull(url)) {
            ToyLog.d("url is null or empty.");
            return;
        }

        if (web == null) {
            ToyLog.d("Web is null. Cannot load " + url);
            return;
        }

        ToyLog.d("NXPWeb load url. url : " + url);
        web.load(url);
    }

    public void load(NXPWebURLRequest urlRequest) {
        if (urlRequest == null) {
            ToyLog.d("request is null.");
            return;
        }

        if (web == null) {
            ToyLog.d("Web is null. Cannot load request : " + urlRequest);
            return;
        }

        ToyLog.d("Load request : " + urlRequest);
        web.load(urlRequest);
    }

    /**
     * Does not touch the cache itself; cache removal happens only in the close listener.
     */
    public void close() {
        if (web != null) {
            web.close();
        }
    }

    public void setWebSettings(NXPWebSettings webSettings) {
        if (webSettings == null) {
            ToyLog.d("Failed setWebSettings. webSettings is null");
            return;
        }

        if (web == null) {
            ToyLog.d("Cannot set webSettings. Web is null");
            return;
        }

        web.setWebSettings(webSettings);
    }

    /**
     * Returns null when there is no fragment.
     */
    public NXPWebSettings getWebSettings() {
        if (web == null) {
            ToyLog.d("Cannot get webSettings. Web is null");
            return null;
        }

        return web.getWebSettings();
    }

    public boolean canGoBack() {
        if (web == null) {
            ToyLog.d("Failed to check canGoBack. Web is null");
            return false;
        }

        boolean bCanGoBack = web.canGoBack();
        ToyLog.d("canGoBack : " + (bCanGoBack == true ? "true" : "false"));

        return bCanGoBack;
    }

    public void goBack() {
        if (web == null) {
            ToyLog.d("Cannot go back. Web is null");
            return;
        }

        ToyLog.d("goBack");

        web.goBack();
    }

    /**
     * When no listener is set, no result object is built.
     */
    private void dispatchStartedLoadingCallback(final String url) {
        if (onStartedLoadingListener == null) {
            return;
        }

        NXPToyWebResult result = new NXPToyWebResult();
        result.result.url = url;
        result.requestTag = NXToyRequestTag.InAppWebView.getValue();

        onStartedLoadingListener.onResult(result);
    }

    private void dispatchFinishedLoadingCallback(final String url) {
        if (onFinishedLoadingListener == null) {
            return;
        }

        NXPToyWebResult result = new NXPToyWebResult();
        result.result.url = url;
        result.requestTag = NXToyRequestTag.InAppWebView.getValue();

        onFinishedLoadingListener.onResult(result);
    }

    /**
     * Changes the fragment's own error object by overwriting its requestTag before passing it on.
     */
    private void dispatchReceivedErrorCallback(final NXPToyWebResult result) {
        if (onReceivedErrorListener == null) {
            return;
        }

        result.requestTag = NXToyRequestTag.InAppWebView.getValue();
        onReceivedErrorListener.onResult(result);
    }

    /**
     * Set by addToCache, and stays 0 until the instance is registered.
     */
    private int webId;

    private INXPWeb web;

    private NXPWebListener onStartedLoadingListener;
    private NXPWebListener onFinishedLoadingListener;
    private NXPWebListener onReceivedErrorListener;

    private NPCloseListener closeListener;
}
