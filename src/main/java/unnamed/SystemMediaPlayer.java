/*
 * Wraps Android's MediaPlayer behind the AbstractMediaPlayer contract and adds surface-driven
 * rebuilds, deferred seeks and an IO-error retry. Platform callbacks arrive through a weakly held
 * listener and are forwarded to the owner's on* methods, and data sources are applied through a
 * swappable opener strategy. When a new surface arrives after preparation, the platform player is
 * released with its position saved, then recreated, reopened and prepared again; onPrepared then
 * restores position and play state instead of reporting preparation twice. Releases run on a
 * low-priority handler thread, and the caller waits only until the surface has been detached.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.uc.media.MediaPlayerParams;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class SystemMediaPlayer extends AbstractMediaPlayer {
    /**
     * Strategy for feeding a source to the platform player. It starts as the default opener, is
     * switched to the header opener by the error fallback, and is reset to default on a final
     * error or when it rejects a new source.
     */
    private DataSourceOpener dataSourceOpener;
    private PlayerListener listener;
    private MediaPlayer player;
    /**
     * Pending or saved position in ms, -1 meaning none. seekTo and releasePlayer set it;
     * setDataSource and onSeekComplete clear it.
     */
    private int savedPosition = -1;

    public SystemMediaPlayer(MediaPlayerParams parameter) {
        super(parameter.playerId, parameter.looping, "SystemMediaPlayer");
        this.playerType = 2;
        this.dataSourceOpener = DefaultDataSourceOpener.INSTANCE;
        createPlayer();
    }

    private void createPlayer() {
        MediaLogger.debug(this.tag, "createImpl");
        this.player = new MediaPlayer();
        // 3 is AudioManager.STREAM_MUSIC; it is set before any source is applied.
        this.player.setAudioStreamType(3);
        // A fresh listener per platform player lets releasePlayer cut off one player's callbacks
        // without affecting its replacement.
        this.listener = new PlayerListener(this);
        this.player.setOnPreparedListener(this.listener);
        this.player.setOnCompletionListener(this.listener);
        this.player.setOnBufferingUpdateListener(this.listener);
        this.player.setOnSeekCompleteListener(this.listener);
        this.player.setOnVideoSizeChangedListener(this.listener);
        this.player.setOnErrorListener(this.listener);
    }

    private void releasePlayer() {
        if (this.player == null) {
            return;
        }
        // Position is read only from a prepared player, and only a positive value is kept. For
        // example, 12000 overwrites savedPosition, while 0 leaves any earlier pending seek in
        // place.
        if (this.prepared) {
            int currentPosition = this.player.getCurrentPosition();
            if (currentPosition > 0) {
                this.savedPosition = currentPosition;
                MediaLogger.debug(this.tag, "release MediaPlayer " + this.player + " - save current position " + this.savedPosition);
            }
        }
        MediaLogger.debug(this.tag, "release MediaPlayer " + this.player + " - state/prepared = " + MediaUtils.stateName(this.state) + "/" + this.prepared);
        // Clearing the weak reference makes late callbacks from the old player find no owner and
        // get dropped.
        this.listener.owner.clear();
        this.listener = null;
        // The platform release is handed off, so this returns once the surface is detached or
        // after 2 s, not when the release finishes.
        AsyncReleaser.releaseAsync(this.player);
        this.player = null;
        // The next player starts unprepared, so start, pause and seekTo stay inert until its
        // onPrepared.
        this.prepared = false;
    }

    @Override
    public final void release() {
        super.release();
        releasePlayer();
    }

    @Override
    public final void setSurface(Surface surface) {
        if (this.released || isSameSurface(this.surface, surface)) {
            return;
        }
        super.setSurface(surface);
        // A surface change from state 4 or higher rebuilds the player: the old one is released
        // with its position saved, and onStop is reported first when state is 5.
        if (this.surface != null && this.player != null && this.state >= 4) {
            if (this.state == 5) {
                onStop(this);
            }
            releasePlayer();
        }
        this.surface = surface;
        if (this.surface != null) {
            if (this.player == null) {
                // the player was released with the old surface: recreate it and reopen the media
                createPlayer();
                // Without a usable source, the new player is left idle; a later setDataSource will
                // open it.
                if (this.dataSource == null || !this.dataSource.isValid()) {
                    return;
                }
                if (this.state == 5) {
                    onStart(this);
                }
                try {
                    // Reuses the opener chosen earlier, so a header fallback stays in effect
                    // across surface rebuilds.
                    applyDataSource(this.context, this.dataSource);
                } catch (Throwable e) {
                    MediaLogger.info(this.tag, "reopen media on new surface exception", e);
                    // An exception while reopening is reported as MEDIA_ERROR_UNKNOWN with
                    // MEDIA_ERROR_IO, the same pair that triggers the header fallback in onError.
                    onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                    return;
                }
                // Below state 3 the source is only reapplied; preparing is left to a later
                // prepareAsync call.
                if (this.state < 3) {
                    return;
                }
                MediaLogger.debug(this.tag, "surface ready - prepareAsync");
                this.player.prepareAsync();
                return;
            }
            // An existing prepared player takes the new surface directly; an unprepared one gets
            // it in onPrepared instead.
            if (this.prepared) {
                this.player.setSurface(this.surface);
            }
            restorePlayback();
        }
    }

    /**
     * Reapplies savedPosition and the intended play state to a prepared player; it runs from
     * setSurface and from onPrepared after a rebuild.
     */
    private void restorePlayback() {
        if (!this.prepared) {
            if (this.state >= 4) {
                MediaLogger.debug(this.tag, "can't restore playback because of not prepared");
                return;
            }
            return;
        }
        if (this.released || this.surface != null) {
            // The saved position must lie within the duration. For example, 12000 with duration
            // 60000 seeks, but with duration -1 even 0 fails the check and no seek happens.
            if (this.savedPosition >= 0 && this.savedPosition <= this.duration) {
                MediaLogger.debug(this.tag, "restore playback - seekTo " + this.savedPosition);
                this.player.seekTo(this.savedPosition);
            }
        }
        if (this.state == 5) {
            if (this.released || this.surface != null) {
                MediaLogger.debug(this.tag, "restore playback");
                this.player.start();
                return;
            }
            MediaLogger.debug(this.tag, "can't restore playback because of surface not ready");
            // Without a surface, a player that should be playing is held paused instead of playing
            // without video.
            if (this.player.isPlaying()) {
                this.player.pause();
                return;
            }
            return;
        }
        if (this.player.isPlaying()) {
            this.player.pause();
        }
    }

    @Override
    public final void prepareAsync() {
        super.prepareAsync();
        // Base state is updated even when there is no platform player; the rebuild in setSurface
        // prepares later when state is 3 or higher.
        if (this.player != null) {
            this.player.prepareAsync();
        }
    }

    @Override
    public final int getCurrentPosition() {
        if (this.player != null) {
            return this.player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public final void setVolume(float leftVolume, float rightVolume) {
        if (this.player != null) {
            this.player.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public final void start() {
        if (!canStart()) {
            return;
        }
        // Start goes through only once the player is prepared and a surface is attached or the
        // player is already released.
        if (this.player != null && this.prepared && (this.released || this.surface != null)) {
            this.player.start();
        }
    }

    @Override
    public final void pause() {
        if (this.player != null && this.prepared && (this.released || this.surface != null)) {
            if (this.player.isPlaying()) {
                this.player.pause();
            } else {
                MediaLogger.debug(this.tag, "MediaPlayer isn't playing, pause ignored");
            }
        }
        // The base pause runs even when the platform call was skipped, so the intended state still
        // changes.
        super.pause();
    }

    @Override
    public final void seekTo(long timeMs) {
        // Stored before any checks, so a seek that cannot run now is kept for restorePlayback; an
        // out-of-range value stays stored but is checked again there.
        this.savedPosition = (int) timeMs;
        String reason = "surface not ready";
        if (this.player != null) {
            if (this.prepared) {
                if (this.released || this.surface != null) {
                    if (this.savedPosition >= 0 && this.savedPosition <= this.duration) {
                        MediaLogger.debug(this.tag, "seekTo " + this.savedPosition + "/" + this.currentPosition + "/" + this.duration);
                        this.player.seekTo(this.savedPosition);
                        return;
                    }
                    MediaLogger.warn(this.tag, "invalid seekTo position " + this.savedPosition + "/" + this.duration);
                    return;
                }
            } else {
                reason = "not prepared";
            }
        }
        // the position stays saved and is applied once playback can be restored
        MediaLogger.debug(this.tag, "seekTo " + this.savedPosition + " pending - " + reason);
    }

    @Override
    public final void setDataSource(Context context, DataSource dataSource) throws IOException {
        // The header opener accepts only sources with a URI and both User-Agent and Referer
        // headers, so any other source drops back to the default opener, which accepts everything.
        if (!this.dataSourceOpener.accepts(dataSource)) {
            this.dataSourceOpener = DefaultDataSourceOpener.INSTANCE;
        }
        applyDataSource(context, dataSource);
        // A new source discards any position saved for the previous one.
        this.savedPosition = -1;
        super.setDataSource(context, dataSource);
    }

    private void applyDataSource(Context context, DataSource dataSource) throws IOException {
        // Does nothing when the player is null, for example after release.
        if (this.player == null) {
            return;
        }
        MediaLogger.debug(this.tag, "setDataSource " + dataSource);
        this.dataSourceOpener.setDataSource(this.player, context, dataSource);
    }

    @Override
    public final Object invoke(String cmdID, int arg1, int arg2, Object data) {
        // Only setPlaybackRate is handled, it needs API 23 or higher and a Double argument, and
        // every command returns null.
        if ("setPlaybackRate".equals(cmdID)) {
            if (Build.VERSION.SDK_INT < 23) {
                MediaLogger.error(this.tag, cmdID + " is not supported under 6.0");
            } else if ((data instanceof Double) && this.player != null) {
                Double speed = (Double) data;
                try {
                    MediaLogger.debug(this.tag, "setPlaybackRate to " + speed);
                    // Speed is changed on a copy of the current PlaybackParams, so other playback
                    // settings are kept; failures are only logged.
                    this.player.setPlaybackParams(this.player.getPlaybackParams().setSpeed(speed.floatValue()));
                } catch (Throwable ex) {
                    MediaLogger.info(this.tag, "setPlaybackRate to " + speed + " exception", ex);
                }
            }
            return null;
        }
        return null;
    }

    @Override
    public final boolean onError(MediaPlayerCore mp, int what, int extra) {
        HeaderDataSourceOpener fall_back = null;
        // The retry applies only to MEDIA_ERROR_UNKNOWN with MEDIA_ERROR_IO at state 3, before
        // preparation, and when the header opener has not been tried yet, so it happens at most
        // once per failing open.
        if (what == 1 && extra == -1004 && this.state == 3 && !this.prepared && this.dataSourceOpener != HeaderDataSourceOpener.INSTANCE) {
            // below 5.0 the Referer header is folded into the User-Agent header and the media is opened again
            DataSource dataSource = this.dataSource;
            // Below API 21, and only when the source carries both User-Agent and Referer headers.
            if (Build.VERSION.SDK_INT < 21 && HeaderDataSourceOpener.hasRequiredHeaders(dataSource)) {
                // The header opener is created on first need and then shared by all instances.
                if (HeaderDataSourceOpener.INSTANCE == null) {
                    HeaderDataSourceOpener.INSTANCE = new HeaderDataSourceOpener();
                }
                fall_back = HeaderDataSourceOpener.INSTANCE;
            }
            if (fall_back != null) {
                MediaLogger.error(this.tag, "onError(1, -1004): File or network related operation errors. Use the IOErrorMediaPlayerOpener to open media");
            }
        }
        if (fall_back != null) {
            // Rebuilds the platform player with the header opener and prepares it again; returning
            // true tells the platform the error was handled, and the base onError is not called.
            this.dataSourceOpener = fall_back;
            try {
                releasePlayer();
                createPlayer();
                applyDataSource(this.context, this.dataSource);
                this.player.prepareAsync();
                return true;
            } catch (Throwable ex) {
                MediaLogger.info(this.tag, "try to open media again exception", ex);
            }
        }
        // Reached when there is no retry or the retry threw; the opener is reset so the next
        // source starts with the default one.
        this.state = -1;
        this.dataSourceOpener = DefaultDataSourceOpener.INSTANCE;
        boolean handled = super.onError(mp, what, extra);
        return handled;
    }

    @Override
    public final void onPrepared(MediaPlayerCore mp) {
        // The surface is attached only once preparation completes, which is why setSurface skips
        // it for unprepared players.
        if (!this.released && this.surface != null) {
            this.player.setSurface(this.surface);
        }
        this.prepared = true;
        this.videoWidth = this.player.getVideoWidth();
        this.videoHeight = this.player.getVideoHeight();
        this.duration = this.player.getDuration();
        // A duration of zero or less becomes -1, which makes the range checks in seekTo and
        // restorePlayback reject every saved position.
        if (this.duration <= 0) {
            this.duration = -1;
        }
        MediaLogger.info(this.tag, "onPrepared - width/height/duration = " + this.videoWidth + "/" + this.videoHeight + "/" + this.duration);
        // A state of 4 or higher means this preparation followed a surface rebuild, so playback is
        // restored and the base onPrepared is not notified a second time.
        if (this.state >= 4) {
            restorePlayback();
            return;
        }
        this.state = 4;
        super.onPrepared(this);
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayerCore mp, int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
        super.onVideoSizeChanged(this, width, height);
    }

    @Override
    public final void onSeekComplete(MediaPlayerCore mp) {
        super.onSeekComplete(mp);
        // Cleared after the base callback, so the completed target no longer counts as a pending
        // seek.
        this.savedPosition = -1;
    }

    /**
     * Forwards platform callbacks through a weak reference; releasePlayer clears that reference to
     * detach the listener from an old player.
     */
    static final class PlayerListener implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {
        /**
         * Counter for tag suffixes, giving listener tags such as tag@1 and tag@2.
         */
        private static int instanceCount = 1;
        private final String tag;
        WeakReference<SystemMediaPlayer> owner;

        PlayerListener(SystemMediaPlayer owner) {
            this.tag = owner.tag + "@" + instanceCount;
            instanceCount++;
            this.owner = new WeakReference<>(owner);
        }

        @Override // java.lang.Object
        protected final void finalize() throws Throwable {
            super.finalize();
            MediaLogger.debug(this.tag, "finalize");
        }

        @Override // android.media.MediaPlayer.OnBufferingUpdateListener
        public final void onBufferingUpdate(MediaPlayer mp, int percent) {
            SystemMediaPlayer owner = this.owner.get();
            if (owner == null) {
                return;
            }
            owner.onBufferingUpdate(owner, percent);
        }

        @Override // android.media.MediaPlayer.OnCompletionListener
        public final void onCompletion(MediaPlayer mp) {
            SystemMediaPlayer owner = this.owner.get();
            if (owner == null) {
                return;
            }
            owner.onCompletion(owner);
        }

        @Override // android.media.MediaPlayer.OnErrorListener
        public final boolean onError(MediaPlayer mp, int what, int extra) {
            SystemMediaPlayer owner = this.owner.get();
            if (owner == null) {
                MediaLogger.debug(this.tag, "ignore onError message(I have released) - " + MediaErrors.describe(what, extra));
                // Returning true marks the error as handled, so the platform does not go on to
                // call onCompletion for a released owner.
                return true;
            }
            return owner.onError(owner, what, extra);
        }

        @Override // android.media.MediaPlayer.OnPreparedListener
        public final void onPrepared(MediaPlayer mp) {
            SystemMediaPlayer owner = this.owner.get();
            if (owner == null) {
                MediaLogger.debug(this.tag, "ignore onPrepared message, I had released!");
            } else {
                owner.onPrepared(owner);
            }
        }

        @Override // android.media.MediaPlayer.OnSeekCompleteListener
        public final void onSeekComplete(MediaPlayer mp) {
            SystemMediaPlayer owner = this.owner.get();
            if (owner == null) {
                return;
            }
            owner.onSeekComplete(owner);
        }

        @Override // android.media.MediaPlayer.OnVideoSizeChangedListener
        public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            SystemMediaPlayer owner = this.owner.get();
            if (owner == null) {
                return;
            }
            // Reports the sizes read from the platform player rather than the callback's width and
            // height arguments.
            owner.onVideoSizeChanged(owner, mp.getVideoWidth(), mp.getVideoHeight());
        }
    }

    /**
     * Releases platform players on a background Handler thread, with the caller waiting only until
     * the surface has been detached.
     */
    static class AsyncReleaser extends Handler {
        private static String TAG = "examplemedia.SystemMediaPlayer.AsyncRelease";
        /**
         * Built when the class is initialized; it is null when the thread could not be created,
         * and releaseAsync then releases synchronously.
         */
        private static final AsyncReleaser handler = createReleaseThread();

        static void releaseAsync(MediaPlayer player) {
            Class<AsyncReleaser> releaserClz = AsyncReleaser.class;
            if (player == null) {
                return;
            }
            // Pausing and listener removal are best effort; any failure is ignored so that the
            // release still goes ahead.
            try {
                if (player.isPlaying()) {
                    player.pause();
                }
            } catch (Throwable th) {
            }
            try {
                player.setOnPreparedListener(null);
                player.setOnVideoSizeChangedListener(null);
                player.setOnCompletionListener(null);
                player.setOnErrorListener(null);
                player.setOnSeekCompleteListener(null);
                player.setOnBufferingUpdateListener(null);
                player.setOnInfoListener(null);
            } catch (Throwable th2) {
            }
            if (handler == null) {
                releaseNow(player, false);
                return;
            }
            // wait until the release thread has detached the surface, at most 2 seconds
            synchronized (releaserClz) {
                // The message is sent while the class monitor is held, and releaseNow has to take
                // that monitor to notify, so the notify cannot run before wait has released it.
                handler.obtainMessage(1, player).sendToTarget();
                try {
                    releaserClz.wait(2000L);
                } catch (Throwable e) {
                    MediaLogger.debug(TAG, "async release MediaPlayer exception", e);
                }
            }
        }

        private static void releaseNow(MediaPlayer player, boolean isInternalThread) {
            Class<AsyncReleaser> releaserClz = AsyncReleaser.class;
            MediaLogger.debug(TAG, "release(" + player + ") " + (isInternalThread ? "async" : "sync") + " ...");
            try {
                // The surface is detached before the notify, so the waiting caller may resume and
                // reuse the surface while the slower release continues on this thread.
                player.setSurface(null);
            } catch (Throwable ex) {
                MediaLogger.debug(TAG, player + " setSurface exception", ex);
            }
            // Only the background path notifies; the synchronous fallback has no waiter.
            if (isInternalThread) {
                synchronized (releaserClz) {
                    releaserClz.notify();
                }
            }
            try {
                player.release();
            } catch (Throwable ex2) {
                MediaLogger.debug(TAG, player + " release exception", ex2);
            }
            MediaLogger.debug(TAG, "release(" + player + ") done");
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            MediaPlayer player = null;
            // Only message 1 carrying a MediaPlayer triggers a release; any other message is
            // ignored.
            switch (msg.what) {
                case 1:
                    if (msg.obj instanceof MediaPlayer) {
                        player = (MediaPlayer) msg.obj;
                    }
                    if (player != null) {
                        releaseNow(player, true);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }

        private static AsyncReleaser createReleaseThread() {
            try {
                HandlerThread t = new HandlerThread(TAG);
                // Priority 1 is Thread.MIN_PRIORITY, so releases do not compete with playback
                // threads.
                t.setPriority(1);
                t.start();
                AsyncReleaser releaser = new AsyncReleaser(t.getLooper());
                return releaser;
            } catch (Throwable t2) {
                MediaLogger.debug(TAG, "create HandlerThread for async release MediaPlayer exception", t2);
                return null;
            }
        }

        private AsyncReleaser(Looper looper) {
            super(looper);
        }
    }

    static final class HeaderDataSourceOpener implements DataSourceOpener {
        static HeaderDataSourceOpener INSTANCE;

        /**
         * True only for a URI source whose non-empty header map contains both User-Agent and
         * Referer; null at any level gives false.
         */
        static boolean hasRequiredHeaders(DataSource dataSource) {
            return (dataSource == null || dataSource.uri == null || dataSource.headers == null || dataSource.headers.isEmpty() || !dataSource.headers.containsKey("User-Agent") || !dataSource.headers.containsKey("Referer")) ? false : true;
        }

        @Override
        public final boolean accepts(DataSource dataSource) {
            return hasRequiredHeaders(dataSource);
        }

        @Override
        public final void setDataSource(MediaPlayer player, Context context, DataSource dataSource) throws IOException {
            Map<String, String> headers = dataSource.headers;
            // Copies the map so the caller's headers stay untouched. For example, User-Agent "ua"
            // with Referer "ref" becomes one User-Agent value "ua\r\nReferer: ref", and the
            // Referer key is removed.
            if (headers.containsKey("Referer") && headers.containsKey("User-Agent")) {
                headers = new HashMap<>(headers);
                headers.put("User-Agent", new StringBuffer(headers.get("User-Agent")).append("\r\nReferer: ").append(headers.get("Referer")).toString());
                headers.remove("Referer");
            }
            player.setDataSource(context, dataSource.uri, headers);
        }
    }

    /**
     * Strategy SystemMediaPlayer uses to apply a DataSource to a platform player; accepts decides
     * whether the current strategy may keep handling a new source.
     */
    interface DataSourceOpener {
        boolean accepts(DataSource dataSource);

        void setDataSource(MediaPlayer player, Context context, DataSource dataSource) throws IOException;
    }

    static final class DefaultDataSourceOpener implements DataSourceOpener {
        /**
         * Shared stateless default; the private constructor keeps it as the only instance.
         */
        static DefaultDataSourceOpener INSTANCE = new DefaultDataSourceOpener();

        private DefaultDataSourceOpener() {
        }

        @Override
        public final boolean accepts(DataSource dataSource) {
            return true;
        }

        @Override
        public final void setDataSource(MediaPlayer player, Context context, DataSource dataSource) throws IOException {
            // A URI source passes its headers only when they are non-empty; without a URI, the
            // file descriptor with its offset and length is used, so such a source must carry one.
            if (dataSource.uri != null) {
                Map<String, String> headers = dataSource.headers;
                if (headers != null && !headers.isEmpty()) {
                    player.setDataSource(context, dataSource.uri, headers);
                    return;
                } else {
                    player.setDataSource(context, dataSource.uri);
                    return;
                }
            }
            player.setDataSource(dataSource.fileDescriptor.getFileDescriptor(), dataSource.offset, dataSource.length);
        }
    }
}
