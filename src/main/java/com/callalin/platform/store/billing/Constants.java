/*
 * Defines the SDK's error codes as an enum that pairs a numeric code with a default message. It is
 * used to build Error objects and to map vendor error numbers through a converter the caller
 * supplies. Most codes sit in the 1000xx to 1004xx ranges, grouped by area, and a few sit in the
 * 24xxx and 29xxx ranges.
 */
package com.callalin.platform.store.billing;

public class Constants {

    /**
     * Codes are chosen by hand and are not contiguous; NexonStore copies getValue into Error.code,
     * so renumbering a constant changes what callbacks report.
     */
    public enum ErrorCode {
        /**
         * General errors, 100010 to 100014.
         */
        UnknownError(100010, "unknown error occurred"),
        NetworkError(100011, "network error occurred"),
        InternalParseError(100012, "internal parsing error"),
        ParameterInvalidError(100013, "parameter is invalid"),
        ServerResponseInvalidError(100014, "server response data is invalid"),

        /**
         * Store setup errors, 100050 to 100055; initialize reports StoreLibraryNotFound (100052)
         * when VendorHolder has no vendor.
         */
        StoreInitializeFailError(100050, "store can't initialize"),
        StoreUserSettingError(100051, "user key is not set in nexon store"),
        StoreLibraryNotFound(100052, "cannot find store library."),
        StoreNeedToUpdateError(100053, "please update OneStore service app"),
        StoreNeedToLogin(100054, "please login to OneStore to make purchase"),
        StoreNotSupportCountry(100055, "Purchase on unsupported item in the country was attempted."),

        /**
         * BreakPoint uses 100100 for a declined or cancelled debug prompt, and finish uses 100101
         * for an empty stamp token.
         */
        BillingInvalidTransactionStateError(100100, "the billing transaction state is not valid"),
        BillingParameterInvalidError(100101, "the billing parameter is invalid"),
        /**
         * The only code that simulatePromoPayment maps to the Canceled state.
         */
        BillingVendorPurchaseUserCancel(100200, "user canceled in store"),
        BillingItemNotVendorConsumedError(100201, "item not consumed at vendor yet"),

        /**
         * Vendor-side errors, 100300 to 100311, including the IAB not-initialized and in-progress
         * states; simulatePromoPayment returns 100301 for an unsupported store type.
         */
        BillingVendorError(100300, "error in store"),
        BillingVendorServiceUnavailableError(100301, "service unavailable in store"),
        BillingVendorUnavailableError(100302, "unavailable in store"),
        BillingVendorItemUnavailableError(100303, "item unavailable in store"),
        BillingVendorDeveloperError(100304, "developer error in store"),
        BillingVendorItemNotOwned(100305, "item not owned in store account"),
        BillingVendorAccountInvalidError(100306, "google account is invalid. relogin google account"),
        BillingVendorPaymentMethodError(100307, "Please try again after checking purchasability and payment method. (Contact OneStore)"),

        BillingSecurityError(100308, "Purchase was requested from the abnormal application"),
        BillingVendorUndefinedError(100309, "Undefined error. (Contact OneStore)"),
        BillingIabNotInitializedError(100310, "IAB not initialized"),
        BillingIabInProgressError(100311, "another IAB operation in progress"),

        /**
         * Vendor transaction, receipt and product-validation errors in the 1004xx range.
         */
        BillingVendorErrorUnknown(100400, "an unknown or unexpected error occurred"),
        BillingVendorErrorClientInvalid(100401, "the client is not allowed to perform the attempted action"),
        BillingVendorErrorPaymentInvalid(100402, "one of the payment parameters was not recognized by the Apple App Store"),
        BillingVendorErrorPaymentNotAllowed(100403, "the user is not allowed to authorize payments"),
        BillingVendorErrorProductNotAvailable(100404, "the requested product is not available in the store"),
        BillingVendorErrorInvalidTransactionState(100405, "the vendor transaction state is not valid"),
        BillingVendorNotFoundVendorTransaction(100406, "payment at vendor, could not find payment result"),
        BillingVendorTransactionFinishFailed(100407, "failed to finish vendor transaction"),
        BillingVendorFailedRefreshReceipt(100408, "failed to refresh receipt in app"),
        BillingVendorFailedValidateProductError(100409, "failed to validate product"),

        /**
         * Local inventory save, fetch, lookup and delete failures, 100420 to 100423.
         */
        BillingLocalInventorySaveFailed(100420, "failed to save transaction in local inventory"),
        BillingLocalInventoryFetchFailed(100421, "failed to fetch transaction in local inventory"),
        BillingLocalInventoryNotFoundTransaction(100422, "the transaction does not exist in local inventory"),
        BillingLocalInventoryDeleteFailed(100423, "failed to delete transaction in local inventory"),

        /**
         * These codes sit outside the 1000xx range; NeedToRestoreError tells the caller to run
         * Billing.restore.
         */
        NeedToRestoreError(24001, "need to restore. call the restore API"),
        AlreadyConsumedReceipt(24702, "already consumed receipt"),
        PurchaseCanceled(24703, "purchase canceled in receipt"),
        ExceedLimitPurchase(24705, "exceed limit of purchase"),
        NotFoundStampId(24706, "can not find stamp id"),
        NotFoundLimitCondition(24708, "can not find purchase condition"),
        InvalidTransactionFlow(29013, "transaction flow is invalid");

        private final int value;
        private final String message;

        private ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return this.value;
        }

        public String getMessage() {
            return this.message;
        }

        /**
         * Delegates entirely to the given converter, so each caller supplies its own mapping from
         * raw numbers; a null converter throws NullPointerException.
         */
        public static ErrorCode convertIABCodeToErrorCode(ConvertVendorCodeToErrorCode convertor, int vendorErrorCode) {
            return convertor.convertCode(vendorErrorCode);
        }

        /**
         * Turns a raw vendor error number into one of these constants.
         */
        public static interface ConvertVendorCodeToErrorCode {

            public ErrorCode convertCode(int vendorErrorCode);
        }
    }
}
