// Stand-in for the commercial barcode decoder library imported as com.quasavex, written for this
// project from its calls; it is not the library's code. It has no licence: activation is always
// refused, so it never decodes anything.
package com.quasavex;

/** Decoder settings; they are kept, but without a licence nothing is decoded. */
public final class CDDecoder {

    public static final CDDecoder shared = new CDDecoder();

    public enum CDImageSaving { disable }

    private int mTimeLimit;
    private CDImageSaving mImageSaving = CDImageSaving.disable;
    private boolean mMultiFrameDecoding;
    private boolean mDecoding;

    private CDDecoder() {
    }

    public String sdkVersion() {
        return "stand-in";
    }

    public void setTimeLimit(int timeLimit) {
        mTimeLimit = timeLimit;
    }

    public void setImageSaving(CDImageSaving imageSaving) {
        mImageSaving = imageSaving;
    }

    public void setMultiFrameDecoding(boolean enabled, Runnable completion) {
        mMultiFrameDecoding = enabled;
        if (completion != null) {
            completion.run();
        }
    }

    public void setDecoding(boolean decoding) {
        mDecoding = decoding;
    }
}
