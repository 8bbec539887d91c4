// Stand-in for Google Pay (com.google.android.gms.wallet), written for this project from its
// calls; it is not the library's code. Google Pay is never ready here and no payment is ever made.
package com.google.android.gms.wallet;

import android.app.Activity;

/** Entry point for the payments client. */
public final class Wallet {

    private static boolean sReadyToPayForTests;

    private Wallet() {
    }

    public static PaymentsClient getPaymentsClient(Activity activity, WalletOptions options) {
        return new PaymentsClient(activity, options, sReadyToPayForTests);
    }

    /**
     * For tests only: makes isReadyToPay of clients created afterwards answer true, so a test can
     * reach the payment sheet, which this stand-in always closes as cancelled.
     */
    public static void setReadyToPayForTests(boolean ready) {
        sReadyToPayForTests = ready;
    }

    public static final class WalletOptions {
        final int environment;

        private WalletOptions(int environment) {
            this.environment = environment;
        }

        public static final class Builder {
            private int mEnvironment = WalletConstants.ENVIRONMENT_TEST;

            public Builder setEnvironment(int environment) {
                mEnvironment = environment;
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions(mEnvironment);
            }
        }
    }
}
