/*
 * Runnable posted by ReflectiveMediaPlayer.seekTo that, when its Handler runs it, reports seek
 * completion through the player's own onSeekComplete.
 */
package unnamed;

final class SeekRetryTask implements Runnable {
    private final ReflectiveMediaPlayer player;

    @Override // java.lang.Runnable
    public final void run() {
        ReflectiveMediaPlayer reflectiveMediaPlayer = this.player;
        reflectiveMediaPlayer.onSeekComplete(reflectiveMediaPlayer);
    }

    SeekRetryTask(ReflectiveMediaPlayer player) {
        this.player = player;
    }
}
