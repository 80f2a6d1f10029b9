/*
 * Runs media players for a remote client. Each binder call becomes a Message for PlayerHandler, so
 * player commands execute one at a time, in order, on the player thread. Only setSurface and
 * isPlaying block their caller, until the handler answers or a timeout passes. Player events come
 * back through listener and are reported to the client's callback. Started players sit in
 * playingPlayers; while that set is non-empty, PositionHandler polls their positions every 250 ms
 * on its own thread and reports them. Message code 11 destroys every player and stops both
 * threads.
 */
package com.uc.media;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.SparseArray;
import android.view.Surface;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import unnamed.ActivityStateManager;
import unnamed.DataSource;
import unnamed.AbstractMediaPlayer;
import unnamed.MediaLog;
import unnamed.ConfigProvider;
import unnamed.MediaPlayerCore;
import unnamed.MediaPlayerFactoryManager;
import unnamed.MediaPlayerListener;
import unnamed.ServiceMediaPlayerClient;

public class MediaPlayerServiceImpl extends IMediaPlayerService.Stub {
    private HandlerThread playerThread;
    private HandlerThread positionThread;
    private PlayerHandler playerHandler;
    private PositionHandler positionHandler;
    private Context context;
    private IMediaPlayerCallback callback;
    /**
     * Set true in the constructor and cleared by releasePlayers under the class monitor.
     */
    private boolean running;
    //  key -> playerId  value -> IMediaPlayer
    private SparseArray<AbstractMediaPlayer> players = new SparseArray<>();

    // 正在播放的播放器，访问时需要同步 lock
    private Set<AbstractMediaPlayer> playingPlayers = new HashSet<>();
    /**
     * Guards playingPlayers, which onStart and removePlayingPlayer change and the position thread
     * iterates.
     */
    private Object lock = new Object();
    // 缓存 position 的 map
    private SparseArray<Integer> positions = new SparseArray<>();

    /**
     * Runs every command on the player thread. It holds the service weakly, so a queued message
     * does not keep the service alive, and messages are dropped once the service is gone.
     */
    static final class PlayerHandler extends Handler {
        private WeakReference<MediaPlayerServiceImpl> implRef;

        PlayerHandler(Looper looper, MediaPlayerServiceImpl impl) {
            super(looper);
            implRef = new WeakReference<>(impl);
        }

        @Override
        public final void handleMessage(Message msg) {
            MediaPlayerServiceImpl impl = implRef.get();
            if (impl==null) {
                return;
            }
            // arg1 carries the player id for every code. Only code 0 (create) may find no player.
            // Any other code for an unknown or destroyed id is dropped. For codes 4 and 13 that
            // means returning before the notify, so the sender waits out its full timeout.
            AbstractMediaPlayer player = impl.players.get(msg.arg1);
            if (player == null && msg.what!=0) {
                return;
            }

            switch (msg.what) {
                case 0:
                    MediaPlayerParams params = (MediaPlayerParams) msg.obj;
                    // Forces autoStart on, whatever the client sent.
                    params.autoStart = true;
                    // The new player gets eventListener here and listener just below; it is keyed
                    // by params.playerId.
                    player = (AbstractMediaPlayer) MediaPlayerFactoryManager.createMediaPlayer(impl.context, params, impl.eventListener);

                    impl.players.append(params.playerId, player);
                    player.addListener(impl.listener);
                    MediaLog.info("ucmedia", "MPSI -- create " + player);
                    break;

                case 1:
                    DataSource dataSource = ((DataSource) msg.obj);
                    try {
                        player.setDataSource(impl.context, dataSource);
                    } catch (Exception e) {
                        logError("setDatasource", e);
                    }
                    break;

                case 2:
                    MediaLog.info("ucmedia", "MPSI -- start");
                    player.start();
                    break;

                case 3:
                    MediaLog.info("ucmedia", "MPSI -- prepareAsync");
                    player.prepareAsync();
                    break;

                case 5:
                    MediaLog.info("ucmedia", "MPSI -- pause");
                    player.pause();
                    break;

                case 6:
                    long position = (long) msg.obj;
                    MediaLog.info("ucmedia", "MPSI -- seekTo " + position);
                    player.seekTo(position);
                    // A seek takes the player out of the playing set, so its position reports stop
                    // until the next onStart puts it back.
                    impl.removePlayingPlayer(player);
                    break;

                case 7:
                    // Destroy removes the player from both structures first, so later messages for
                    // this id are dropped. Release (code 8) only calls release and leaves the
                    // player registered.
                    impl.players.remove(player.getId());
                    impl.removePlayingPlayer(player);

                    player.removeListener(impl.listener);
                    player.destroy();
                    break;

                case 8:
                    player.release();
                    break;

                case 4:
                    Surface surface = (Surface) msg.obj;
                    player.setSurface(surface);
                    MediaLog.info("ucmedia", "MPSI -- setSurface finished -- " + surface);
                    break;

                case 9:
                    float[] volume = (float[]) msg.obj;
                    player.setVolume(volume[0], volume[1]);
                    break;

                case 11:
                    // Destroys every player and quits both loopers; messages still queued or sent
                    // later are discarded.
                    impl.releasePlayers();
                    break;

                case 12:
                    Object[] obj = (Object[]) msg.obj;
                    MediaLog.info("ucmedia", "MPSI -- invoke " + obj[0]);
                    // The array layout comes from invoke(): methodName, oldLayoutStyle,
                    // newLayoutStyle, value.
                    player.invoke((String) obj[0], (int) obj[1], (int) obj[2], obj[3]);
                    break;

                case 13:
                    Integer[] isPlaying = (Integer[]) msg.obj;
                    // Writes into the caller's array in place; isPlaying reads slot 0 after it
                    // wakes.
                    isPlaying[0] = player.isPlaying() ? 1 : 0;
                    MediaLog.info("ucmedia", "MPSI -- isPlaying " + isPlaying[0]);
                    break;
            }

            // 唤醒在 sendMessageSync 中等待的线程
            if (msg.what == 4 || msg.what == 13) {
                // Wakes the thread blocked in sendMessageSync on this message. Both sides use the message's monitor.
                synchronized (msg) {
                    msg.notifyAll();
                }
            }
        }
    }

