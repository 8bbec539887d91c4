// Stand-in for Google Pay (com.google.android.gms.wallet), written for this project from its
// calls; it is not the library's code. Google Pay is never ready here and no payment is ever made.
package com.google.android.gms.wallet;

import android.app.Activity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Client for the readiness check and the payment sheet. */
public class PaymentsClient {

    private final boolean mReadyToPay;

    PaymentsClient(Activity activity, Wallet.WalletOptions options, boolean readyToPay) {
        mReadyToPay = readyToPay;
    }

    /**
     * Not ready: there are no Google Play services here, so the task fails with an ApiException
     * (API_NOT_CONNECTED) as it does on a device without them. Only a test may make it answer true.
     */
    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        if (mReadyToPay) {
            return Tasks.forResult(true);
        }
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED,
                "Google Pay is not available on this device")));
    }

    /** Never pays: the payment sheet is closed by the user without paying (status CANCELED). */
    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED,
                "The payment sheet was closed without paying")));
    }
}
