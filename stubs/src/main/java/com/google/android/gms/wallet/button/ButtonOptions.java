// Stand-in for Google Pay (com.google.android.gms.wallet), written for this project from its
// calls; it is not the library's code. Google Pay is never ready here and no payment is ever made.
package com.google.android.gms.wallet.button;

/** Appearance and allowed payment methods of the Google Pay button. */
public final class ButtonOptions {

    final int buttonTheme;
    final int buttonType;
    final int cornerRadius;
    final String allowedPaymentMethods;

    private ButtonOptions(Builder builder) {
        buttonTheme = builder.mButtonTheme;
        buttonType = builder.mButtonType;
        cornerRadius = builder.mCornerRadius;
        allowedPaymentMethods = builder.mAllowedPaymentMethods;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private int mButtonTheme;
        private int mButtonType;
        private int mCornerRadius;
        private String mAllowedPaymentMethods;

        private Builder() {
        }

        public Builder setButtonTheme(int buttonTheme) {
            mButtonTheme = buttonTheme;
            return this;
        }

        public Builder setButtonType(int buttonType) {
            mButtonType = buttonType;
            return this;
        }

        public Builder setCornerRadius(int cornerRadius) {
            mCornerRadius = cornerRadius;
            return this;
        }

        public Builder setAllowedPaymentMethods(String allowedPaymentMethods) {
            mAllowedPaymentMethods = allowedPaymentMethods;
            return this;
        }

        public ButtonOptions build() {
            return new ButtonOptions(this);
        }
    }
}
