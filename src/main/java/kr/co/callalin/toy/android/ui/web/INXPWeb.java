/*
 * Declares what a web screen host offers: settings and listeners, attaching to an activity with a
 * first page, loading later pages, back navigation and closing.
 */
package kr.co.callalin.toy.android.ui.web;

import android.app.Activity;

import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.npaccount.web.NXPWebSettings;
import kr.co.callalin.npaccount.web.NXPWebURLRequest;

public interface INXPWeb {

    public abstract void setWebSettings(NXPWebSettings webSettings);

    public abstract NXPWebSettings getWebSettings();

    public abstract void setWebViewListener(NXPWebViewListener webViewListener);

    public abstract void setCloseListener(NPCloseListener closeListener);

    /**
     * Showing and loading each come in two forms, a plain URL string or a prepared
     * NXPWebURLRequest.
     */
    public abstract void show(Activity activity, String url);

    public abstract void show(Activity activity, NXPWebURLRequest request);

    public abstract void load(String url);

    public abstract void load(NXPWebURLRequest request);

    public abstract void close();

    public abstract boolean canGoBack();

    public abstract void goBack();

}
