package unnamed;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;

import com.uc.media.MediaPlayerParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The factory picks the player by stream type; the system player plays, pauses and seeks a local
 * file on android.media.MediaPlayer and reports each step to its listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerFactoryManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ConfigProvider noPlugins = (key, def) -> def;

    private MediaPlayerCore create(int streamType, boolean looping) {
        return MediaPlayerFactoryManager.createMediaPlayer(context, new MediaPlayerParams(7, streamType, "file:///a.mp4", looping, false), noPlugins);
    }

    @Test
    public void playerIsChosenByStreamType() {
        assertTrue(create(2, false) instanceof SystemMediaPlayer);
        assertTrue(create(1, true) instanceof SystemMediaPlayer);
        assertTrue(create(3, false) instanceof ExternalMediaPlayer);
        // no plugin factory is configured or embedded: the system player is the fallback
        assertTrue(create(1, false) instanceof SystemMediaPlayer);
        assertTrue(create(5, false) instanceof SystemMediaPlayer);
    }

    @Test
    public void systemPlayerPlaysPausesAndSeeksALocalFile() throws Exception {
        File file = new File(context.getFilesDir(), "unit1.mp4");
        file.createNewFile();
        Uri uri = Uri.fromFile(file);
        ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(context, uri),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        SystemMediaPlayer player = (SystemMediaPlayer) create(2, false);
        List<String> events = new ArrayList<>();
        player.addListener(new MediaPlayerListener() {
            public void onBufferingUpdate(MediaPlayerCore p, int percent) { }
            public void onCompletion(MediaPlayerCore p) { events.add("completion"); }
            public void onCustomEvent(MediaPlayerCore p, String event, int a1, int a2, Object data) { }
            public void onDataSourceSet(MediaPlayerCore p, DataSource ds) { events.add("source " + ds); }
            public boolean onError(MediaPlayerCore p, int what, int extra) { return false; }
            public void onPrepared(MediaPlayerCore p) { events.add("prepared"); }
            public void onSeekComplete(MediaPlayerCore p) { events.add("seeked"); }
            public void onStart(MediaPlayerCore p) { events.add("start"); }
            public void onStop(MediaPlayerCore p) { events.add("stop"); }
            public void onVideoSizeChanged(MediaPlayerCore p, int w, int h) { }
        });

        DataSource source = new DataSource();
        source.uri = uri;
        player.setDataSource(context, source);
        player.setSurface(new Surface(new SurfaceTexture(1)));
        player.prepareAsync();
        ShadowLooper.idleMainLooper();
        assertEquals(60000, player.duration);

        player.start();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        player.pause();
        assertEquals(10000, player.currentPosition);
        player.seekTo(42000);
        ShadowLooper.idleMainLooper();
        assertEquals(42000, player.currentPosition);
        player.seekTo(90000);   // past the end: dropped
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("source " + uri, "prepared", "start", "stop", "seeked"), events);
    }
}
