/*
 * Stand-in for the player object of the fm video player library (fm.*, not served): Android's
 * MediaPlayer, with the library's seekTo(long) in milliseconds.
 */
package fm.manager;

import android.media.MediaPlayer;

public class VideoMediaPlayer extends MediaPlayer {

    public void seekTo(long msec) {
        seekTo((int) msec);
    }
}
