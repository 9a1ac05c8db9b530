/*
 * Holds the margins and tag for an in-app web fragment. They default to an empty Rect and the tag
 * "DefaultWeb", and the object is passed to the fragment when an NXPWeb is created.
 */
package kr.co.callalin.npaccount.web;

import android.graphics.Rect;

public class NXPWebSettings {

    private Rect margins = new Rect();
    private String tag;
    private static final String DEFAULT_WEB_TAG = "DefaultWeb";

    public NXPWebSettings() {
        tag = DEFAULT_WEB_TAG;
    }

    public void setMargins(Rect margins) {
        // The Rect is kept by reference, so later changes the caller makes to it show up here.
        this.margins = margins;
    }

    public Rect getMargins() {
        return this.margins;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

    @Override
    public String toString() {
        return "margins : " + margins.toString()
                + ", tag : " + tag;
    }
}
