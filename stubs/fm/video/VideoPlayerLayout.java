/*
 * Stand-in for fm.video.VideoPlayerLayout of the fm video player library (not served): the library's
 * player view; here only its static parts: the audio-focus listener (losing focus stops the shared
 * player, a short loss pauses it) and releaseAllVideos().
 */
package fm.video;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import fm.manager.MediaManager;

public class VideoPlayerLayout extends FrameLayout {

    public static AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = focusChange -> {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            releaseAllVideos();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT && MediaManager.instance().mediaPlayer.isPlaying()) {
            MediaManager.instance().mediaPlayer.pause();
        }
    };

    public VideoPlayerLayout(Context context) {
        super(context);
    }

    public VideoPlayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void releaseAllVideos() {
        MediaManager.instance().releaseMediaPlayer();
    }
}
