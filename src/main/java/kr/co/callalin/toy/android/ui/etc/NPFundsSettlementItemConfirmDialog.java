/*
 * The final purchase confirmation. It shows the item name, the price and one tappable row per
 * policy term, and reports one of three outcomes to an NPSettlementFundItemConfirmListener. The
 * purchase button opens a yes/no alert; yes sends a result with code 0 through onConfirm and
 * dismisses. The close button and a back press send a SETTLEMENT_FUND_USER_CANCELED result through
 * onClose. The optional back button calls onCancel and dismisses. The listener is called without a
 * null check, so setResultListener must run before any button is used. setPolicyTerms must run
 * before the view is built for its terms to appear.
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
import com.callalin.npaccount.R;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.terms.NXPTermsManager;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;
import kr.co.callalin.toy.android.ui.etc.view.NXPSettlementFundItemConfirmView;

public class NPFundsSettlementItemConfirmDialog extends NPDialogBase {

    public static final String KEY_ITEM_NAME = "itemName";
    public static final String KEY_ITEM_PRICE = "itemPrice";
    /**
     * When this argument is absent it reads as false, and the back button gets no listener.
     */
    public static final String KEY_BACK_BUTTON_VISIBILITY = "backButtonVisibility";

    public static final String TAG = "NPFundsSettlementItemConfirmDialog";

    private String itemName;
    private String itemPrice;

    private NXToyLocaleManager localeManager;
    private String localeCode;

    /**
     * Read only in createView, so terms set after the view is built are not shown.
     */
    private List<NXToyTerm> policyTerms;
    private NPSettlementFundItemConfirmListener resultListener;

    public static NPFundsSettlementItemConfirmDialog newInstance(Activity activity, String itemName, String itemPrice, boolean backButtonVisibility) {
        NPFundsSettlementItemConfirmDialog dialog = new NPFundsSettlementItemConfirmDialog();
        Bundle args = new Bundle();
        int theme = getToyDefaultTheme(activity);
        args.putInt("android:theme", theme);
        args.putString(KEY_ITEM_NAME, itemName);
        args.putString(KEY_ITEM_PRICE, itemPrice);
        args.putBoolean(KEY_BACK_BUTTON_VISIBILITY, backButtonVisibility);

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View createView() {
        final NXPSettlementFundItemConfirmView view = (NXPSettlementFundItemConfirmView) View.inflate(applicationContext, R.layout.nxp_settlement_fund_item_confirm_view, null);

        itemName = getArguments().getString(KEY_ITEM_NAME);
        itemPrice = getArguments().getString(KEY_ITEM_PRICE);
        localeCode = NXLocale.LOCALE.JA_JP.getLocaleCode();
        localeManager = NXToyLocaleManager.getInstance(applicationContext);

        view.setTitle(localeManager.getString(R.string.npsettlementfund_item_confirm_title, localeCode));
        view.setItemNameText(String.format(localeManager.getString(R.string.npsettlementfund_item_confirm_name, localeCode), itemName));
        view.setItemPriceText(String.format(localeManager.getString(R.string.npsettlementfund_item_confirm_price, localeCode), itemPrice));

        // Null entries are skipped. Each remaining term adds a row with its title, and tapping the
        // row opens the term's detail by termID.
        if (policyTerms != null) {
            for (int i = 0; i < policyTerms.size(); i++) {
                // A final copy is kept so each click listener opens its own term.
                final NXToyTerm nxToyTerm = policyTerms.get(i);
                if (nxToyTerm != null) {
                    view.addTerm(nxToyTerm.title, new NXClickListener() {
                        @Override
                        protected void onSwallowClick(View view) {
                            NXPTermsManager.getInstance().showTermsDetail(
                                    getActivity(), nxToyTerm.termID);
                        }
                    });
                }
            }
        }

        view.setOnConfirmButton(localeManager.getString(R.string.npsettlementfund_item_purchase, localeCode), new NXClickListener() {
            @Override
            public void onSwallowClick(View v) {
                onConfirm();
            }
        });
        view.setOnCloseButtonClickListener(new NXClickListener() {
            @Override
            public void onSwallowClick(View view) {
                // The close button goes through onBackPressed, so closing and pressing back report
                // the same cancel result.
                onBackPressed();
            }
        });

        // The back button is made visible and given a listener only when the caller asked for it.
        if (getArguments().getBoolean(KEY_BACK_BUTTON_VISIBILITY, false)) {
            view.setBackButtonVisibility(View.VISIBLE);

            view.setOnBackButtonClickListener(new NXClickListener() {
                @Override
                protected void onSwallowClick(View view) {
                    // Both callers only log onCancel, so the dialog underneath stays open for the
                    // user.
                    resultListener.onCancel();
                    dismiss();
                }
            });
        }

        return view;
    }

    @Override
    public void onBackPressed() {
        // The code and GetPolicy tag match the cancel result NPFundsSettlementDialog builds in its
        // own onClose.
        NXToyResult result = new NXToyResult(NXToyErrorCode.SETTLEMENT_FUND_USER_CANCELED.getCode(), "user cancel", "user cancel");
        result.requestTag = NXToyRequestTag.GetPolicy.getValue();
        // The listener is told before the base back handling runs.
        resultListener.onClose(result);

        super.onBackPressed();
    }

    public void setResultListener(NPSettlementFundItemConfirmListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setPolicyTerms(List<NXToyTerm> policyTerms) {
        // Starts from an empty list and keeps the argument only when it is non-null, so
        // policyTerms is never null after this call.
        this.policyTerms = new ArrayList<>();
        if (policyTerms != null) {
            this.policyTerms = policyTerms;
        }
    }

    private void onConfirm() {
        NXPAlertDialog.Builder builder = new NXPAlertDialog.Builder(getActivity());
        // The format takes the item name first, then the price.
        builder.setMessage(
                String.format(localeManager.getString(R.string.npsettlementfund_item_confirm_desc, localeCode), itemName, itemPrice))
                .setPositiveButton(localeManager.getString(R.string.yes, localeCode), new NXClickListener() {
                    @Override
                    protected void onSwallowClick(View view) {
                        // Code 0 with empty texts. Both callers forward this result to their own
                        // listener unchanged.
                        NXToyResult result = new NXToyResult(0, "", "");
                        result.requestTag = NXToyRequestTag.GetPolicy.getValue();
                        resultListener.onConfirm(result);
                        dismiss();
                    }
                })
                .setNegativeButton(localeManager.getString(R.string.no, localeCode), null);
        builder.show();
    }

    /**
     * onConfirm and onClose each carry a result to forward. onCancel carries none and means the
     * user stepped back.
     */
    public interface NPSettlementFundItemConfirmListener {
        void onConfirm(NXToyResult result);

        void onClose(NXToyResult result);

        void onCancel();
    }
}
