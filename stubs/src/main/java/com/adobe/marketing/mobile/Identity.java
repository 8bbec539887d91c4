// Stand-in for the analytics SDK imported as com.adobe.marketing.mobile, written for this project
// from its calls; it is not the SDK's code. It sends and records nothing outward.
package com.adobe.marketing.mobile;

/** An SDK extension, named in MobileCore.registerExtensions. */
public final class Identity {

    public static final Class<?> EXTENSION = Identity.class;

    private Identity() {
    }
}
