/*
 * Static entry points that let native code drive an NXPWeb view, with settings and requests passed
 * as JSON strings. Each method treats a null NXPWeb as a no-op or returns a default. JSON parse
 * failures are logged and swallowed. For requests, every scheme action is rewired to one supplied
 * listener before the request is shown or loaded. The listener parameters accept the JNISupport
 * wrappers in this package, which implement those interfaces and carry native pointers.
 */
package kr.co.callalin.npaccount.jnisupport;

import android.app.Activity;

import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;

import java.util.Map;
import java.util.Set;

import kr.co.callalin.mdev.android.web.NXPSchemeAction;
import kr.co.callalin.mdev.android.web.NXPWebSchemeActionListener;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.npaccount.web.NXPWeb;
import kr.co.callalin.npaccount.web.NXPWebSettings;
import kr.co.callalin.npaccount.web.NXPWebURLRequest;
import kr.co.callalin.npaccount.web.listener.NXPWebListener;

public class NXPWebJNISupport {

    /**
     * A settings string that fails NXStringUtil.isNotNull, or fails to parse, leaves the settings
     * null. NXPWeb.create is still called, with null.
     */
    public static NXPWeb create(String nxpWebSettingsJsonString) {
        NXPWebSettings nxpWebSettings = null;
        if (NXStringUtil.isNotNull(nxpWebSettingsJsonString)) {
            try {
                nxpWebSettings = NXJsonUtil.fromObject(nxpWebSettingsJsonString, NXPWebSettings.class);
            } catch (Exception e) {
                ToyLog.d("Failed parsing webSettingsString : " + nxpWebSettingsJsonString);
                e.printStackTrace();
            }
        }
        return NXPWeb.create(nxpWebSettings);
    }

    /**
     * This setter, the other two loading-listener setters and setCloseListener only forward to the
     * instance. A null NXPWeb makes them no-ops, and the listener is discarded.
     */
    public static void setOnStartedLoadingListener(NXPWeb nxpWeb, NXPWebListener nxpWebListener) {
        if (nxpWeb != null) {
            nxpWeb.setOnStartedLoadingListener(nxpWebListener);
        }
    }

    public static void setOnFinishedLoadingListener(NXPWeb nxpWeb, NXPWebListener nxpWebListener) {
        if (nxpWeb != null) {
            nxpWeb.setOnFinishedLoadingListener(nxpWebListener);
        }
    }

    public static void setOnReceivedErrorListener(NXPWeb nxpWeb, NXPWebListener nxpWebListener) {
        if (nxpWeb != null) {
            nxpWeb.setOnReceivedErrorListener(nxpWebListener);
        }
    }

    public static void setCloseListener(NXPWeb nxpWeb, NPCloseListener npCloseListener) {
        if (nxpWeb != null) {
            nxpWeb.setCloseListener(npCloseListener);
        }
    }

    /**
     * Unlike showWithRequest, neither the activity nor the url is checked here.
     */
    public static void showWithUrl(NXPWeb nxpWeb, Activity activity, String url) {
        if (nxpWeb != null) {
            nxpWeb.show(activity, url);
        }
    }

    public static void showWithRequest(NXPWeb nxpWeb, Activity activity, String nxpWebURLRequestJsonString, NXPWebSchemeActionListener nxpWebSchemeActionListener) {
        // Unlike showWithUrl, a null activity also cancels the call.
        if (nxpWeb == null || activity == null) {
            return;
        }

        // If the JSON is empty or fails to parse, this stays null, and show is still called below
        // with a null request.
        NXPWebURLRequest nxpWebURLRequest = null;
        if (NXStringUtil.isNotNull(nxpWebURLRequestJsonString)) {
            try {
                nxpWebURLRequest = NXJsonUtil.fromObject(nxpWebURLRequestJsonString, NXPWebURLRequest.class);
            } catch (Exception e) {
                ToyLog.d("Failed parsing requestString : " + nxpWebURLRequestJsonString);
                e.printStackTrace();
            }
        }

        if (nxpWebURLRequest != null) {
            Map<String, NXPSchemeAction> schemeActions = nxpWebURLRequest.getSchemeActions();
            final Set<String> actionKeys;
            // If either the map or the listener is null, the actions from the JSON are kept as
            // parsed. Otherwise every existing key gets a new NXPSchemeAction built from that key
            // and the one listener, replacing the parsed action. For example, keys "close" and
            // "share" both map to actions holding the same listener. Only values are replaced, so
            // the key set does not change during the loop.
            if (schemeActions != null && nxpWebSchemeActionListener != null) {
                actionKeys = schemeActions.keySet();
                for (String actionKey : actionKeys) {
                    schemeActions.put(actionKey, new NXPSchemeAction(actionKey, nxpWebSchemeActionListener));
                }
            }
        }

        nxpWeb.show(activity, nxpWebURLRequest);
    }

