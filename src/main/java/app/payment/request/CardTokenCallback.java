/*
 * Delivers an exchanged card token, or a failure message, to callers.
 */
package app.payment.request;

/**
 * card token回调
 */
public interface CardTokenCallback {
    void onSuccess(String cardToken);
    void onFailure(String errorMsg);
}
