// Stand-in for Google Pay (com.google.android.gms.wallet), written for this project from its
// calls; it is not the library's code. Google Pay is never ready here and no payment is ever made.
package com.google.android.gms.wallet;

/** A readiness request in its JSON form. */
public final class IsReadyToPayRequest {

    private final String mJson;

    private IsReadyToPayRequest(String json) {
        mJson = json;
    }

    public static IsReadyToPayRequest fromJson(String json) {
        return new IsReadyToPayRequest(json);
    }
}
