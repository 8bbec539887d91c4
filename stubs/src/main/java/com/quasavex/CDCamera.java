// Stand-in for the commercial barcode decoder library imported as com.quasavex, written for this
// project from its calls; it is not the library's code. It has no licence: activation is always
// refused, so it never decodes anything.
package com.quasavex;

import android.content.Context;
import android.view.View;

import com.quasavex.listeners.CDCameraDecodeListener;

/** The shared camera. No camera is opened: the preview is an empty view and nothing is decoded. */
public final class CDCamera {

    public static final CDCamera shared = new CDCamera();

    public enum CDCameraAPI { cameraX }

    public enum CDTorch { on, off }

    private View mPreview;
    private boolean mVideoCapturing;
    private CDTorch mTorch = CDTorch.off;
    private CDCameraDecodeListener mListener;

    private CDCamera() {
    }

    /** The preview view; the library takes no context, so the application's context is used. */
    public View startPreview() {
        if (mPreview == null) {
            mPreview = new View(applicationContext());
        }
        return mPreview;
    }

    public void stopPreview() {
        mPreview = null;
    }

    public void setCameraAPI(CDCameraAPI api) {
    }

    public void setTorch(CDTorch torch) {
        mTorch = torch;
    }

    public boolean getVideoCapturing() {
        return mVideoCapturing;
    }

    public void setVideoCapturing(boolean videoCapturing) {
        mVideoCapturing = videoCapturing;
    }

    /** Without a licence no frames are decoded, so the listener is kept but never called. */
    public void startCamera(CDCameraDecodeListener listener) {
        mListener = listener;
    }

    public void stopCamera() {
        mListener = null;
    }

    private static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application context for the camera preview", e);
        }
    }
}
