// Stand-in for the commercial barcode decoder library imported as com.quasavex, written for this
// project from its calls; it is not the library's code. It has no licence: activation is always
// refused, so it never decodes anything.
package com.quasavex;

import java.util.HashMap;
import java.util.Map;

/** Per-symbology switches; they are recorded, though nothing is decoded without a licence. */
public final class CDSymbology {

    private static final Map<String, Boolean> ENABLED = new HashMap<>();

    private CDSymbology() {
    }

    public static final class Code128 {
        public static void setCode128(boolean enabled) {
            ENABLED.put("code128", enabled);
        }
    }

    public static final class QRCode {
        public static void setQR(boolean enabled) {
            ENABLED.put("qrCode", enabled);
        }
    }

    public static final class EAN13 {
        public static void setEAN13(boolean enabled) {
            ENABLED.put("ean13", enabled);
        }
    }

    public static final class EAN8 {
        public static void setEAN8(boolean enabled) {
            ENABLED.put("ean8", enabled);
        }
    }

    public static final class Interleaved2Of5 {
        public static void setInterleaved2of5(boolean enabled) {
            ENABLED.put("interleaved2of5", enabled);
        }
    }

    public static final class GS1Databar {
        public static void setGS1Databar(boolean enabled) {
            ENABLED.put("gs1Databar", enabled);
        }
    }

    public static final class Aztec {
        public static void setAztec(boolean enabled) {
            ENABLED.put("aztecCode", enabled);
        }
    }

    public static final class UPCA {
        public static void setUPCA(boolean enabled) {
            ENABLED.put("upca", enabled);
        }
    }

    public static final class UPCE {
        public static void setUPCE(boolean enabled) {
            ENABLED.put("upce", enabled);
        }
    }

    public static final class DataMatrix {
        public static void setDataMatrix(boolean enabled) {
            ENABLED.put("dataMatrix", enabled);
        }
    }
}
