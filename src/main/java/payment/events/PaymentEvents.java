/*
 * Turns the current app key into event-name strings for the payment pages, reading the shared
 * AppContextHolder.appKey field again on every call. Two groups of keys are recognised:
 * AEPayCashierDesk with its sub page, and Cashier with CashierDetail. Most key-dependent getters
 * pick one name per group and return the text "null" for any other or missing key. The remaining
 * getters ignore the key and return the fixed constants declared at the top. Nothing is cached, so
 * the next getter call sees any change to the app key.
 */
package payment.events;

import app.state.AppContextHolder;

import org.jetbrains.annotations.NotNull;

public final class PaymentEvents {

    /**
     * Fixed event names that are the same for every app key; the matching getters further down
     * return them unchanged.
     */
    @NotNull
    public static final String LAUNCH_PAGE_REQUEST = "LaunchUltronPageRequest";

    @NotNull
    public static final String LAUNCH_PAGE_REQUEST_SUCCESS = "LaunchUltronPageRequestSuccess";

    @NotNull
    public static final String PAYMENT_REQUEST = "paymentRequest";

    @NotNull
    public static final String PAYMENT_REQUEST_ERROR = "paymentRequestError";

    @NotNull
    public static final String PAY_NOW_DATA_POINT = "payNowDataPoint";

    @NotNull
    public static final String CACHE_CARD_SUCCESS = "CacheCardSuccess";

    @NotNull
    public static final String CACHE_CARD_ERROR = "CacheCardError";

    @NotNull
    public static final String DID_CLOSE_PAYMENT_PAGE = "DidClosePaymentPage";

    @NotNull
    public static final String ULTRON_RENDER_RESPONSE = "UltronRenderResponse";

    @NotNull
    public static final String ULTRON_ASYNC_RESPONSE = "UltronAsyncResponse";

    @NotNull
    public static final String ULTRON_ASYNC_SUB_PAGE_RESPONSE = "UltronAsyncSubPageResponse";

    @NotNull
    public static final String ULTRON_SUBMIT_RESPONSE = "UltronSubmitResponse";

    /**
     * Shared instance through which callers reach the getters; the class has no instance fields,
     * so every instance gives the same answers.
     */
    public static final PaymentEvents INSTANCE = new PaymentEvents();

    /**
     * Gives the page name for the current key: "frontCashier" for the two desk keys, and "cashier"
     * for Cashier and CashierDetail.
     */
    @NotNull
    public final String getCashierPage() {
        // The key is copied to a local once, so the null check and the switch test the same value
        // even if the shared field changes in between.
        String appKey = AppContextHolder.appKey;
        // A switch on a null String throws NullPointerException, so the null case is handled
        // first; it returns the four-letter text "null", never a null reference.
        if (appKey == null) return "null";
        // Matching is exact and case-sensitive: for example "cashier" or "Cashier " reaches the
        // default branch and yields "null".
        switch (appKey) {
            case "AEPayCashierDesk":
            case "AEPayCashierDeskSubPage":
                return "frontCashier";
            case "CashierDetail":
            case "Cashier":
                return "cashier";
            default:
                return "null";
        }
    }

    /**
     * Example: key "AEPayCashierDeskSubPage" gives "PrePaymentLaunchSubmitPayRequest", and key
     * "CashierDetail" gives "PaymentLaunchSubmitPayRequest".
     */
    public final String getLaunchSubmitPayRequest() {
        String appKey = AppContextHolder.appKey;
        if (appKey == null) return "null";
        switch (appKey) {
            case "AEPayCashierDesk":
            case "AEPayCashierDeskSubPage":
                return "PrePaymentLaunchSubmitPayRequest";
            case "CashierDetail":
            case "Cashier":
                return "PaymentLaunchSubmitPayRequest";
            default:
                return "null";
        }
    }

    /**
     * Uses the same key test as above; the desk keys get the "PrePayment" prefix and the cashier
     * keys get the "Payment" prefix.
     */
    public final String getTriggerAsyncRequest() {
        String appKey = AppContextHolder.appKey;
        if (appKey == null) return "null";
        switch (appKey) {
            case "AEPayCashierDesk":
            case "AEPayCashierDeskSubPage":
                return "PrePaymentTriggerAsyncRequest";
            case "CashierDetail":
            case "Cashier":
                return "PaymentTriggerAsyncRequest";
            default:
                return "null";
        }
    }

    /**
     * Paired with getAsyncRequestFail below: for a given key both names share the same prefix, for
     * example "PrePayment" for the desk keys.
     */
    public final String getAsyncRequestSuccess() {
        String appKey = AppContextHolder.appKey;
        if (appKey == null) return "null";
        switch (appKey) {
            case "AEPayCashierDesk":
            case "AEPayCashierDeskSubPage":
                return "PrePaymentAsyncRequestSuccess";
            case "CashierDetail":
            case "Cashier":
                return "PaymentAsyncRequestSuccess";
            default:
                return "null";
        }
    }

    public final String getAsyncRequestFail() {
        String appKey = AppContextHolder.appKey;
        if (appKey == null) return "null";
        switch (appKey) {
            case "AEPayCashierDesk":
            case "AEPayCashierDeskSubPage":
                return "PrePaymentAsyncRequestFail";
            case "CashierDetail":
            case "Cashier":
                return "PaymentAsyncRequestFail";
            default:
                return "null";
        }
    }

