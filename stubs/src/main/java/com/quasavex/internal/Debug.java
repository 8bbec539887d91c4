// Stand-in for the commercial barcode decoder library imported as com.quasavex, written for this
// project from its calls; it is not the library's code. It has no licence: activation is always
// refused, so it never decodes anything.
package com.quasavex.internal;

/** Log level of the decoder. */
public final class Debug {

    public static int debugLevel;

    private Debug() {
    }
}
