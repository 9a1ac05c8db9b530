/*
 * Simulates a promo purchase through the store SDK's billing API and reports the outcome to an
 * NPListener as a billing result tagged with the BillingPayment request tag. If the store is not
 * yet initialized, it initializes it first and starts the simulation only after initialization
 * succeeds. An initialization error is reported to the listener instead. The payment callback
 * converts the transaction with makeBillingResult and then copies the transaction's error onto the
 * result's top-level error fields.
 */
package kr.co.callalin.toy.store;

import android.app.Activity;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.store.NexonStore;
import com.callalin.platform.store.billing.Billing;
import com.callalin.platform.store.billing.Transaction;
import com.callalin.platform.store.internal.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.callalin.npaccount.auth.result.NXToyBillingResult;
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingTransaction;
import kr.co.callalin.toy.listener.NPListener;

/**
 * SIMULATE PROMO PAYMENT
 */
public class TempPromoTest {

    /**
     * Passes the configured client id only when Utility.isNotEmpty accepts it; otherwise it falls
     * back to the initialize overload that takes no id.
     */
    private static void initializeNexonStore(Activity activity, NexonStore.InitializeCallback initializeCallback) {
        String clientId = NXPApplicationConfigManager.getInstance().getClientId();
        if(Utility.isNotEmpty(clientId)) {
            NexonStore.initialize(clientId, activity, initializeCallback);
        } else {
            NexonStore.initialize(activity, initializeCallback);
        }
    }

    /**
     * 프로모 결제를 시뮬레이션합니다.
     */
    public static void billingSimulatePromoPayment(Activity activity, String productId, NPListener listener) {

        ToyLog.d("Simulate Promo payment.", "productId", productId, "listener", listener);

        // Both paths below use this one callback, so results are shaped the same way whether the
        // store was already initialized or was initialized on demand.
        Billing.RequestPaymentCallback requestPaymentCallback = new Billing.RequestPaymentCallback() {
            @Override
            public void onRequestPaymentCompleted(Transaction transaction) {
                //결제 요청 콜백
                NXToyResult nxPToyResult = makeBillingResult(Arrays.asList(transaction));

                // When the transaction has no error, the top-level error fields keep the defaults
                // of the object built by makeBillingResult.
                com.callalin.platform.store.billing.Error error = transaction.getError();
                if(error != null) {
                    nxPToyResult.errorCode = error.getCode();
                    nxPToyResult.errorText = error.getMessage();
                    nxPToyResult.errorDetail = error.getDescription();
                }
                // The tag is set here because makeBillingResult does not set one.
                nxPToyResult.requestTag = NXToyRequestTag.BillingPayment.getValue();

                ToyLog.d("Simulate Promo payment result:"+ nxPToyResult);

                // With a null listener, the result is only logged.
                if(listener != null) {
                    listener.onResult(nxPToyResult);
                }
            }
        };

        if(NexonStore.isInitialized()) {
            Billing.simulatePromoPayment(activity, productId, requestPaymentCallback);
        } else {
            // On this path the simulation waits for the init callback, and no payment is attempted
            // when it reports an error.
            initializeNexonStore(activity, new NexonStore.InitializeCallback() {

                @Override
                public void onInitialized(NexonStore.Error error) {
                    if (error != null) {
                        ToyLog.d("NexonStore initialize failed error:"+ error);

                        if(listener != null) {
                            // The failure is reported as a billing result built from the store
                            // error's code, message and description, with the same BillingPayment
                            // tag as a payment result.
                            NXToyBillingResult nxPToyBillingResult = new NXToyBillingResult(error.code, error.message, error.description, NXToyRequestTag.BillingPayment.getValue());
                            listener.onResult(nxPToyBillingResult);
                        }
                    } else {
                        Billing.simulatePromoPayment(activity, productId, requestPaymentCallback);
                    }
                }
            });
        }
    }

    /**
     * Converts each store Transaction into an NXToyBillingTransaction in input order and stores
     * the list under result.billingTransactions. An empty input list yields an empty list.
     * Per-transaction errors are not copied to the top-level fields here.
     */
    public static NXToyResult makeBillingResult(List<Transaction> transactions) {
        NXToyBillingResult billingResult = new NXToyBillingResult();

        List<NXToyBillingTransaction> nxpBillingTransactions = new ArrayList<NXToyBillingTransaction>();

        for(Transaction transaction : transactions) {
            NXToyBillingTransaction billingTransaction = new NXToyBillingTransaction();

            // Each field is copied only when the source value is non-null, so a null leaves the
            // target's default in place. The state is mapped through its numeric value.
            if(transaction.getState() !=null) {
                billingTransaction.state = NXToyBillingTransaction.State.getStateFromValue(transaction.getState().getValue());
            }
            if(transaction.getProductId() !=null) {
                billingTransaction.productId = transaction.getProductId();
            }
            if(transaction.getStampId() !=null) {
                billingTransaction.stampId = transaction.getStampId();
            }
            if(transaction.getStampToken() !=null) {
                billingTransaction.stampToken = transaction.getStampToken();
            }
            if(transaction.getServicePayloadString() !=null) {
                billingTransaction.servicePayload = transaction.getServicePayloadString();
            }

            com.callalin.platform.store.billing.Error error = transaction.getError();
            if(error != null) {
                billingTransaction.error.code = error.getCode();
                billingTransaction.error.message = error.getMessage();
                billingTransaction.error.description = error.getDescription();
            }

            nxpBillingTransactions.add(billingTransaction);
        }

        billingResult.result.billingTransactions = nxpBillingTransactions;

        return billingResult;
    }
}
