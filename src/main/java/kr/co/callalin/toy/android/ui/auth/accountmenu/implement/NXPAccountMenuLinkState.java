/*
 * Lets the user choose how to link with another device. Giving a code moves on to platform
 * selection. Receiving a code moves to the code-entry state, unless the session already has an
 * agcId, in which case a message state with the localized "already added" text is shown instead.
 * Back returns to the initial state.
 */
package kr.co.callalin.toy.android.ui.auth.accountmenu.implement;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToySession;
import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;

import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.android.ui.auth.accountmenu.NXPAccountMenuDialog;
import kr.co.callalin.toy.android.ui.auth.accountmenu.interfaces.NXPAccountMenuState;
import kr.co.callalin.toy.android.ui.auth.accountmenu.view.NXPAccountMenuLinkView;

public class NXPAccountMenuLinkState implements NXPAccountMenuState {
	private NXPAccountMenuLinkView linkView;
	@Override
	public View createView(final NXPAccountMenuDialog dialog){
		Activity activity = dialog.getActivity();
		Context applicationContext = activity.getApplicationContext();

		LayoutInflater inflater = (LayoutInflater) applicationContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		linkView = (NXPAccountMenuLinkView)inflater.inflate(R.layout.nxp_account_menu_link, null);

		linkView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int id = v.getId();
				if(id == R.id.backBtn){
					onBackButtonPressed(dialog);
				}else if(id == R.id.account_menu_select_link_other_device_code_btn){
					dialog.changeState(new NXPAccountMenuSelectPlatformState());
				}else if(id == R.id.account_menu_select_receive_code_link_other_device_btn){
					// The session is read at tap time, not at view creation, so a link added in
					// the meantime is still noticed.
					NXToySession session = NXToySessionManager.getInstance().getSession();
					// A non-null agcId blocks receiving a second code; the early return keeps the
					// code-entry state from opening.
					if(NXStringUtil.isNotNull(session.getAgcId())){
						NXToyLocaleManager localeMgr = NXToyLocaleManager.getInstance();
						String alreadyAddMsg = localeMgr.getString(R.string.npres_account_menu_receive_link_other_device_fail_already_add);
						dialog.changeState(new NXPAccountMenuMessageState(0, alreadyAddMsg));
						return;
					}
					dialog.changeState(new NXPAccountMenuConfirmCodeState());
				}
			}
		});

		return linkView;
	}

	@Override
	public void setCloseButtonClickListener(View.OnClickListener btnClickListener)
	{
		linkView.setCloseButtonClickListener(btnClickListener);
	}

	@Override
	public void onBackPressed(NXPAccountMenuDialog accountMenuDialog)
	{
		onBackButtonPressed(accountMenuDialog);
	}

	/**
	 * Back from here always returns to the initial screen, matching the back button in the view.
	 */
	private void onBackButtonPressed(NXPAccountMenuDialog accountMenuDialog){
		accountMenuDialog.changeState(new NXPAccountMenuInitialState());
	}
}
