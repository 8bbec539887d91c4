/*
 * Log tag made of "Cortex:" followed by the decoder SDK version.
 */
package com.lorrilix.util.scanner.provider

import com.quasavex.CDDecoder

val TAG = "Cortex:${CDDecoder.shared.sdkVersion()}"
