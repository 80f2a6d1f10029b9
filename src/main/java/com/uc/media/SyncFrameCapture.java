/*
 * Receives frame payloads as a result callback. Payloads marked as sync frames are passed to the
 * native capture object, together with this object's stored frame geometry and the current display
 * rotation. formatMap is a fixed lookup from integer keys to format codes.
 */
package com.uc.media;

import android.util.SparseIntArray;

import org.chromium.base.annotations.JNINamespace;

import unnamed.EncryptedPayload;

@JNINamespace("media")
public class SyncFrameCapture extends WebarCapture {
    private static class FrameFormat {
        public static final int FORMAT_ONE = 1;
        public static final int FORMAT_TWO = 2;
        public static final int FORMAT_THREE = 3;
        public static final int FORMAT_FOUR = 4;

        private static final int[] VALUES = {
                FORMAT_ONE,
                FORMAT_TWO,
                FORMAT_THREE,
                FORMAT_FOUR
        };
    }

    ;

    /**
     * Filled once at class load. The keys are appended in ascending order, which
     * SparseIntArray.append accepts without a binary search.
     */
    private static final SparseIntArray formatMap = new SparseIntArray();

    static {
        formatMap.append(2850, FrameFormat.FORMAT_TWO);
        formatMap.append(2950, FrameFormat.FORMAT_FOUR);
        formatMap.append(4250, FrameFormat.FORMAT_THREE);
        formatMap.append(4600, 7);
        formatMap.append(5000, 5);
        formatMap.append(6000, 6);
        formatMap.append(7000, 8);
    }

    private int height;
    private int width;

    private int yStride;
    private int uvStride;
    private int cropHeight;
    private int cropWidth;

    private long timestamp;

    @Override
    public void onResult(Object value) {
        onFrame((EncryptedPayload) value);
    }

    @Override
    final public void onFrame(EncryptedPayload frame) {
        // A frame whose checksum field holds any other string is ignored.
        if (frame.checksum.equals("syncFrame")) {
            // Argument order must match the native signature. width and height fill its width0 and
            // height0, the crop sizes fill its width and height, and frame.key fills its checksum
            // parameter.
            nativeOnI420FrameAvailableSync(
                    nativeCapture,
                    frame.data,
                    yStride,
                    uvStride,
                    width,
                    height,
                    cropWidth,
                    cropHeight,
                    getDisplayRotation(),
                    timestamp, frame.version, frame.key);
        }
    }
}
