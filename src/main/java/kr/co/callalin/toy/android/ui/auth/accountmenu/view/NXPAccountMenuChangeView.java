/*
 * Builds the account-menu screen that lists one button per login type for linking or changing an
 * account. initView finds the title image and description and sends back and close clicks through
 * one click filter. The filter routes close clicks to closeButtonClickListener and every other
 * click, including the generated account buttons, to buttonClickListener. setAccountDescription
 * picks the title and description by the current login type. setMembershipList inflates a tagged
 * button for each supported type and appends it to the icon layout.
 */
package kr.co.callalin.toy.android.ui.auth.accountmenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalin.core.toylog.ToyLog;
import com.callalin.npaccount.R;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.mdev.android.view.NXPLinearLayout;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.android.ui.auth.accountmenu.interfaces.NXPAccountMenuOnClickListener;
import kr.co.callalin.toy.android.ui.auth.util.NPLoginUIUtil;
import kr.co.callalin.toy.android.ui.common.NPScrollView;

public class NXPAccountMenuChangeView extends NXPLinearLayout implements  NXPAccountMenuOnClickListener
{
    /**
     * Both listeners must be set before the first click, because onSwallowClick invokes them
     * directly.
     */
    private View.OnClickListener buttonClickListener;
    private View.OnClickListener closeButtonClickListener;
    private ImageView loginTitleImageView;
    private TextView accountMenuLinkAccountDesc;
    /**
     * Buttons built by the latest setMembershipList call, in list order.
     */
    private List<Button> accountButtonList = new ArrayList<Button>();

    /**
     * Dispatches by view id. Only closeBtn goes to the close listener; back and account buttons go
     * to buttonClickListener, which can read the login type from an account button's tag.
     */
    private NXClickListener onSwallowClickListener = new NXClickListener() {
        @Override
        protected void onSwallowClick(View v) {
            if(v.getId() == R.id.closeBtn)
            {
                closeButtonClickListener.onClick(v);
            }else{
                buttonClickListener.onClick(v);
            }
        }
    };

    public NXPAccountMenuChangeView(Context context) {
        super(context);
    }

    public NXPAccountMenuChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        loginTitleImageView = (ImageView) findViewById(R.id.account_menu_selector_title_image);
        accountMenuLinkAccountDesc = (TextView) findViewById(R.id.account_menu_link_account_desc);

        // The layout may omit back or close; the null checks allow that.
        View backButton = findViewById(R.id.backBtn);
        if(backButton != null) backButton.setOnClickListener(onSwallowClickListener);

        View closeBtn = findViewById(R.id.closeBtn);
        if(closeBtn != null) closeBtn.setOnClickListener(onSwallowClickListener);
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.buttonClickListener = clickListener;
    }

    @Override
    public void setCloseButtonClickListener(View.OnClickListener buttonClickListener) {
        this.closeButtonClickListener = buttonClickListener;
    }

    /**
     * Example: guest gets the 'link account' title and guest description. GameCenter and every
     * other type get the 'change account' title and the common description.
     */
    public void setAccountDescription(int loginType) {

        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(getContext());

        // Looked up on every call with no null check, so the layout must contain R.id.title.
        TextView title = (TextView) findViewById(R.id.title);
        if(loginType == NPAccount.LoginTypeGuest) {
            title.setText(localeManager.getString(R.string.npres_account_menu_link_account_btn));
        } else {
            title.setText(localeManager.getString(R.string.npres_account_menu_change_account_btn));
        }

        String accountMenuLinkAccountDescription;
        if(loginType == NPAccount.LoginTypeGameCenter) {
            accountMenuLinkAccountDescription = localeManager.getString(R.string.npres_account_menu_link_account_common);
        } else if(loginType == NPAccount.LoginTypeGuest) {
            accountMenuLinkAccountDescription = localeManager.getString(R.string.npres_account_menu_link_account_guest);
        } else {
            accountMenuLinkAccountDescription = localeManager.getString(R.string.npres_account_menu_link_account_common);
        }
        accountMenuLinkAccountDesc.setText(accountMenuLinkAccountDescription);

    }

    public void setMembershipList(List<Integer> membershipList){
        ToyLog.d("setMembershipList :"+membershipList);
        // A null list leaves any buttons already shown untouched.
        if(membershipList == null) {
            ToyLog.d("membershipList is null");
            return;
        }

        // Only the list is cleared; views that an earlier call added to the icon layout stay, so
        // calling again appends more.
        accountButtonList.clear();
        for(int i = 0; i < membershipList.size(); i++)
        {
            Button button = createAccountButton(membershipList.get(i));
            // Types without a selector resource yield null and are skipped, so there can be fewer
            // buttons than entries.
            if(button != null) accountButtonList.add(button);
        }

        drawLinear();
    }

    private Button createAccountButton(int loginType) {
        Button button = null;

        LayoutInflater inflator = LayoutInflater.from(getContext());
        int resID = NPLoginUIUtil.getLoginSelectorResourceId(loginType);
        // -1 marks a login type with no selector background.
        if(resID != -1)
        {
             button = (Button) inflator.inflate(R.layout.nxp_login_select_view_button, null);
             button.setBackgroundResource(resID);
             button.setPadding(0, 0, 0, 0);
             button.setText(NPLoginUIUtil.getLoginButtonDisplayText(loginType));
             // The boxed login type travels with the button so the click handler can tell which
             // account was chosen.
             button.setTag(loginType);

             button.setOnClickListener(onSwallowClickListener);
        }

        return button;
    }

    // 생성된 버튼을 배치
    private void drawLinear()
    {
        // Example: with 4 or more buttons the scroll view is switched to scrollable; with 3 it
        // keeps whatever the layout set.
        if(accountButtonList.size() >= 4){
            NPScrollView scrollView = (NPScrollView) findViewById(R.id.account_menu_select_scrollview);
            scrollView.setScrollEnabled(true);
        }

        LinearLayout linkIconLayout = (LinearLayout) findViewById(R.id.account_menu_login_icon);
        for(int i = 0; i < accountButtonList.size(); i++)
        {
            linkIconLayout.addView(accountButtonList.get(i));
        }
    }

    /**
     * The null check covers layouts without the title image.
     */
    public void setTitleImageVisibility(int visibility){
        if(loginTitleImageView != null) loginTitleImageView.setVisibility(visibility);
    }
}
