// Stand-in for the analytics SDK imported as com.adobe.marketing.mobile, written for this project
// from its calls; it is not the SDK's code. It sends and records nothing outward.
package com.adobe.marketing.mobile;

public enum MobilePrivacyStatus {
    OPT_IN,
    OPT_OUT,
    UNKNOWN
}
