package com.uc.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import unnamed.ActivityStateManager;
import unnamed.DataSource;
import webhost.MediaService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The renderer plays a local file through the media process's binder: create, source, surface,
 * prepare, start; it hears prepared and the position every 250 ms while playing; pause, seek,
 * isPlaying, release, destroy; a call for an unknown player is dropped; the host's pause and
 * resume reach the activity-state observers.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> heard = new CopyOnWriteArrayList<>();

    /** The renderer's side of the binder: what the service tells it. */
    private final IMediaPlayerCallback renderer = new IMediaPlayerCallback() {
        @Override
        public void invoke(int id, String methodName, int arg1, int arg2, ParcelableObject obj) {
            heard.add(id + " " + methodName + ("onCurrentPositionChanged".equals(methodName) ? " " + arg1 : ""));
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    };

    private void await(String event) throws InterruptedException {
        for (int i = 0; i < 250 && !heard.contains(event); i++) {
            Thread.sleep(20);
        }
        assertTrue(event + " in " + heard, heard.contains(event));
    }

    @Test
    public void rendererPlaysALocalFileThroughTheBinder() throws Exception {
        File file = new File(context.getFilesDir(), "lesson.mp4");
        file.createNewFile();
        Uri uri = Uri.fromFile(file);
        ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(context, uri), new ShadowMediaPlayer.MediaInfo(60000, 0));
        IBinder binder = Robolectric.buildService(MediaService.class).create().get().onBind(new Intent());
        IMediaPlayerService service = (IMediaPlayerService) binder.queryLocalInterface("com.uc.media.IMediaPlayerService");

        service.setCallback(renderer);
        service.createPlayer(new MediaPlayerParamsWrapper(new MediaPlayerParams(1, 2, uri.toString(), false, false)));
        DataSource source = new DataSource();
        source.uri = uri;
        service.setDataSource(1, new MediaPlayerDataSourceWrapper(source));
        service.setSurface(1, new SurfaceWrapper(new Surface(new SurfaceTexture(1))));
        service.prepareAsync(1);
        await("1 onPrepared");
        service.start(1);
        await("1 onCurrentPositionChanged 0");
        // the position thread sends the next tick after telling the renderer: the clock moves once it has
        Looper ticks = ShadowLooper.getAllLoopers().stream()
                .filter(looper -> "MediaPlayerPosition".equals(looper.getThread().getName())).findFirst().get();
        for (int position = 250; position <= 750; position += 250) {
            shadowOf(ticks).idle();
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            await("1 onCurrentPositionChanged " + position);
        }
        assertEquals(1, service.isPlaying(1));

        service.pause(1);
        await("1 onStop");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // paused: no more positions
        service.seekTo(1, 42000);
        await("1 onSeekComplete");
        assertEquals(0, service.isPlaying(1));
        service.release(1);
        service.destroy(1);
        // the destroyed player's id is unknown now: the call is dropped and isPlaying times out
        assertEquals(-1, service.isPlaying(1));
        assertEquals(List.of("1 onPrepared", "1 onStart", "1 onCurrentPositionChanged 0", "1 onCurrentPositionChanged 250",
                "1 onCurrentPositionChanged 500", "1 onCurrentPositionChanged 750", "1 onStop", "1 onSeekComplete"), heard);

        List<Object> states = new ArrayList<>();
        Observer observer = (o, paused) -> states.add(paused);
        ActivityStateManager.getInstance().addObserver(observer);
        service.onActivityPaused();
        service.onActivityPaused();
        service.onActivityResumed();
        ActivityStateManager.getInstance().deleteObserver(observer);
        assertEquals(List.of(true, false), states);
    }
}
