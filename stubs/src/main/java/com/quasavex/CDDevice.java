// Stand-in for the commercial barcode decoder library imported as com.quasavex, written for this
// project from its calls; it is not the library's code. It has no licence: activation is always
// refused, so it never decodes anything.
package com.quasavex;

/** Device feedback settings of the decoder. */
public final class CDDevice {

    public static final CDDevice shared = new CDDevice();

    private boolean mAudio;
    private boolean mVibration;
    private int mBeep;

    private CDDevice() {
    }

    public void setAudio(boolean audio) {
        mAudio = audio;
    }

    public void setVibration(boolean vibration) {
        mVibration = vibration;
    }

    public void setBeep(int beep) {
        mBeep = beep;
    }

    public int getBeep() {
        return mBeep;
    }
}
