/*
 * Wraps a Google Pay PaymentsClient bound to one Activity and serves two flows. isReadyToPay
 * parses a JSON request and checks Play services. It then reports through listeners on the
 * returned Task. loadPaymentData parses a JSON request, stores the callback and request code, and
 * hands the Task to AutoResolveHelper, which delivers the outcome as an Activity result. The host
 * must pass that result to onActivityResult, which sends it to the stored callback and then calls
 * reset. Only one payment request is tracked, because each successful loadPaymentData call
 * overwrites the stored callback and code.
 */
package com.alibaba.global.payment.googlepay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;

import app.bridge.ImageLoaderHolder;
import app.core.host.pay.res.StringIds;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

public class GooglePayHelper {

    public PaymentsClient paymentsClient;
    /**
     * Request code of the pending loadPaymentData call; -1 means none is pending, and
     * onActivityResult only matches positive codes, so -1 never matches.
     */
    public int requestCode = -1;
    public Activity activity;


    public GooglePayHelper(@NonNull Activity activity) {
        this.activity = activity;
        boolean isTesting = false;

        // The Wallet test environment is used only when the identity provider exists and its token
        // is exactly "TEST"; a null provider, a null token or any other token selects production.
        if (ImageLoaderHolder.identityProvider != null && (ImageLoaderHolder.identityProvider.getToken()!=null && ImageLoaderHolder.identityProvider.getToken().equals("TEST"))) {
            isTesting = true;
        }

        Wallet.WalletOptions options = null;
        if (isTesting) {
            options = new Wallet.WalletOptions.Builder()
                    .setEnvironment(WalletConstants.ENVIRONMENT_TEST)
                    .build();
        } else {
            options = new Wallet.WalletOptions.Builder()
                    .setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION)
                    .build();
        }
        // The environment is fixed for the life of this helper, so switching it needs a new
        // instance.
        paymentsClient = Wallet.getPaymentsClient(activity, options);
    }

    /**
     * <p>
     * <p>Determine the user's ability to pay with a payment method supported by your app.</p>
     */
    public Task<Boolean> isReadyToPay(String jso, final PaymentCallback<Boolean> callback) {
        // Empty JSON or a null callback returns null without any callback, so callers must
        // null-check the returned Task.
        if (TextUtils.isEmpty(jso) || callback == null) {
            return null;
        }
        try {
            GoogleApiAvailability api = GoogleApiAvailability.getInstance();
            // Unavailable Play services are reported as onError with a null exception, and no Task
            // is created.
            if (api.isGooglePlayServicesAvailable(activity) != ConnectionResult.SUCCESS) {
                callback.onError(null);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e);
            return null;
        }
        IsReadyToPayRequest request = IsReadyToPayRequest.fromJson(jso);
        Task<Boolean> task = paymentsClient.isReadyToPay(request);

        // Each listener is scoped to the activity, so the Tasks API drops it when the activity
        // stops and nothing fires afterwards.
        task.addOnCanceledListener(activity, new OnCanceledListener() {
            @Override
            public void onCanceled() {
                callback.onCancel();
            }
        });
        task.addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                // A failed or cancelled task also completes, so this check leaves those outcomes
                // to the failure and cancel listeners and avoids a double callback. onSuccess can
                // still receive false when the user cannot pay.
                if (task.isSuccessful()) {
                    callback.onSuccess(task.getResult());
                }
            }
        });
        task.addOnFailureListener(activity, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                callback.onError(e);
            }
        });
        return task;
    }

    /**
     * Callback of the pending loadPaymentData call; onActivityResult uses it and reset clears it.
     */
    public PaymentCallback<PaymentData> callback;

    /**
     * onActivityResult calls this after handling a matching result, so a repeated delivery of the
     * same code then returns false.
     */
    public void reset() {
        callback = null;
        requestCode = -1;
    }

    /**
     * Error passed to onError for an AutoResolveHelper.RESULT_ERROR result; its Status is null
     * when the result Intent was missing or could not be read.
     */
    public static class GooglePayException extends Exception {

        @Nullable
        private Status mStatus;

        public GooglePayException(@Nullable Status status) {
            mStatus = status;
        }

        @Nullable
        public Status getStatus() {
            return mStatus;
        }
    }

    /**
     * Returns true for a positive request code equal to the stored one, whatever the result code,
     * and then resets; any other code returns false so the host can handle it. Example: after
     * loadPaymentData(json, 42, cb), the call (42, RESULT_OK, data) with readable PaymentData
     * calls cb.onSuccess, and a second call with 42 returns false because requestCode is back to
     * -1.
     */
    public boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode > 0 && requestCode == this.requestCode) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    PaymentData paymentData = null;
                    if (data != null) {
                        try {
                            paymentData = PaymentData.getFromIntent(data);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    // RESULT_OK with no Intent or with unreadable data is reported as an error
                    // with a null exception.
                    if (callback != null) {
                        if (paymentData != null) {
                            callback.onSuccess(paymentData);
                        } else {
                            callback.onError(null);
                        }
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    if (callback != null) {
                        callback.onCancel();
                    }
                    break;
                case AutoResolveHelper.RESULT_ERROR:
                    Status status = null;
                    if (data != null) {
                        try {
                            status = AutoResolveHelper.getStatusFromIntent(data);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    if (callback != null) {
                        callback.onError(new GooglePayException(status));
                    }
                    break;
                // Unknown result codes call no callback but still clear the pending state below.
                default:
                    break;
            }
            reset();
            return true;
        }
        return false;
    }

    /**
     * PaymentData response object contains the payment information, as well as any additional
     * requested information, such as billing and shipping address.
     *
     * @param callback Use a callback to confirm the presence of a Google Pay API response.
     */
    public void loadPaymentData(String jso, int code, final PaymentCallback<PaymentData> callback) {
        // Empty JSON or a null callback does nothing, not even an error callback.
        if (!TextUtils.isEmpty(jso) && callback != null) {
            PaymentDataRequest request = null;
            try {
                request = PaymentDataRequest.fromJson(jso);
            } catch (Throwable e) {
            }
            // A request that fails to parse is reported at once and leaves any earlier pending
            // callback and code in place.
            if (request == null) {
                callback.onError(new Exception(activity.getResources().getString(StringIds.PAYMENT_DATA_ERROR)));
                return;
            }
            // These must be stored before the task is resolved, because onActivityResult matches
            // the returned code against them.
            this.callback = callback;
            this.requestCode = code;
            // Since loadPaymentData may show the UI asking the user to select a payment method, we use
            // AutoResolveHelper to wait for the user interaction to finish.
            Task<PaymentData> task = paymentsClient.loadPaymentData(request);
            AutoResolveHelper.resolveTask(task, activity, this.requestCode);
        }
    }

    /**
     * Receives the outcome of both flows; onError may get null, from unavailable Play services or
     * from a RESULT_OK result without readable payment data.
     */
    public interface PaymentCallback<T> {
        void onSuccess(T payment);

        void onCancel();

        void onError(Exception e);
    }
}
