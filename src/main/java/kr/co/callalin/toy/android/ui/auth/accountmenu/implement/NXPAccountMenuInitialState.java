/*
 * The entry screen of the account menu. It shows the current login type and hides the back button
 * because no screen comes before it. It routes a tap on the other-device button to the link state
 * and a tap on either link-account button to the change state. The Back key closes the whole
 * dialog.
 */
package kr.co.callalin.toy.android.ui.auth.accountmenu.implement;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.callalin.npaccount.R;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.android.ui.auth.accountmenu.NXPAccountMenuDialog;
import kr.co.callalin.toy.android.ui.auth.accountmenu.interfaces.NXPAccountMenuState;
import kr.co.callalin.toy.android.ui.auth.accountmenu.view.NXPAccountMenuInitialView;

public class NXPAccountMenuInitialState implements NXPAccountMenuState {
	private NXPAccountMenuInitialView initialView;
	@Override
	public View createView(final NXPAccountMenuDialog accountMenudialog)
	{
		Activity activity = accountMenudialog.getActivity();
		Context applicationContext = activity.getApplicationContext();

		LayoutInflater inflater = (LayoutInflater) applicationContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		initialView = (NXPAccountMenuInitialView)inflater.inflate(R.layout.nxp_account_menu_inital, null);

		// Made invisible rather than gone, so the header keeps its layout while the button cannot
		// be pressed.
		initialView.findViewById(R.id.backBtn).setVisibility(View.INVISIBLE);
		NPAccount account = NPAccount.getInstance(activity);
		initialView.setLoginType(account.getLoginType());
		initialView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				int viewId = v.getId();
				if(viewId == R.id.account_menu_link_other_device_btn){
					accountMenudialog.changeState(new NXPAccountMenuLinkState());
				}else if(viewId == R.id.account_menu_gcid_link_account_btn || viewId == R.id.account_menu_etc_link_account_btn){
					accountMenudialog.changeState(new NXPAccountMenuChangeState());
				}
			}
		});

		return initialView;
	}

	@Override
	public void setCloseButtonClickListener(View.OnClickListener btnClickListener)
	{
		initialView.setCloseButtonClickListener(btnClickListener);
	}

	@Override
	public void onBackPressed(NXPAccountMenuDialog accountMenuDialog){
		// Back here leaves the menu with dismissDialog instead of moving to another state.
		accountMenuDialog.dismissDialog();
	}
}
