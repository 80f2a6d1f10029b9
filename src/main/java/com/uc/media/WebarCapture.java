/*
 * Base for capture callbacks that receive frame payloads and forward them to the native object
 * held in nativeCapture. It also converts the display rotation to degrees, adjusted for mirroring
 * and a fixed offset.
 */
package com.uc.media;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

import org.chromium.base.annotations.JNINamespace;

import unnamed.EncryptedPayload;
import unnamed.ProcessUtils;
import unnamed.ResultCallback;

@JNINamespace("media::uc")
public abstract class WebarCapture implements ResultCallback {
    protected boolean mirrored;
    protected int rotationOffset;
    protected long nativeCapture;

    public void onFrame(EncryptedPayload frame) {
    }

    @Override
    public void onResult(Object value) {
        onFrame((EncryptedPayload) value);
    }

    /**
     * Example: device at 90, mirrored, offset 90 gives 360 - 90 = 270, plus 90 = 360, mod 360 = 0.
     * Java's % keeps the sign, so a negative offset that pushes the sum below zero gives a
     * negative result.
     */
    protected final int getDisplayRotation() {
        int displayRot = getDeviceRotation();
        if (mirrored) {
            displayRot = 360 - displayRot;
        }

        return (displayRot + rotationOffset) % 360;
    }

    public native void nativeOnI420FrameAvailableSync(long native_capture, byte[] data, int y_stride, int uv_stride, int width0, int height0, int width, int height, int rotation, long timestamp, int version, String checksum);

    /**
     * Maps the default display's rotation constant to 0, 90, 180 or 270; any other value counts as
     * 0.
     */
    protected static int getDeviceRotation() {
        Context context = ProcessUtils.getApplicationContext();

        int rot = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

        switch (rot) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            case Surface.ROTATION_0:
            default:
                return 0;
        }
    }
}
