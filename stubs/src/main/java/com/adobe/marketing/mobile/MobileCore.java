// Stand-in for the analytics SDK imported as com.adobe.marketing.mobile, written for this project
// from its calls; it is not the SDK's code. It sends and records nothing outward.
package com.adobe.marketing.mobile;

import android.app.Application;

import java.util.List;
import java.util.Map;

/**
 * SDK core. Configuration and the privacy status are kept in memory; tracking calls are dropped,
 * since nothing is sent anywhere.
 */
public final class MobileCore {

    private static Application sApplication;
    private static String sAppId;
    private static LoggingMode sLogLevel = LoggingMode.ERROR;
    private static MobilePrivacyStatus sPrivacyStatus = MobilePrivacyStatus.UNKNOWN;

    private MobileCore() {
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static void configureWithAppID(String appId) {
        sAppId = appId;
    }

    public static void setLogLevel(LoggingMode mode) {
        sLogLevel = mode;
    }

    /** Nothing is loaded; the completion is called at once. */
    public static void registerExtensions(List<Class<?>> extensions, AdobeCallback<Object> completion) {
        if (completion != null) {
            completion.call(null);
        }
    }

    public static void setPrivacyStatus(MobilePrivacyStatus status) {
        sPrivacyStatus = status;
    }

    public static void getPrivacyStatus(AdobeCallback<MobilePrivacyStatus> callback) {
        callback.call(sPrivacyStatus);
    }

    public static void trackAction(String action, Map<String, String> contextData) {
    }

    public static void trackState(String state, Map<String, String> contextData) {
    }
}
