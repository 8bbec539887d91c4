// Stand-in for the commercial barcode decoder library imported as com.quasavex, written for this
// project from its calls; it is not the library's code. It has no licence: activation is always
// refused, so it never decodes anything.
package com.quasavex;

import android.os.Handler;
import android.os.Looper;

/** Licence activation. This stand-in makes no key and asks no server: every activation is refused. */
public final class CDLicense {

    public static final CDLicense shared = new CDLicense();

    public interface CDLicenseListener {
        void onActivationResult(CDLicenseResult result);
    }

    private String mCustomerId;

    private CDLicense() {
    }

    public void setCustomerID(String customerId) {
        mCustomerId = customerId;
    }

    /** Answers on the main thread, after the call returns, with the status expired. */
    public void activateLicense(String licenseKey, CDLicenseListener listener) {
        CDLicenseResult result = new CDLicenseResult(CDLicenseResult.CDLicenseStatus.expired,
                "No licence: the decoder stand-in never activates", null, null);
        new Handler(Looper.getMainLooper()).post(() -> listener.onActivationResult(result));
    }
}
