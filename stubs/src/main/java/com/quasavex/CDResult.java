// Stand-in for the commercial barcode decoder library imported as com.quasavex, written for this
// project from its calls; it is not the library's code. It has no licence: activation is always
// refused, so it never decodes anything.
package com.quasavex;

import android.graphics.PointF;

import java.util.List;

/** One decode result: its status, data, symbology name and corner points in preview coordinates. */
public final class CDResult {

    public enum CDDecodeStatus { noDecode }

    private final CDDecodeStatus mStatus;
    private final String mBarcodeData;
    private final String mSymbology;
    private final List<PointF> mPreviewCoordinates;

    CDResult(CDDecodeStatus status, String barcodeData, String symbology, List<PointF> previewCoordinates) {
        mStatus = status;
        mBarcodeData = barcodeData;
        mSymbology = symbology;
        mPreviewCoordinates = previewCoordinates;
    }

    public CDDecodeStatus getStatus() {
        return mStatus;
    }

    public String getBarcodeData() {
        return mBarcodeData;
    }

    public String getSymbology() {
        return mSymbology;
    }

    public List<PointF> getPreviewCoordinates() {
        return mPreviewCoordinates;
    }
}
