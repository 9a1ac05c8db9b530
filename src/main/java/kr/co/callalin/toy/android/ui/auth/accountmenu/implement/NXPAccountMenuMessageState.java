/*
 * Shows a message screen inside the account-menu dialog and, when the user goes back, replaces it
 * with the state picked by the constructor's return type. createView inflates the layout, routes
 * its back button to the same handler as system back, and fills in the message.
 * setCloseButtonClickListener forwards to the view that createView builds, so createView must run
 * first.
 */
package kr.co.callalin.toy.android.ui.auth.accountmenu.implement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.callalin.npaccount.R;

import kr.co.callalin.toy.android.ui.auth.accountmenu.NXPAccountMenuDialog;
import kr.co.callalin.toy.android.ui.auth.accountmenu.interfaces.NXPAccountMenuState;
import kr.co.callalin.toy.android.ui.auth.accountmenu.view.NXPAccountMenuMessageView;

public class NXPAccountMenuMessageState implements NXPAccountMenuState
{
    /**
     * Values accepted as resultDialogType; any other value makes back do nothing.
     */
    public static final int RETURN_LINK_STATE = 0;
    public static final int RETURN_PLATFORM_SELECT_STATE = 1;
    private int resultDialogType;
    private String message;

    /**
     * Assigned only in createView and null before it.
     */
    private NXPAccountMenuMessageView messageView;

    public NXPAccountMenuMessageState(int resultDialogType, String message)
    {
        this.resultDialogType = resultDialogType;
        this.message = message;
    }


    @Override
    public View createView(final NXPAccountMenuDialog dialog) {
        // The application context supplies the inflater, and a null parent means the root gets no
        // layout params from a container.
        LayoutInflater layoutInflater = (LayoutInflater) dialog.getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        messageView = (NXPAccountMenuMessageView) layoutInflater.inflate(R.layout.nxp_account_menu_message, null);

        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();

                if(id == R.id.backBtn){ onBackButtonPressed(dialog); }
            }
        });

        messageView.setMessage(message);

        return messageView;
    }

    @Override
    public void setCloseButtonClickListener(View.OnClickListener clickListener) {
        messageView.setCloseButtonClickListener(clickListener);
    }

    @Override
    public void onBackPressed(final NXPAccountMenuDialog dialog) {
        onBackButtonPressed(dialog);
    }

    private void onBackButtonPressed(final NXPAccountMenuDialog dialog){
        // Example: type 1 builds a new NXPAccountMenuSelectPlatformState; type 0 builds a new link
        // state; type 5 leaves the dialog unchanged.
        if(resultDialogType == RETURN_LINK_STATE){
            dialog.changeState(new NXPAccountMenuLinkState());
        }else if(resultDialogType == RETURN_PLATFORM_SELECT_STATE){
            dialog.changeState(new NXPAccountMenuSelectPlatformState());
        }
    }
}
