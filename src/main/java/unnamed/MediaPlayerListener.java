/*
 * Receives lifecycle, buffering, seek, size and custom-event notices from a MediaPlayerCore, each
 * carrying the reporting player; the system player's platform listener hands onError's boolean
 * back to Android's MediaPlayer.
 */
package unnamed;

public interface MediaPlayerListener {
    void onBufferingUpdate(MediaPlayerCore player, int percent);

    void onCompletion(MediaPlayerCore player);

    void onCustomEvent(MediaPlayerCore player, String event, int arg1, int arg2, Object data);

    void onDataSourceSet(MediaPlayerCore player, DataSource dataSource);

    boolean onError(MediaPlayerCore player, int what, int extra);

    void onPrepared(MediaPlayerCore player);

    void onSeekComplete(MediaPlayerCore player);

    void onStart(MediaPlayerCore player);

    void onStop(MediaPlayerCore player);

    void onVideoSizeChanged(MediaPlayerCore player, int width, int height);
}