    public static void loadUrl(NXPWeb nxpWeb, String url) {
        // A url that NXStringUtil.isNull flags is ignored rather than loaded.
        if (nxpWeb != null && !NXStringUtil.isNull(url)) {
            nxpWeb.load(url);
        }
    }

    public static void loadRequest(NXPWeb nxpWeb, String nxpWebURLRequestJsonString, NXPWebSchemeActionListener nxpWebSchemeActionListener) {
        if (nxpWeb != null && !NXStringUtil.isNull(nxpWebURLRequestJsonString)) {
            NXPWebURLRequest nxpWebURLRequest = null;
            if (NXStringUtil.isNotNull(nxpWebURLRequestJsonString)) {
                try {
                    nxpWebURLRequest = NXJsonUtil.fromObject(nxpWebURLRequestJsonString, NXPWebURLRequest.class);
                } catch (Exception e) {
                    ToyLog.d("Failed parsing requestString : " + nxpWebURLRequestJsonString);
                    e.printStackTrace();
                }
            }
            // Unlike showWithRequest, a request that fails to parse is not passed on, so nothing
            // is loaded.
            if (nxpWebURLRequest != null) {
                Map<String, NXPSchemeAction> schemeActions = nxpWebURLRequest.getSchemeActions();
                final Set<String> actionKeys;
                if (schemeActions != null && nxpWebSchemeActionListener != null) {
                    actionKeys = schemeActions.keySet();
                    for (String actionKey : actionKeys) {
                        schemeActions.put(actionKey, new NXPSchemeAction(actionKey, nxpWebSchemeActionListener));
                    }
                }
                nxpWeb.load(nxpWebURLRequest);
            }
        }
    }

    public static void close(NXPWeb nxpWeb) {
        if (nxpWeb != null) {
            nxpWeb.close();
        }
    }

    /**
     * Settings are replaced only when the string parses; a bad string leaves the current settings
     * untouched.
     */
    public static void setWebSettings(NXPWeb nxpWeb, String nxpWebSettingsJsonString) {
        if (nxpWeb != null && !NXStringUtil.isNull(nxpWebSettingsJsonString)) {
            NXPWebSettings webSettings = null;
            try {
                webSettings = NXJsonUtil.fromObject(nxpWebSettingsJsonString, NXPWebSettings.class);
            } catch (Exception e) {
                ToyLog.d("Failed parsing webSettingsString : " + nxpWebSettingsJsonString);
                e.printStackTrace();
            }
            if (webSettings != null) {
                nxpWeb.setWebSettings(webSettings);
            }
        }
    }

    /**
     * Returns null when the instance is null, when it has no settings, or when serialization
     * fails, so callers must handle null.
     */
    public static String getWebSettings(NXPWeb nxpWeb) {
        String webSettingsJsonString = null;
        if (nxpWeb != null) {
            NXPWebSettings webSettings = nxpWeb.getWebSettings();
            if (webSettings != null) {
                try {
                    webSettingsJsonString = NXJsonUtil.toJsonString(webSettings);
                } catch (Exception e) {
                    ToyLog.d("Failed to convert webSettings to json string : " + webSettings);
                    e.printStackTrace();
                }
            }
        }
        return webSettingsJsonString;
    }

    /**
     * Defaults to false for a null instance.
     */
    public static boolean canGoBack(NXPWeb nxpWeb) {
        boolean canGoBack = false;
        if (nxpWeb != null) {
            canGoBack = nxpWeb.canGoBack();
        }
        return canGoBack;
    }

    public static void goBack(NXPWeb nxpWeb) {
        if (nxpWeb != null) {
            nxpWeb.goBack();
        }
    }
}