    /**
     * Polls on its own thread, so getCurrentPosition calls never queue behind player commands.
     */
    static final class PositionHandler extends Handler {
        private WeakReference<MediaPlayerServiceImpl> implRef;

        PositionHandler(Looper looper, MediaPlayerServiceImpl impl) {
            super(looper);
            implRef = new WeakReference<>(impl);
        }

        @Override
        public final void handleMessage(Message msg) {
            MediaPlayerServiceImpl impl = implRef.get();
            if (impl == null) {
                return;
            }

            if (msg.what == 10) {
                int position;
                // Cleared on each tick, so a player that has left the playing set is no longer
                // reported from the next tick on.
                impl.positions.clear();

                // Only the position reads run under lock. The client callbacks below run after the
                // lock is released, so they do not hold up onStart or removePlayingPlayer.
                synchronized (impl.lock) {
                    for (AbstractMediaPlayer player : impl.playingPlayers) {
                        position = player.getCurrentPosition();
                        impl.positions.append(player.getId(), position);
                    }
                }
                for (int i = 0, size = impl.positions.size(); i < size; ++i) {
                    int id = impl.positions.keyAt(i);
                    position = impl.positions.valueAt(i);
                    if (impl.callback != null) {
                        try {
                            impl.callback.invoke(id, "onCurrentPositionChanged", position, 0, new ParcelableObject());
                        } catch (Exception e) {
                            logError("onCurrentPositionChanged", e);
                        }
                    }
                }

                // 重新发送播放进度的消息
                if (impl.positionHandler != null) {
                    // Removing first keeps at most one tick pending. For example, two onStarts
                    // queue two ticks; the first tick removes the second and posts one delayed
                    // tick.
                    impl.positionHandler.removeMessages(10);
                    // Reschedules only if some player was polled. With an empty set the loop stops
                    // until the next onStart sends 10 again.
                    if (impl.positions.size() > 0) {
                        impl.positionHandler.sendMessageDelayed(impl.playerHandler.obtainMessage(10), 250L);
                    }
                }
            }
        }
    }

    /**
     * The sender holds the message's monitor from before sending until wait releases it, and the
     * handler must take the same monitor to notify. So the wake-up is not lost even if the handler
     * runs at once. wait returns after timeout ms if no notify comes, and an interrupt is logged;
     * in both cases the caller carries on.
     */
    private static void sendMessageSync(Message message, long timeout) {
        synchronized (message) {
            message.sendToTarget();
            try {
                message.wait(timeout);
            } catch (InterruptedException e) {
                logError("sendMessageSync " + message.what, e);
            }
        }
    }

