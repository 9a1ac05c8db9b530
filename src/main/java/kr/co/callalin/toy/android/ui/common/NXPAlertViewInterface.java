/*
 * Setters the dialogs call on their content view: text for the title, message, header, footer and
 * buttons, the two button listeners, a scroll switch and a message height cap.
 */
package kr.co.callalin.toy.android.ui.common;

import android.view.View;

public interface NXPAlertViewInterface {

    void setTitle(String title);

    void setMessage(String message);

    void setHeader(String header);

    void setFooter(String footer);

    void setNegativeButtonText(String text);

    void setNegativeButtonClickListener(View.OnClickListener listener);

    void setPositiveButtonText(String text);

    void setPositiveButtonClickListener(View.OnClickListener listener);

    void setScrollable(boolean scrollable);

    void setMessageMaxHeight(int maxHeight);
}
