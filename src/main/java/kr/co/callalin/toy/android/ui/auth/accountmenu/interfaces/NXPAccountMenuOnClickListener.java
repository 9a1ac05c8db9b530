/*
 * Contract for account-menu views: one listener for content buttons and another for the close
 * button.
 */
package kr.co.callalin.toy.android.ui.auth.accountmenu.interfaces;

import android.view.View;

public interface NXPAccountMenuOnClickListener
{
    public void setOnClickListener(View.OnClickListener buttonClickListener);
    public void setCloseButtonClickListener(View.OnClickListener buttonClickListener);
}
