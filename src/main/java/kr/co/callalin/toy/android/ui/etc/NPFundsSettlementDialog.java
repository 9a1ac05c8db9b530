/*
 * Collects a birth year and month for a purchase, asks the user to confirm them, and sends them to
 * the policy manager. The server's isSubscription value then picks the next dialog:
 * NPSettlementFundConfirmDialog for 0 or 2, or NPFundsSettlementItemConfirmDialog for 1. The date
 * picker fills currentYear and currentMonth and enables the confirm button. Confirm opens a yes/no
 * alert, and yes starts validatePolicy. Each finished outcome, from this dialog or from a child
 * dialog, passes through handleResult, which notifies resultListener and dismisses this dialog.
 * policyTerms is not shown here; it is only handed on to the child dialogs.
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
import com.callalin.core.util.NXToastUtil;
import com.callalin.npaccount.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.result.NXToyFundsSettlementPolicyResult;
import kr.co.callalin.npaccount.policy.NXPPolicyManager;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;
import kr.co.callalin.toy.android.ui.etc.view.NXPDatePickerView;
import kr.co.callalin.toy.android.ui.etc.view.NXPSettlementFundView;
import kr.co.callalin.toy.listener.NPListener;

public class NPFundsSettlementDialog extends NPDialogBase {

    /**
     * Argument keys written by newInsatnce and read back in createView.
     */
    public static final String KEY_ITEM_NAME = "itemName";
    public static final String KEY_ITEM_PRICE = "itemPrice";

    public static final String TAG = "NPFundsSettlementDialog";

    private String itemName;
    private String itemPrice;

    private NXToyLocaleManager localeManager;
    private String localeCode;

    /**
     * -1 means no date has been picked. onConfirm does nothing until the picker has set both
     * values to 1 or more.
     */
    private int currentYear = -1;
    private int currentMonth = -1;

    /**
     * Null until setPolicyTerms runs. The child dialogs replace a null list with an empty one.
     */
    private List<NXToyTerm> policyTerms;

    /**
     * May be null; handleResult checks it before use.
     */
    private NPListener resultListener;

    /**
     * Toy dialog의 primary 인스턴스 생성
     *
     * @param activity
     * @return dialog instance
     */
    public static NPFundsSettlementDialog newInsatnce(Activity activity, String itemName, String itemPrice) {
        NPFundsSettlementDialog dialog = new NPFundsSettlementDialog();
        Bundle args = new Bundle();
        int theme = getToyDefaultTheme(activity);
        // The item data travels in the arguments Bundle rather than in fields, so createView reads
        // it back from getArguments().
        args.putInt("android:theme", theme);
        args.putString(KEY_ITEM_NAME, itemName);
        args.putString(KEY_ITEM_PRICE, itemPrice);

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View createView() {
        final NXPSettlementFundView view = (NXPSettlementFundView) View.inflate(applicationContext, R.layout.nxp_settlement_fund_view, null);

        itemName = getArguments().getString(KEY_ITEM_NAME);
        itemPrice = getArguments().getString(KEY_ITEM_PRICE);
        // Every string lookup in this dialog uses this fixed JA_JP code, not the device locale.
        localeCode = NXLocale.LOCALE.JA_JP.getLocaleCode();

        localeManager = NXToyLocaleManager.getInstance(applicationContext);

        view.setTitle(localeManager.getString(R.string.npsettlementfund_title, localeCode));
        view.setDescriptionText(String.format(localeManager.getString(R.string.npsettlementfund_desc, localeCode), itemName));

        // Shared by every date picker opened from the birthday field, so the latest confirmed pick
        // replaces any earlier one.
        final NXPDatePickerView.NXPDatePcikerListener pcikerListener = new NXPDatePickerView.NXPDatePcikerListener() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm(int year, int month) {
                currentYear = year;
                currentMonth = month;

                // The year and month fill the birthday format string, for example 2005 and 3.
                String birthDay = String.format(localeManager.getString(R.string.npsettlementfund_birthday, localeCode), currentYear, currentMonth);
                view.setBirthDay(birthDay);
                // The confirm button is enabled only after a date has been picked.
                view.setConfirmButtonEnabled(true);
            }
        };

        view.setConfirmButton(localeManager.getString(R.string.confirm, localeCode), new NXClickListener() {
            @Override
            public void onSwallowClick(View v) {
                onConfirm();
            }
        });
        view.setOnBirthDayEditTextClickListener(new NXClickListener() {
            @Override
            public void onSwallowClick(View view) {
                // When getActivity returns null, tapping the field opens no picker.
                Activity context = getActivity();
                if (context != null) {
                    NXPDatePickerDialog dialog = NXPDatePickerDialog.newInstance(context);
                    dialog.setDatePickerListener(pcikerListener);
                    dialog.showDialog(context, "NXPDatePickerDialog");
                }
            }
        });

        view.setOnCloseButtonClickListener(new NXClickListener() {
            @Override
            public void onSwallowClick(View view) {
                onClose();
            }
        });

        return view;
    }

    /**
     * A back press is treated like the close button and reports a user cancel.
     */
    @Override
    public void onBackPressed() {
        onClose();
    }


    public void setResultListener(NPListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setPolicyTerms(List<NXToyTerm> policyTerms) {
        // A null argument becomes an empty list, so child dialogs never receive null from this
        // setter.
        if (policyTerms != null) {
            this.policyTerms = policyTerms;
        } else {
            this.policyTerms = new ArrayList<>();
        }
    }

    private void onConfirm() {
        // Guards against confirming before a date is picked, since both fields start at -1.
        if (currentYear < 1 || currentMonth < 1) {
            return;
        }

        String alertDescription = String.format(localeManager.getString(R.string.npsettlementfund_birthday_confirm_desc, localeCode), currentYear, currentMonth);
        NXPAlertDialog.Builder builder = new NXPAlertDialog.Builder(getActivity());
        builder.setMessage(alertDescription)
                .setPositiveButton(localeManager.getString(R.string.yes, localeCode), new NXClickListener() {
                    @Override
                    protected void onSwallowClick(View view) {
                        validatePolicy();
                    }
                })
                .setNegativeButton(localeManager.getString(R.string.no, localeCode), null);
        builder.show();
    }

    private void validatePolicy() {

        // Builds a zero-padded yyyyMM value; for example, 2005 and 3 become "200503". Locale.US
        // keeps the digits ASCII.
        String yearMonth = String.format(Locale.US, "%04d%02d", currentYear, currentMonth);
        // The progress dialog shown here is dismissed first in the callback, whatever the outcome.
        showProgressDialog();

        NXPPolicyManager.getInstance().putFundsSettlementPolicy(getActivity(), yearMonth, new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                dismissProgressDialog();

                if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    // The cast assumes that a successful result from putFundsSettlementPolicy is
                    // this subtype.
                    NXToyFundsSettlementPolicyResult getSettlementFundResult = (NXToyFundsSettlementPolicyResult) result;

                    // A value other than 0, 1 or 2 opens no dialog and reports nothing, so this
                    // dialog stays open.
                    switch (getSettlementFundResult.result.isSubscription) {
                        case 0:
                        case 2:
                            NPSettlementFundConfirmDialog dialog = NPSettlementFundConfirmDialog.newInstance(getActivity(), itemName, itemPrice);
                            dialog.setPolicyTerms(policyTerms);
                            // Child completion, including a disagree result, is forwarded through
                            // handleResult. Child close becomes this dialog's user-cancel result.
                            // Child back only logs, leaving this dialog open so the user can pick
                            // another date.
                            dialog.setResultListener(new NPSettlementFundConfirmDialog.NPSettlementFundConfirmListener() {
                                @Override
                                public void onComplete(NXToyResult result) {
                                    handleResult(result);
                                }

                                @Override
                                public void onClose() {
                                    NPFundsSettlementDialog.this.onClose();
                                }

                                @Override
                                public void onCancel() {
                                    ToyLog.d("On click back button - " + NPSettlementFundConfirmDialog.TAG);
                                }
                            });
                            dialog.showDialog(getActivity(), NPSettlementFundConfirmDialog.TAG);
                            break;

                        case 1:
                            showSettlementFundItemConfirm();
                            break;
                    }
                } else {
                    // On failure, the server's errorText is shown as a toast through
                    // runOnUiThread. This dialog is not dismissed, so the user can retry.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NXToastUtil.show(applicationContext, result.errorText, 0);
                        }
                    });
                }
            }
        });
    }

    private void showSettlementFundItemConfirm() {
        // true shows the back button in the item confirm dialog.
        NPFundsSettlementItemConfirmDialog dialog = NPFundsSettlementItemConfirmDialog.newInstance(getActivity(), itemName, itemPrice, true);
        // Confirm and close both forward the child's own result. onCancel does nothing, leaving
        // this dialog open.
        dialog.setResultListener(new NPFundsSettlementItemConfirmDialog.NPSettlementFundItemConfirmListener() {
            @Override
            public void onConfirm(NXToyResult result) {
                handleResult(result);
            }

            @Override
            public void onClose(NXToyResult result) {
                handleResult(result);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.setPolicyTerms(policyTerms);
        dialog.showDialog(getActivity(), NPFundsSettlementItemConfirmDialog.TAG);
    }

    /**
     * Builds the cancel result itself, with SETTLEMENT_FUND_USER_CANCELED, "user cancel" texts and
     * the GetPolicy tag, because no server call produced one.
     */
    private void onClose() {
        NXToyResult result = new NXToyResult();
        result.errorCode = NXToyErrorCode.SETTLEMENT_FUND_USER_CANCELED.getCode();
        result.errorText = "user cancel";
        result.errorDetail = "user cancel";
        result.requestTag = NXToyRequestTag.GetPolicy.getValue();
        handleResult(result);
    }

    private void handleResult(NXToyResult result) {
        // The listener is notified before dismiss, so it sees the result while this dialog is
        // still attached.
        if (resultListener != null) {
            resultListener.onResult(result);
        }
        dismiss();
    }
}
