// Stand-in for the commercial barcode decoder library imported as com.quasavex, written for this
// project from its calls; it is not the library's code. It has no licence: activation is always
// refused, so it never decodes anything.
package com.quasavex.listeners;

import com.quasavex.CDResult;

/** Receives the results of decoded camera frames. */
public interface CDCameraDecodeListener {
    void onDecode(CDResult[] results);
}
