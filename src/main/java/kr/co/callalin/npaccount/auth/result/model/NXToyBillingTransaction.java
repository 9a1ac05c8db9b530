/*
 * Billing transaction record: a State, product and stamp strings, a JSON payload string and a
 * nested NXToyBillingTransactionError. Every field is initialized, so a fresh instance has no null
 * fields.
 */
package kr.co.callalin.npaccount.auth.result.model;

import com.google.gson.annotations.SerializedName;
import com.callalin.core.requestpostman.result.NXClassInfo;

public class NXToyBillingTransaction extends NXClassInfo {
    public enum State {
        @SerializedName("0")
        Initialized(0),
        @SerializedName("2")
        PromotionInitialized(2),
        @SerializedName("3")
        RecoverInitailzed(3),
        @SerializedName("5")
        VendorChecked(5),
        @SerializedName("10")
        Issued(10),
        @SerializedName("15")
        VendorPurchased(15),
        @SerializedName("20")
        Purchased(20),
        @SerializedName("30")
        Consumed(30),
        @SerializedName("35")
        PaymentCompleted(35),
        @SerializedName("40")
        Verified(40),
        @SerializedName("50")
        Finished(50),
        @SerializedName("93")
        Canceled(93),
        @SerializedName("99")
        Failed(99);

        private final int value;

        State(int i) {
            this.value = i;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Maps an int code back to its constant through explicit cases. The starting Initialized
         * value is overwritten on every path, so a code with no case, such as 1 or 100, returns
         * null rather than Initialized, and callers must check for null.
         */
        public static State getStateFromValue(int value) {
            State result = Initialized;

            switch (value) {
                case 0:
                    result = Initialized;
                    break;
                case 2:
                    result = PromotionInitialized;
                    break;
                case 3:
                    result = RecoverInitailzed;
                    break;
                case 5:
                    result = VendorChecked;
                    break;
                case 10:
                    result = Issued;
                    break;
                case 15:
                    result = VendorPurchased;
                    break;
                case 20:
                    result = Purchased;
                    break;
                case 30:
                    result = Consumed;
                    break;
                case 35:
                    result = PaymentCompleted;
                    break;
                case 40:
                    result = Verified;
                    break;
                case 50:
                    result = Finished;
                    break;
                case 93:
                    result = Canceled;
                    break;
                case 99:
                    result = Failed;
                    break;
                default:
                    result = null;
            }
            return result;
        }
    }

    /**
     * Starts at Initialized, code 0.
     */
    public State state = State.Initialized;
    public String productId = "";
    public String stampId = "";
    public String stampToken = "";
    /**
     * Starts as empty JSON object text.
     */
    public String servicePayload = "{}";

    /**
     * Created eagerly, so error.code reads 0 and its strings read empty until they are set.
     */
    public NXToyBillingTransactionError error = new NXToyBillingTransactionError();
}
