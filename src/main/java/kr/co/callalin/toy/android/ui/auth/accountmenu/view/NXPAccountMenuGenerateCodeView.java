/*
 * Shows a generated code for the user to enter on another device. initView localizes the title and
 * description and sends back and close clicks through one click filter. setMigrationCode splits
 * the code into four groups of four characters for display.
 */
package kr.co.callalin.toy.android.ui.auth.accountmenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.NXPLinearLayout;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.android.ui.auth.accountmenu.interfaces.NXPAccountMenuOnClickListener;

public class NXPAccountMenuGenerateCodeView extends NXPLinearLayout implements NXPAccountMenuOnClickListener
{
    private TextView receiveCodeLinkOtherDeviceDescription;
    private TextView receiveCodeLinkOtherDeviceCode;
    private View.OnClickListener buttonClickListener;
    private View.OnClickListener closeButtonClickListener;

    /**
     * Both listeners must be set before a click, since they are invoked directly. closeBtn goes to
     * the close listener and backBtn goes to buttonClickListener.
     */
    private NXClickListener onSwallowClickListener = new NXClickListener() {
        @Override
        protected void onSwallowClick(View v) {

            if(v.getId() == R.id.closeBtn)
                closeButtonClickListener.onClick(v);
            else
                buttonClickListener.onClick(v);
        }
    };


    public NXPAccountMenuGenerateCodeView(Context context) {
        super(context);
    }

    public NXPAccountMenuGenerateCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(getContext());

        TextView title = (TextView) findViewById(R.id.title);
        if(title != null) {
            title.setText(localeManager.getString(R.string.npres_account_menu_add_device_btn));
        }

        receiveCodeLinkOtherDeviceDescription = (TextView) findViewById(R.id.account_menu_receive_code_link_other_device_desc);
        if(receiveCodeLinkOtherDeviceDescription != null) {
            receiveCodeLinkOtherDeviceDescription.setText(localeManager.getString(R.string.npres_account_menu_link_other_device_code_desc));
        }

        // May be null if the layout lacks it, in which case setMigrationCode only builds the
        // string.
        receiveCodeLinkOtherDeviceCode = (TextView) findViewById(R.id.account_menu_receive_code_link_other_device);


        // 버튼클릭 추가.
        View backBtn = findViewById(R.id.backBtn);
        if(backBtn != null) backBtn.setOnClickListener(onSwallowClickListener);

        View closeBtn = findViewById(R.id.closeBtn);
        if(closeBtn != null) closeBtn.setOnClickListener(onSwallowClickListener);
    }

    public void setOnClickListener(View.OnClickListener buttonClickListener)
    {
        this.buttonClickListener = buttonClickListener;
    }

    @Override
    public void setCloseButtonClickListener(View.OnClickListener buttonClickListener) {
        this.closeButtonClickListener = buttonClickListener;
    }

    /**
     * Needs at least 16 characters, or substring throws StringIndexOutOfBoundsException;
     * characters past 16 are dropped. Example: "ABCD1234EFGH5678" shows as "ABCD 1234 EFGH 5678".
     */
    public void setMigrationCode(String migrationCode) {

        StringBuilder sb = new StringBuilder();
        sb.append(migrationCode.substring(0, 4));
        sb.append(" ");
        sb.append(migrationCode.substring(4, 8));
        sb.append(" ");
        sb.append(migrationCode.substring(8, 12));
        sb.append(" ");
        sb.append(migrationCode.substring(12, 16));

        String migrationCodeString = sb.toString();

        // The guard lets the layout omit the code view.
        if(receiveCodeLinkOtherDeviceCode != null)
            receiveCodeLinkOtherDeviceCode.setText(migrationCodeString);
    }
}
