/*
 * Hosts a web view in a fragment that adds itself over an activity's content area and carries out
 * the INXPWeb operations. Settings travel as a JSON string in the fragment arguments, so they come
 * back when the fragment is re-created; loadWebSettings parses them lazily into a cached field and
 * falls back to defaults. show stores a first request and adds the fragment, and onCreateView then
 * builds the view, applies margins from the settings and loads that request. Later load, goBack
 * and close calls are posted to the activity's UI thread, and close reports to the close listener
 * with the settings' tag.
 */
package kr.co.callalin.toy.android.ui.web;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;

import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.npaccount.web.NXPWebSettings;
import kr.co.callalin.npaccount.web.NXPWebURLRequest;

public class NXPWebFragment extends Fragment implements INXPWeb {

    /**
     * Argument key for the settings' JSON string; newInstance and setWebSettings write it, and
     * loadWebSettings reads it.
     */
    private static final String KEY_WEB_SETTINGS = "webSettings";

    private NXPWebView webView;
    private NXPWebViewListener webViewListener;
    private NPCloseListener closeListener;
    /**
     * Request kept by show before the fragment is added; onCreateView loads it through initContent
     * once the web view exists. It is not cleared after loading.
     */
    private NXPWebURLRequest initialRequest;
    /**
     * Cached parsed settings, null until loadWebSettings or setWebSettings fills it; once it is
     * non-null, loadWebSettings no longer re-reads the arguments.
     */
    private NXPWebSettings webSettings;

