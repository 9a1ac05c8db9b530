/*
 * Abstract layout that the alert dialogs hold as their content view. It adds no behaviour of its
 * own; it only ties NXPLinearLayout to the NXPAlertViewInterface setters that the dialogs call.
 */
package kr.co.callalin.toy.android.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import kr.co.callalin.mdev.android.view.NXPLinearLayout;

public abstract class NXPAlertViewBase extends NXPLinearLayout implements NXPAlertViewInterface {

    public NXPAlertViewBase(Context context) {
        super(context);
    }

    public NXPAlertViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPAlertViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
