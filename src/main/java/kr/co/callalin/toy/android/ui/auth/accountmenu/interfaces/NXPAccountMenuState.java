/*
 * One screen of the account-menu dialog: it builds its view, takes a close-button listener, and
 * handles system back by changing dialog state.
 */
package kr.co.callalin.toy.android.ui.auth.accountmenu.interfaces;

import android.view.View;

import kr.co.callalin.toy.android.ui.auth.accountmenu.NXPAccountMenuDialog;

public interface NXPAccountMenuState
{
    View createView(final NXPAccountMenuDialog dialog);
    void setCloseButtonClickListener(View.OnClickListener clickListener);
    void onBackPressed(final NXPAccountMenuDialog dialog);
}
