// Stand-in for the commercial barcode decoder library imported as com.quasavex, written for this
// project from its calls; it is not the library's code. It has no licence: activation is always
// refused, so it never decodes anything.
package com.quasavex;

/** Outcome of a licence activation. */
public final class CDLicenseResult {

    public enum CDLicenseStatus { activated, unknown, expired, invalid, networkIssue }

    private final CDLicenseStatus mStatus;
    private final String mMessage;
    private final String mExpirationDate;
    private final String mRawExpirationDate;

    CDLicenseResult(CDLicenseStatus status, String message, String expirationDate, String rawExpirationDate) {
        mStatus = status;
        mMessage = message;
        mExpirationDate = expirationDate;
        mRawExpirationDate = rawExpirationDate;
    }

    public CDLicenseStatus getStatus() {
        return mStatus;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getExpirationDate() {
        return mExpirationDate;
    }

    public String getRawExpirationDate() {
        return mRawExpirationDate;
    }
}
