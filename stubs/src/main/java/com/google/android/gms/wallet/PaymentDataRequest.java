// Stand-in for Google Pay (com.google.android.gms.wallet), written for this project from its
// calls; it is not the library's code. Google Pay is never ready here and no payment is ever made.
package com.google.android.gms.wallet;

/** A payment data request in its JSON form. */
public final class PaymentDataRequest {

    private final String mJson;

    private PaymentDataRequest(String json) {
        mJson = json;
    }

    public static PaymentDataRequest fromJson(String json) {
        return new PaymentDataRequest(json);
    }
}
