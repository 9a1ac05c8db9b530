/*
 * Asks a yes/no agreement question about the item before the final purchase confirmation. Yes
 * opens NPFundsSettlementItemConfirmDialog on top with its back button shown. That dialog's
 * confirm forwards its result and dismisses this one; its close reports onClose and dismisses this
 * one; its back only logs and leaves this dialog showing. No reports SETTLEMENT_FUND_DISAGREE
 * through onComplete. The close button and a back press call onClose, and the back button calls
 * onCancel. The listener is used without a null check, so setResultListener must run before
 * interaction.
 */
package kr.co.callalin.toy.android.ui.etc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.callalin.core.locale.NXLocale;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToyTerm;
import com.callalin.core.toylog.ToyLog;
import com.callalin.npaccount.R;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.etc.view.NXPSettlementFundConfirmView;

public class NPSettlementFundConfirmDialog extends NPDialogBase {

    public static final String KEY_ITEM_NAME = "itemName";
    public static final String KEY_ITEM_PRICE = "itemPrice";

    public static final String TAG = "NPSettlementFundConfirmDialog";

    private String itemName;
    private String itemPrice;

    /**
     * Not shown here; it is only handed on to the item confirm dialog.
     */
    private List<NXToyTerm> policyTerms;

    private NPSettlementFundConfirmListener resultListener;

    public static NPSettlementFundConfirmDialog newInstance(Activity activity, String itemName, String itemPrice) {
        NPSettlementFundConfirmDialog dialog = new NPSettlementFundConfirmDialog();
        Bundle args = new Bundle();
        int theme = getToyDefaultTheme(activity);
        args.putInt("android:theme", theme);
        args.putString(KEY_ITEM_NAME, itemName);
        args.putString(KEY_ITEM_PRICE, itemPrice);

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View createView() {
        final NXPSettlementFundConfirmView view = (NXPSettlementFundConfirmView) View.inflate(applicationContext, R.layout.nxp_settlement_fund_confirm_view, null);

        itemName = getArguments().getString(KEY_ITEM_NAME);
        itemPrice = getArguments().getString(KEY_ITEM_PRICE);

        // Kept local because all string lookups in this dialog happen in createView.
        String localeCode = NXLocale.LOCALE.JA_JP.getLocaleCode();
        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(applicationContext);

        view.setTitle(localeManager.getString(R.string.npsettlementfund_minor_agree_title, localeCode));
        // itemName is passed as both the first and the second format argument.
        view.setDescriptionText(String.format(localeManager.getString(R.string.npsettlementfund_minor_agree_desc, localeCode), itemName, itemName));

        view.setYesButton(localeManager.getString(R.string.yes, localeCode), new NXClickListener() {
            @Override
            public void onSwallowClick(View v) {
                showSettlementFundItemConfirm();
            }
        });
        view.setNoButton(localeManager.getString(R.string.no, localeCode), new NXClickListener() {
            @Override
            public void onSwallowClick(View view) {
                // The disagree result goes through onComplete rather than onClose.
                // NPFundsSettlementDialog then forwards SETTLEMENT_FUND_DISAGREE to its caller
                // instead of a user cancel.
                NXToyResult result = new NXToyResult(NXToyErrorCode.SETTLEMENT_FUND_DISAGREE.getCode(), "Not agree", "Not agree");
                result.requestTag = NXToyRequestTag.GetPolicy.getValue();
                resultListener.onComplete(result);
                dismiss();
            }
        });
        view.setOnCloseButtonClickListener(new NXClickListener() {
            @Override
            public void onSwallowClick(View view) {
                // The close button shares the back-press path, so both end in onClose.
                onBackPressed();
            }
        });
        view.setOnBackButtonClickListener(new NXClickListener() {
            @Override
            protected void onSwallowClick(View view) {
                // NPFundsSettlementDialog only logs onCancel, so it stays open and the user can
                // change the birth date.
                resultListener.onCancel();
                dismiss();
            }
        });
        return view;
    }

    /**
     * A public entry point to the same close path as a back press.
     */
    public void onCloseBtnClick() {
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // NPFundsSettlementDialog answers onClose by reporting its own user-cancel result and
        // dismissing itself.
        resultListener.onClose();

    }

    public void setResultListener(NPSettlementFundConfirmListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setPolicyTerms(List<NXToyTerm> policyTerms) {
        // A null argument becomes an empty list before it is passed on.
        if (policyTerms != null) {
            this.policyTerms = policyTerms;
        } else {
            this.policyTerms = new ArrayList<>();
        }
    }

    private void showSettlementFundItemConfirm() {
        // true shows the back button, so the user can return to this agreement question.
        NPFundsSettlementItemConfirmDialog dialog = NPFundsSettlementItemConfirmDialog.newInstance(getActivity(), itemName, itemPrice, true);
        dialog.setResultListener(new NPFundsSettlementItemConfirmDialog.NPSettlementFundItemConfirmListener() {
            @Override
            public void onConfirm(NXToyResult result) {
                // The result is forwarded unchanged, then this dialog is dismissed, so both layers
                // close together.
                resultListener.onComplete(result);
                dismiss();
            }

            @Override
            public void onClose(NXToyResult nxToyResult) {
                // The child's cancel result is dropped. onClose takes no result, and
                // NPFundsSettlementDialog builds its own.
                resultListener.onClose();
                dismiss();
            }

            @Override
            public void onCancel() {
                // Only logs, so this dialog stays showing beneath the closed item dialog.
                ToyLog.d("On click back button - " + NPFundsSettlementItemConfirmDialog.TAG);
            }
        });
        dialog.setPolicyTerms(policyTerms);
        dialog.showDialog(getActivity(), NPFundsSettlementItemConfirmDialog.TAG);
    }

    public interface NPSettlementFundConfirmListener {
        void onComplete(NXToyResult result);

        void onClose();

        void onCancel();
    }
}
