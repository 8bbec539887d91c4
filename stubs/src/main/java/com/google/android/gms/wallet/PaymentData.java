// Stand-in for Google Pay (com.google.android.gms.wallet), written for this project from its
// calls; it is not the library's code. Google Pay is never ready here and no payment is ever made.
package com.google.android.gms.wallet;

import android.content.Intent;

/** Payment data in its JSON form, as carried by a successful payment sheet result. */
public final class PaymentData {

    static final String EXTRA_JSON = "com.google.android.gms.wallet.PaymentData.json";

    private final String mJson;

    private PaymentData(String json) {
        mJson = json;
    }

    /** The payment data of a result intent, or null when it carries none (as it never does here). */
    public static PaymentData getFromIntent(Intent data) {
        String json = data != null ? data.getStringExtra(EXTRA_JSON) : null;
        return json != null ? new PaymentData(json) : null;
    }

    public String toJson() {
        return mJson;
    }
}
