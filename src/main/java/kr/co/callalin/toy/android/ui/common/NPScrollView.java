/*
 * A ScrollView whose scrolling can be switched off and whose height can be capped. Every
 * constructor runs init, so scrolling starts enabled. setScrollEnabled and setMaxHeight only
 * change fields that are read on the next touch or measure pass, so a new cap takes effect when
 * the view is next measured.
 */
package kr.co.callalin.toy.android.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class NPScrollView extends ScrollView {

    private boolean scrollable;
    /**
     * Boxed so that null means no cap at all; a value of zero or below is also ignored by
     * onMeasure.
     */
    private Integer maxHeight;

    public NPScrollView(Context context) {
        super(context);
        init();
    }

    public NPScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NPScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setScrollEnabled(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    private void init() {
        setScrollEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Refusing ACTION_DOWN means the framework sends this view none of the rest of that
            // gesture, so later actions passing through to super cannot scroll it.
            case MotionEvent.ACTION_DOWN:
                if (scrollable) {
                    return super.onTouchEvent(ev);
                }

                return false;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while scrolling is off never takes a gesture away from the child views.
        if (scrollable) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            if (maxHeight > 0) {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                int mode = MeasureSpec.getMode(heightMeasureSpec);
                // Only the height spec is rewritten. With a cap of 300, EXACTLY 500 becomes
                // EXACTLY 300, AT_MOST 200 stays AT_MOST 200, and UNSPECIFIED becomes AT_MOST 300,
                // so the view never measures taller than 300.
                switch (mode) {
                    case MeasureSpec.EXACTLY:
                        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(height, maxHeight), MeasureSpec.EXACTLY);
                        break;
                    case MeasureSpec.AT_MOST:
                        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(height, maxHeight), MeasureSpec.AT_MOST);
                        break;
                    case MeasureSpec.UNSPECIFIED:
                        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
                        break;
                }
            }

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