    /**
     * Always attaches an arguments bundle, even when webSettings is null; if serialization throws,
     * the key holds a null string.
     */
    public static NXPWebFragment newInstance(NXPWebSettings webSettings) {

        NXPWebFragment fragment = new NXPWebFragment();

        Bundle args = new Bundle();
        if (webSettings != null) {

            String serialized = null;
            try {

                serialized = NXJsonUtil.toJsonString(webSettings);

            } catch (Exception e) {

                ToyLog.d("Failed toJsonString webSettings : " + webSettings + ", exception : " + e.toString());
                e.printStackTrace();
            }

            args.putString(KEY_WEB_SETTINGS, serialized);
        }

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * A public no-argument constructor is required because the framework re-creates fragments
     * reflectively; pass settings through newInstance instead.
     */
    public NXPWebFragment() {

        ;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Activity act = getActivity();
        if (null == act) {

            return null;
        }

        // Settings must be loaded before layoutWebView reads their margins.
        loadWebSettings();

        FrameLayout container_web = new FrameLayout(act);
        container_web.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container_web.setBackgroundResource(android.R.color.transparent);

        webView = new NXPWebView(act);
        webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Hands over a listener that was set before the view existed; setWebViewListener forwards
        // later ones directly.
        webView.setWebViewListener(webViewListener);
        container_web.addView(webView);

        // layoutWebView goes through runOnUiThread, but onCreateView already runs on the UI
        // thread, so the margins are applied at once rather than queued.
        layoutWebView();
        // initContent's load also goes through runOnUiThread, so the first request reaches the new
        // web view right away.
        initContent();

        return container_web;
    }

    /**
     * Fills the cache only when it is empty; a missing key, an empty string or a parse failure
     * yields a default NXPWebSettings, so after this call webSettings is non-null.
     */
    private void loadWebSettings() {

        if (null != webSettings) {

            return;
        }

        NXPWebSettings webSettings = null;
        Bundle args = getArguments();
        if (null != args) {

            String serialized = args.getString(KEY_WEB_SETTINGS);
            if (NXStringUtil.isNotNull(serialized)) {

                try {

                    webSettings = NXJsonUtil.fromObject(serialized, NXPWebSettings.class);

                } catch (Exception e) {

                    ToyLog.d("Exception occurred while NXJsonUtil.fromObject(webSettingsString) : " + e.toString() + ", webSettingsString : " + serialized);
                    e.printStackTrace();
                }
            }
        }

        if (null == webSettings) {

            webSettings = new NXPWebSettings();
        }

        this.webSettings = webSettings;
    }

    private void initContent() {

        if (null != initialRequest) {

            load(initialRequest);
        }
    }

    /**
     * Applies the settings' margin Rect to the web view; for example, a Rect of (0, 48, 0, 0)
     * leaves a 48-pixel strip above it. Returns silently if the view or the settings are not there
     * yet.
     */
    private void layoutWebView() {

        final Activity activity = getActivity();
        if (null == activity) {

            return;
        }

        activity.runOnUiThread(new Runnable() {

            public void run() {

                NXPWebView webView = NXPWebFragment.this.webView;
                NXPWebSettings webSettings = NXPWebFragment.this.webSettings;
                if (null == webView || null == webSettings) {

                    return;
                }

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webView.getLayoutParams();
                // Creates match-parent params when the view has none, so the margins can still be
                // set.
                if (null == params) {

                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }

                Rect margins = webSettings.getMargins();
                params.setMargins(margins.left, margins.top, margins.right, margins.bottom);
                webView.setLayoutParams(params);
            }
        });
    }

    public void setWebViewListener(NXPWebViewListener webViewListener) {

        this.webViewListener = webViewListener;

        if (null != this.webView) {

            this.webView.setWebViewListener(webViewListener);
        }
    }

    public void setCloseListener(NPCloseListener closeListener) {

        this.closeListener = closeListener;
    }

    /**
     * Runs on the UI thread. If the fragment is already added, it loads the new page instead of
     * adding a second copy. Otherwise it stores the request and adds the fragment over
     * android.R.id.content, which creates the view and loads it. A null url adds the fragment with
     * whatever initialRequest it already holds.
     */
    public void show(final Activity activity, final String url) {

        if (null == activity) {

            return;
        }

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (activity.isFinishing()) {

                    ToyLog.d("Activity has already been finished.");
                    return;
                }

                if (NXPWebFragment.this.isAdded()) {

                    ToyLog.d("Fragment has already been added.");
                    if (null != url) {

                        NXPWebFragment.this.load(url);
                    }

                    return;
                }

                if (null != url) {

                    NXPWebURLRequest request = new NXPWebURLRequest(url);
                    NXPWebFragment.this.initialRequest = request;
                }

                FragmentManager fm = activity.getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();

                // commit is asynchronous, so onCreateView and the first load happen after this
                // runnable returns.
                transaction.add(android.R.id.content, NXPWebFragment.this);
                transaction.commit();
            }
        });
    }

    /**
     * Same flow as the String overload, but stores the caller's request object as it is.
     */
    public void show(final Activity activity, final NXPWebURLRequest request) {

        if (null == activity) {

            return;
        }

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (activity.isFinishing()) {

                    ToyLog.d("Activity has already been finished.");
                    return;
                }

                if (NXPWebFragment.this.isAdded()) {

                    ToyLog.d("Fragment has already been added.");
                    if (null != request) {

                        NXPWebFragment.this.load(request);
                    }

                    return;
                }

                if (null != request) {

                    NXPWebFragment.this.initialRequest = request;
                }

                FragmentManager fm = activity.getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();

                transaction.add(android.R.id.content, NXPWebFragment.this);
                transaction.commit();
            }
        });
    }

    /**
     * Needs an attached activity, so calls made before the fragment is added are dropped; this is
     * why show stores the first request instead of calling load.
     */
    public void load(final String url) {

        final Activity activity = getActivity();
        if (null == activity) {

            return;
        }

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (activity.isFinishing()) {

                    return;
                }

                if (null != webView) {

                    webView.load(url);
                }
            }
        });
    }

    /**
     * Same as load(String): nothing happens without an activity or a web view.
     */
    public void load(final NXPWebURLRequest request) {

        final Activity activity = getActivity();
        if (null == activity) {

            return;
        }

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (activity.isFinishing()) {

                    return;
                }

                if (null != webView) {

                    webView.load(request);
                }
            }
        });
    }

    /**
     * Reports SUCCESS to the close listener on every path: at once when there is no live activity,
     * otherwise after queuing removal if the fragment is attached. Settings are loaded first
     * because dispatchCloseResult reads their tag.
     */
    public void close() {

        if (null == webSettings) {

            loadWebSettings();
        }

        final Activity activity = getActivity();
        if (null == activity || activity.isFinishing()) {

            dispatchCloseResult(NXToyErrorCode.SUCCESS.getCode(), "");
            return;
        }

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (!NXPWebFragment.this.isAdded()) {

                    dispatchCloseResult(NXToyErrorCode.SUCCESS.getCode(), "");
                    return;
                }

                // The fragment's own manager, usable here because isAdded was just checked.
                FragmentManager fm = getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();

                transaction.remove(NXPWebFragment.this);
                transaction.commit();
                dispatchCloseResult(NXToyErrorCode.SUCCESS.getCode(), "");
            }
        });
    }

    /**
     * Does nothing without a close listener; otherwise sends a result with the given code and
     * message and sets screenName to the settings' tag. webSettings must be non-null here, which
     * close makes sure of.
     */
    private void dispatchCloseResult(int errorCode, String message) {

        if (null == closeListener) {

            return;
        }

        NXToyCloseResult result = new NXToyCloseResult(errorCode, message);
        result.screenName = webSettings.getTag();
        closeListener.onClose(result);
    }

    /**
     * Writes the settings into the arguments before caching them, so a re-created fragment gets
     * them back. If serialization fails or yields an empty string, neither the arguments nor the
     * cache change. Margins are re-applied only while attached; otherwise onCreateView applies
     * them.
     */
    public void setWebSettings(NXPWebSettings webSettings) {

        Bundle args = getArguments();
        if (null == args) {

            args = new Bundle();
            setArguments(args);
        }

        String serialized = null;
        try {

            serialized = NXJsonUtil.toJsonString(webSettings);

        } catch (Exception e) {

            ToyLog.d("Failed toJsonString webSettings : " + webSettings + ", exception : " + e.toString());
            e.printStackTrace();
        }

        if (NXStringUtil.isNull(serialized)) {

            return;
        }

        args.putString(KEY_WEB_SETTINGS, serialized);
        this.webSettings = webSettings;

        if (isAdded()) {

            layoutWebView();
        }
    }

    /**
     * Does not return null, because loadWebSettings falls back to the arguments or to defaults.
     */
    public NXPWebSettings getWebSettings() {

        if (null == webSettings) {

            loadWebSettings();
        }

        return webSettings;
    }

    /**
     * Reads the web view directly on the calling thread; returns false before the view is created.
     */
    public boolean canGoBack() {

        return null == this.webView ? false : this.webView.canGoBack();
    }

    /**
     * Posted to the UI thread and skipped if the activity is finishing or no web view exists.
     */
    public void goBack() {

        final Activity activity = getActivity();
        if (null == activity) {

            return;
        }

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (!activity.isFinishing() && null != NXPWebFragment.this.webView) {

                    NXPWebFragment.this.webView.goBack();
                }
            }
        });
    }
}
