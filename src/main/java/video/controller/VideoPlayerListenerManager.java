/*
 * Keeps two process-wide slots, standard and fullscreen, each holding a VideoPlayerListener only
 * through a weak reference, so a registered listener can still be garbage collected. The getters
 * then return null, as they do before any set call or after a null set.
 */
package video.controller;

import java.lang.ref.WeakReference;

import unnamed.VideoPlayerListener;

public class VideoPlayerListenerManager {
    private static WeakReference<VideoPlayerListener> sStandardListener;
    private static WeakReference<VideoPlayerListener> sFullscreenListener;

    public static VideoPlayerListener getStandardListener() {
        return sStandardListener == null ? null : sStandardListener.get();
    }

    public static VideoPlayerListener getFullscreenListener() {
        return sFullscreenListener == null ? null : sFullscreenListener.get();
    }

    public static void setStandardListener(VideoPlayerListener videoPlayerListener) {
        // A null argument clears the slot rather than wrapping null in a reference.
        if (videoPlayerListener == null) {
            sStandardListener = null;
        } else {
            sStandardListener = new WeakReference<>(videoPlayerListener);
        }
    }

    public static void setFullscreenListener(VideoPlayerListener videoPlayerListener) {
        if (videoPlayerListener == null) {
            sFullscreenListener = null;
        } else {
            sFullscreenListener = new WeakReference<>(videoPlayerListener);
        }
    }
}
