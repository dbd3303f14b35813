// Stand-in for Google Pay (com.google.android.gms.wallet.PaymentsClient): no wallet is set up here,
// so isReadyToPay answers false; a test may set readyToPay. loadPaymentData hands the request on
// to AutoResolveHelper, whose sheet answers only what a test delivers (else nothing is paid).
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;

public class PaymentsClient {
    public static boolean readyToPay = false;
    public final int environment;

    PaymentsClient(int environment) {
        this.environment = environment;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return new Task<>(readyToPay, null, false);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        return new Task<>(null, null, false);
    }
}
