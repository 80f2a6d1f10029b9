/*
 * Adapts an external player object, reached only through reflection, to the AbstractMediaPlayer
 * contract. The constructor resolves the delegate's execute(String, int, int, Object) method once
 * and registers a listener with it through setListener. After that, each control call is encoded
 * as a command name, two ints and an object, and is forwarded through that method; commands that
 * need several values pack them into arrays. Base-class bookkeeping runs before the forward for
 * prepare, release and surface changes, and after it for pause and setDataSource.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;

import java.io.IOException;
import java.lang.reflect.Method;

class ReflectiveMediaPlayer extends AbstractMediaPlayer {
    /**
     * Created eagerly because the constructor hands it to the delegate's setListener before any
     * command is sent.
     */
    private Object delegateListener = new ReflectiveListener(this);
    private Object delegatePlayer;
    /**
     * Resolved once and reused for every forwarded command; it is never null after construction
     * succeeds.
     */
    private Method executeMethod;

    ReflectiveMediaPlayer(int playerId, boolean looping, Object proxyPlayer) {
        super(playerId, looping, proxyPlayer.toString());
        assert !(proxyPlayer instanceof MediaPlayerCore);
        // The delegate's runtime class decides playerType: 5 for the apollo implementation class,
        // 7 for anything else.
        if ("com.uc.media.plugins.apollo.MediaPlayerImpl".equals(proxyPlayer.getClass().getName())) {
            this.playerType = 5;
        } else {
            this.playerType = 7;
        }
        this.delegatePlayer = proxyPlayer;
        // every command is forwarded through the delegate's execute(String, int, int, Object)
        this.executeMethod = ReflectionUtils.findMethod(this.delegatePlayer, "execute", String.class, Integer.TYPE, Integer.TYPE, Object.class);
        if (this.executeMethod == null) {
            // The delegate cannot be driven without execute, so construction aborts instead of
            // leaving a player that would fail on every call.
            throw new RuntimeException(this.delegatePlayer + " must implement Object execute(String cmdID, int arg1, int arg2, Object obj)");
        }
        ReflectionUtils.invokeByName(Void.class, this.delegatePlayer, "setListener", new Class[]{Object.class}, new Object[]{this.delegateListener});
    }

    @Override
    public final int getCurrentPosition() {
        // The delegate may answer with an Integer or a Long; a Long is narrowed to int, and any
        // other result, including null, reads as position 0.
        Object value = ReflectionUtils.invokeMethod(Object.class, this.delegatePlayer, this.executeMethod, new Object[]{"getCurrentPosition", 0, 0, null});
        if (value instanceof Integer) {
            return ((Integer) value).intValue();
        }
        if (value instanceof Long) {
            return ((Long) value).intValue();
        }
        return 0;
    }

    @Override
    public final void setSurface(Surface surface) {
        // Re-sending the surface that is already set is ignored, and so is any surface change
        // after release.
        if (this.released || isSameSurface(this.surface, surface)) {
            return;
        }
        super.setSurface(surface);
        // When state is 5, the delegate is paused and onStop is reported before the swap, then
        // onStart and start follow once the new surface is attached.
        if (this.surface != null && this.state == 5) {
            ReflectionUtils.invokeMethod(Object.class, this.delegatePlayer, this.executeMethod, new Object[]{"pause", 0, 0, null});
            onStop(this);
        }
        ReflectionUtils.invokeMethod(Object.class, this.delegatePlayer, this.executeMethod, new Object[]{"setSurface", 0, 0, surface});
        this.surface = surface;
        if (this.surface != null && this.state == 5) {
            onStart(this);
            ReflectionUtils.invokeMethod(Object.class, this.delegatePlayer, this.executeMethod, new Object[]{"start", 0, 0, null});
        }
    }

    @Override
    public final void prepareAsync() {
        super.prepareAsync();
        ReflectionUtils.invokeMethod(Object.class, this.delegatePlayer, this.executeMethod, new Object[]{"prepareAsync", 0, 0, null});
    }

    @Override
    public final void release() {
        super.release();
        ReflectionUtils.invokeMethod(Object.class, this.delegatePlayer, this.executeMethod, new Object[]{"release", 0, 0, null});
    }

    @Override
    public final void setVolume(float leftVolume, float rightVolume) {
        // Both channel volumes travel together in the object argument as a Float array, left
        // first.
        ReflectionUtils.invokeMethod(Object.class, this.delegatePlayer, this.executeMethod, new Object[]{"setVolume", 0, 0, new Float[]{Float.valueOf(leftVolume), Float.valueOf(rightVolume)}});
    }

    @Override
    public final void start() {
        if (!canStart()) {
            return;
        }
        // Start is forwarded only when a surface is attached or the player is already released.
        if (this.delegatePlayer != null && (this.released || this.surface != null)) {
            ReflectionUtils.invokeMethod(Object.class, this.delegatePlayer, this.executeMethod, new Object[]{"start", 0, 0, null});
        }
    }

    @Override
    public final void pause() {
        ReflectionUtils.invokeMethod(Object.class, this.delegatePlayer, this.executeMethod, new Object[]{"pause", 0, 0, null});
        super.pause();
    }

    @Override
    public final void seekTo(long timeMs) {
        // Seeks closer than 500 ms are not forwarded. For example, a target of 10000 with position
        // 9700 is a 300 ms gap and is skipped, while 10600 is forwarded, narrowed to int in arg1.
        if (Math.abs(timeMs - this.currentPosition) >= 500) {
            MediaLogger.debug(this.tag, "seekTo " + timeMs + "/" + this.currentPosition + "/" + this.duration);
            ReflectionUtils.invokeMethod(Object.class, this.delegatePlayer, this.executeMethod, new Object[]{"seekTo", Integer.valueOf((int) timeMs), 0, null});
            return;
        }
        MediaLogger.warn(this.tag, "seekTo was ignored - want/current " + timeMs + "/" + this.currentPosition);
        // too close to the current position: report the seek as complete right away
        Handler h = new Handler();
        h.post(new SeekRetryTask(this));
    }

    @Override
    public final void setDataSource(Context context, DataSource dataSource) throws IOException {
        MediaLogger.info(this.tag, "setDataSource - " + dataSource);
        // A URI source is sent as [context, uri, headers-or-null]; a file source is sent as
        // [FileDescriptor, offset, length] with Long boxes.
        if (dataSource.uri != null) {
            if (dataSource.headers != null) {
                ReflectionUtils.invokeMethod(Object.class, this.delegatePlayer, this.executeMethod, new Object[]{"setDataSource", 0, 0, new Object[]{context, dataSource.uri, dataSource.headers}});
            } else {
                ReflectionUtils.invokeMethod(Object.class, this.delegatePlayer, this.executeMethod, new Object[]{"setDataSource", 0, 0, new Object[]{context, dataSource.uri, null}});
            }
        } else {
            ReflectionUtils.invokeMethod(Object.class, this.delegatePlayer, this.executeMethod, new Object[]{"setDataSource", 0, 0, new Object[]{dataSource.fileDescriptor.getFileDescriptor(), Long.valueOf(dataSource.offset), Long.valueOf(dataSource.length)}});
        }
        // Base bookkeeping runs only after the forward, so an exception from the delegate leaves
        // the base state untouched.
        super.setDataSource(context, dataSource);
    }

    @Override
    public final Object invoke(String cmdID, int arg1, int arg2, Object data) {
        // Generic escape hatch: any command name and arguments go to execute unchanged, and its
        // result is returned as is.
        return ReflectionUtils.invokeMethod(Object.class, this.delegatePlayer, this.executeMethod, new Object[]{cmdID, Integer.valueOf(arg1), Integer.valueOf(arg2), data});
    }
}