    private static void logError(String msg, Exception e) {
        MediaLog.error("ucmedia", "MPSI -- " + msg + ", " + e);
    }

    /**
     * Cancels pending ticks only once the playing set becomes empty; removing one of several
     * playing players keeps the loop running. Removing a player not in the set changes nothing.
     */
    private synchronized void removePlayingPlayer(AbstractMediaPlayer player) {
        boolean isRemove = false;
        synchronized (lock) {
            playingPlayers.remove(player);
            if (playingPlayers.size() == 0 && positionHandler != null) {
                isRemove = true;
            }
        }

        MediaLog.info("ucmedia", "MPSI -- removePlayingMediaPlayer, remove: " + isRemove + " size: " + playingPlayers.size());
        if (isRemove) {
            positionHandler.removeMessages(10);
        }
    }

    /**
     * Handed to the factory for every created player.
     */
    private ConfigProvider eventListener = new ServiceMediaPlayerClient(this);

    /**
     * Passes each player's events to the callback under the listener method's name; a start puts
     * the player in the playing set and starts the position ticks, a stop or completion takes it
     * out.
     */
    private MediaPlayerListener listener = new MediaPlayerListener() {
        public void onBufferingUpdate(MediaPlayerCore player, int percent) { report(player, "onBufferingUpdate", percent, 0); }
        public void onCustomEvent(MediaPlayerCore player, String event, int arg1, int arg2, Object data) { report(player, event, arg1, arg2); }
        public void onDataSourceSet(MediaPlayerCore player, DataSource dataSource) { }
        public void onPrepared(MediaPlayerCore player) { report(player, "onPrepared", 0, 0); }
        public void onSeekComplete(MediaPlayerCore player) { report(player, "onSeekComplete", 0, 0); }
        public void onVideoSizeChanged(MediaPlayerCore player, int width, int height) { report(player, "onVideoSizeChanged", width, height); }

        public boolean onError(MediaPlayerCore player, int what, int extra) {
            report(player, "onError", what, extra);
            return true;
        }

        public void onCompletion(MediaPlayerCore player) {
            // The player leaves the playing set before the client hears onCompletion.
            removePlayingPlayer((AbstractMediaPlayer) player);
            report(player, "onCompletion", 0, 0);
        }

        public void onStart(MediaPlayerCore player) {
            report(player, "onStart", 0, 0);
            synchronized (lock) {
                playingPlayers.add((AbstractMediaPlayer) player);
            }
            // Starts the position loop; a duplicate pending tick is removed by the next tick.
            positionHandler.sendEmptyMessage(10);
        }

        public void onStop(MediaPlayerCore player) {
            removePlayingPlayer((AbstractMediaPlayer) player);
            report(player, "onStop", 0, 0);
        }
    };

    /**
     * Made by the service the core's media process runs: starts the player and position threads
     * and their handlers.
     */
    public MediaPlayerServiceImpl(Context context) {
        this.context = context;
        playerThread = new HandlerThread("MediaPlayerService");
        playerThread.start();
        positionThread = new HandlerThread("MediaPlayerPosition");
        positionThread.start();
        // The handlers need loopers, which exist only after each thread's start().
        playerHandler = new PlayerHandler(playerThread.getLooper(), this);
        positionHandler = new PositionHandler(positionThread.getLooper(), this);
        running = true;
    }

    /**
     * Sends the player's id, the event name, two ints and an empty ParcelableObject. With a null
     * callback the event is silently dropped, and any exception from the client is logged, not
     * thrown.
     */
    private void report(MediaPlayerCore player, String event, int arg1, int arg2) {
        if (callback != null) {
            try {
                callback.invoke(((AbstractMediaPlayer) player).getId(), event, arg1, arg2, new ParcelableObject());
            } catch (Exception e) {
                logError(event, e);
            }
        }
    }