    /**
     * Under an unrecognised key every switch-based getter returns the same text "null", so the
     * returned names no longer differ between events.
     */
    public final String getSubmitValidateResult() {
        String appKey = AppContextHolder.appKey;
        if (appKey == null) return "null";
        switch (appKey) {
            case "AEPayCashierDesk":
            case "AEPayCashierDeskSubPage":
                return "PrePaymentSubmitValidateResult";
            case "CashierDetail":
            case "Cashier":
                return "PaymentSubmitValidateResult";
            default:
                return "null";
        }
    }

    public final String getSubmitCollectDataResult() {
        String appKey = AppContextHolder.appKey;
        if (appKey == null) return "null";
        switch (appKey) {
            case "AEPayCashierDesk":
            case "AEPayCashierDeskSubPage":
                return "PrePaymentSubmitCollectDataResult";
            case "CashierDetail":
            case "Cashier":
                return "PaymentSubmitCollectDataResult";
            default:
                return "null";
        }
    }

    /**
     * Desk keys give "PrePaymentSubmitPayRequestSuccess" and cashier keys give
     * "PaymentSubmitPayRequestSuccess"; the failure getter below mirrors this with "Fail".
     */
    public final String getSubmitPayRequestSuccess() {
        String appKey = AppContextHolder.appKey;
        if (appKey == null) return "null";
        switch (appKey) {
            case "AEPayCashierDesk":
            case "AEPayCashierDeskSubPage":
                return "PrePaymentSubmitPayRequestSuccess";
            case "CashierDetail":
            case "Cashier":
                return "PaymentSubmitPayRequestSuccess";
            default:
                return "null";
        }
    }

    public final String getSubmitPayRequestFail() {
        String appKey = AppContextHolder.appKey;
        if (appKey == null) return "null";
        switch (appKey) {
            case "AEPayCashierDesk":
            case "AEPayCashierDeskSubPage":
                return "PrePaymentSubmitPayRequestFail";
            case "CashierDetail":
            case "Cashier":
                return "PaymentSubmitPayRequestFail";
            default:
                return "null";
        }
    }

    /**
     * Unlike the other pairs, the desk-key name here does not start with "PrePayment": it is
     * "PaymentDidCloseFrontPayWithAlert".
     */
    public final String getDidClosePageWithAlert() {
        String appKey = AppContextHolder.appKey;
        if (appKey == null) return "null";
        switch (appKey) {
            case "AEPayCashierDesk":
            case "AEPayCashierDeskSubPage":
                return "PaymentDidCloseFrontPayWithAlert";
            case "CashierDetail":
            case "Cashier":
                return "PaymentDidClosePageWithAlert";
            default:
                return "null";
        }
    }

    /**
     * This getter and the other constant getters ignore the app key, so they return their name
     * even when the key is null or unknown.
     */
    public final String getRenderResponse() {
        return ULTRON_RENDER_RESPONSE;
    }

    public final String getAsyncResponse() {
        return ULTRON_ASYNC_RESPONSE;
    }

    public final String getAsyncSubPageResponse() {
        return ULTRON_ASYNC_SUB_PAGE_RESPONSE;
    }

    public final String getSubmitResponse() {
        return ULTRON_SUBMIT_RESPONSE;
    }

    public final String getDidClosePaymentPage() {
        return DID_CLOSE_PAYMENT_PAGE;
    }

    /**
     * For the cashier keys the name starts with "Second" rather than "Payment", and the same holds
     * for getClickPaymentMethod.
     */
    public final String getFormActionDone() {
        String appKey = AppContextHolder.appKey;
        if (appKey == null) return "null";
        switch (appKey) {
            case "AEPayCashierDesk":
            case "AEPayCashierDeskSubPage":
                return "PrePaymentMethodFormActionDone";
            case "CashierDetail":
            case "Cashier":
                return "SecondPaymentMethodFormActionDone";
            default:
                return "null";
        }
    }

    public final String getCacheCardSuccess() {
        return CACHE_CARD_SUCCESS;
    }

    public final String getCacheCardError() {
        return CACHE_CARD_ERROR;
    }

    public final String getPaymentRequest() {
        return PAYMENT_REQUEST;
    }

    public final String getPaymentRequestError() {
        return PAYMENT_REQUEST_ERROR;
    }

    public final String getPayNowDataPoint() {
        return PAY_NOW_DATA_POINT;
    }

    public final String getLaunchPageRequest() {
        return LAUNCH_PAGE_REQUEST;
    }

    public final String getLaunchPageRequestSuccess() {
        return LAUNCH_PAGE_REQUEST_SUCCESS;
    }

    /**
     * Example: key "Cashier" gives "SecondClickPaymentMethod", and a null key gives "null" before
     * the switch is reached.
     */
    public final String getClickPaymentMethod() {
        String appKey = AppContextHolder.appKey;
        if (appKey == null) return "null";
        switch (appKey) {
            case "AEPayCashierDesk":
            case "AEPayCashierDeskSubPage":
                return "PreClickPaymentMethod";
            case "CashierDetail":
            case "Cashier":
                return "SecondClickPaymentMethod";
            default:
                return "null";
        }
    }

    
    /**
     * Only the two desk keys have a name here; with no default branch, the cashier keys and every
     * other key fall out of the switch to the final return of "null".
     */
    public final String getPreClickConfirmButton() {
        String appKey = AppContextHolder.appKey;
        if (appKey == null) return "null";
        switch (appKey) {
            case "AEPayCashierDesk":
            case "AEPayCashierDeskSubPage":
                return "PreClickConfirmButton";
        }
        return "null";
    }
}
