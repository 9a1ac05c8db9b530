/*
 * Shows the migration code passed to the constructor, and every click in its view, as well as the
 * Back key, returns to the platform-selection state.
 */
package kr.co.callalin.toy.android.ui.auth.accountmenu.implement;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.callalin.npaccount.R;

import kr.co.callalin.toy.android.ui.auth.accountmenu.NXPAccountMenuDialog;
import kr.co.callalin.toy.android.ui.auth.accountmenu.interfaces.NXPAccountMenuState;
import kr.co.callalin.toy.android.ui.auth.accountmenu.view.NXPAccountMenuGenerateCodeView;

public class NXPAccountMenuGenerateCodeState implements NXPAccountMenuState {
	NXPAccountMenuGenerateCodeView generateCodeView;
	/**
	 * Set only through the constructor and handed to the view in createView.
	 */
	String migrationCode;

	public NXPAccountMenuGenerateCodeState(String migrationCode){
		this.migrationCode = migrationCode;
	}

	@Override
	public View createView(final NXPAccountMenuDialog accountMenudialog){
		final Activity activity = accountMenudialog.getActivity();
		Context applicationContext = activity.getApplicationContext();

		LayoutInflater inflater = (LayoutInflater) applicationContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		generateCodeView = (NXPAccountMenuGenerateCodeView)inflater.inflate(R.layout.nxp_account_menu_generate_code, null);
		generateCodeView.setMigrationCode(migrationCode);
		generateCodeView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int id = v.getId();
				// Every click, whatever the view id, leads back to the platform-selection state.
				onBackButtonPressed(accountMenudialog);
				if(id == R.id.backBtn){
					accountMenudialog.changeState(new NXPAccountMenuSelectPlatformState());
				}
			}
		});

		return generateCodeView;
	}

	@Override
	public void setCloseButtonClickListener(View.OnClickListener btnClickListener)
	{
		generateCodeView.setCloseButtonClickListener(btnClickListener);
	}

	@Override
	public void onBackPressed(NXPAccountMenuDialog accountMenuDialog)
	{
		onBackButtonPressed(accountMenuDialog);
	}

	private void onBackButtonPressed(NXPAccountMenuDialog accountMenuDialog){
		accountMenuDialog.changeState(new NXPAccountMenuSelectPlatformState());
	}
}