    /**
     * Runs on the player thread through message 11. It ends by clearing running and notifying
     * under the class monitor, which wakes any thread waiting on MediaPlayerServiceImpl.class.
     */
    private void releasePlayers() {
        AbstractMediaPlayer player;
        for (int i = 0, size = players.size(); i < size; ++i) {
            player = players.get(players.keyAt(i));
            player.removeListener(listener);
            player.destroy();
        }
        players.clear();

        if (playerThread != null) {
            playerThread.quit();
        }

        if (positionThread != null) {
            positionThread.quit();
        }

        synchronized (MediaPlayerServiceImpl.class) {
            running = false;
            MediaPlayerServiceImpl.class.notifyAll();
        }
    }

    @Override
    public final void setCallback(IMediaPlayerCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void createPlayer(MediaPlayerParamsWrapper wrapper) throws RemoteException {
        // Returns before the player exists. Because messages run in order, a setDataSource or
        // start sent afterwards for the same id still finds it.
        MediaPlayerParams params = wrapper.params;
        playerHandler.obtainMessage(0, params.playerId, 0, params).sendToTarget();
    }

    @Override
    public final void setDataSource(int id, MediaPlayerDataSourceWrapper dataSource) throws RemoteException {
        playerHandler.obtainMessage(1, id, 0, dataSource.dataSource).sendToTarget();
    }

    @Override
    public final void setSurface(int id, SurfaceWrapper surface) {
        Surface s = surface.surface;
        MediaLog.info("ucmedia", "MPSI -- setSurface started -- " + s);

        long timeout = 2000;
        // A null surface waits at most 500 ms and a real one up to 2000 ms. Either way the call
        // returns after the timeout even if the player has not finished.
        if (s == null) {
            timeout = 500;
        }
        sendMessageSync(playerHandler.obtainMessage(4, id, 0, s), timeout);
    }

    @Override
    public final void start(int id) {
        playerHandler.obtainMessage(2, id, 0, null).sendToTarget();
    }

    @Override
    public final void pause(int id) {
        playerHandler.obtainMessage(5, id, 0, null).sendToTarget();
    }

    @Override
    public final void prepareAsync(int id) {
        playerHandler.obtainMessage(3, id, 0, null).sendToTarget();
    }

    @Override
    public final void seekTo(int id, long time) {
        playerHandler.obtainMessage(6, id, 0, time).sendToTarget();
    }

    @Override
    public final void setVolume(int id, float left, float right) {
        playerHandler.obtainMessage(9, id, 0, new float[]{left, right}).sendToTarget();
    }

    @Override
    public final void release(int id) {
        playerHandler.obtainMessage(8, id, 0, null).sendToTarget();
    }

    @Override
    public final void destroy(int id) {
        playerHandler.obtainMessage(7, id, 0, null).sendToTarget();
    }

    @Override
    public final void onActivityPaused() {
        MediaLog.info("ucmedia", "MPSI -- onActivityPaused");

        ActivityStateManager lifecycle = ActivityStateManager.getInstance();
        // Applies and notifies only a real change, so repeated pauses notify once;
        // onActivityResumed does the same in reverse.
        if (!lifecycle.paused) {
            lifecycle.paused = true;
            lifecycle.notifyStateChanged();
        }

    }

    @Override
    public final void onActivityResumed() {
        MediaLog.info("ucmedia", "MPSI -- onActivityResumed");

        ActivityStateManager lifecycle = ActivityStateManager.getInstance();
        if (lifecycle.paused) {
            lifecycle.paused = false;
            lifecycle.notifyStateChanged();
        }

    }

    @Override
    public final ParcelableObject invoke(int id, String methodName, int oldLayoutStyle, int newLayoutStyle, ParcelableObject obj) {
        playerHandler.obtainMessage(12, id, 0, new Object[]{methodName, oldLayoutStyle, newLayoutStyle, obj.value}).sendToTarget();
        return new ParcelableObject();
    }

    public static IMediaPlayerCallback getCallback(MediaPlayerServiceImpl service) {
        return service.callback;
    }

    @Override
    public final int isPlaying(int id) {
        // Stays -1 if the handler does not answer within 2000 ms, including for an unknown id.
        // Otherwise the result is 1 for playing and 0 for not playing.
        int isPlaying = -1;
        //noinspection MismatchedReadAndWriteOfArray
        Integer[] isPlayS = new Integer[]{isPlaying};
        sendMessageSync(playerHandler.obtainMessage(13, id, 0, isPlayS), 2000);

        MediaLog.info("ucmedia", "MPSI --  isPlaying return " + isPlayS[0]);
        return isPlayS[0];
    }
}
