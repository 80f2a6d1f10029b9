/*
 * Stand-in for fm.manager.VideoPlayerManager of the fm video player library (not served): holds the
 * one view that receives the player's events (MediaManager hands them to it on the main thread).
 */
package fm.manager;

import unnamed.VideoPlayerListener;

public class VideoPlayerManager {

    private static VideoPlayerListener sListener;

    public static void setListener(VideoPlayerListener listener) {
        sListener = listener;
    }

    public static VideoPlayerListener getListener() {
        return sListener;
    }
}
