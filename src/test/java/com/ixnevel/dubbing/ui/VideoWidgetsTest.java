package com.ixnevel.dubbing.ui;

import android.view.View;
import android.widget.SeekBar;

import com.galnerex.caidou.AppTestBase;
import com.ixnevel.dubbing.widget.MiniVideoView;
import com.ixnevel.mod_dub.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

import fm.manager.MediaManager;
import unnamed.VideoEntity;
import video.controller.VideoPlayerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video widgets over the player stand-in: MiniVideoView where the dubbing description places it,
 * VideoPlayerView with its play/pause button and seek bar, on a local video.
 */
public class VideoWidgetsTest extends AppTestBase {

    @Test
    public void miniVideoViewPlaysPausesAndSeeksTheTaskVideo() throws Exception {
        DubbingJobsTest.signedInStudent();
        DubbingDescActivity desc = DubbingJobsTest.openDescription("9004");
        MiniVideoView video = desc.findViewById(R.id.mini_video_view);

        assertTrue(MediaManager.instance().mediaPlayer.isPlaying());
        video.videoStop();
        assertFalse(MediaManager.instance().mediaPlayer.isPlaying());
        video.seekTo(2500);
        idle();
        assertEquals(2500, MediaManager.instance().mediaPlayer.getCurrentPosition());
        assertEquals(View.GONE, video.findViewById(R.id.cover).getVisibility());
    }

    @Test
    public void videoPlayerViewPlaysPausesAndSeeksALocalVideo() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        android.support.v7.app.AppCompatActivity host = launch(android.support.v7.app.AppCompatActivity.class);
        VideoPlayerView player = new VideoPlayerView(host, null);
        VideoEntity entity = new VideoEntity();
        entity.url = new File(DubbingJobsTest.SEED_FILES, "hello.mp4").getAbsolutePath();
        player.setVideoEntity(entity);
        host.addContentView(player, new android.view.ViewGroup.LayoutParams(640, 360));

        player.findViewById(R.id.video_play).performClick();
        idle();
        assertTrue(MediaManager.instance().mediaPlayer.isPlaying());

        player.findViewById(R.id.video_play).performClick();
        assertFalse(MediaManager.instance().mediaPlayer.isPlaying());

        SeekBar seek = player.findViewById(R.id.video_seek);
        seek.setProgress(500);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        idle();
        assertEquals(3000, MediaManager.instance().mediaPlayer.getCurrentPosition());

        // a tap on the video hides the bars
        player.findViewById(VideoPlayerView.TEXTURE_VIEW_ID).performClick();
        assertEquals(View.GONE, ((View) seek.getParent()).getVisibility());
    }

    @Test
    public void videoPlayerViewMadeFromItsContextAlonePlaysALocalVideo() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        android.support.v7.app.AppCompatActivity host = launch(android.support.v7.app.AppCompatActivity.class);
        VideoPlayerView player = new VideoPlayerView(host);
        VideoEntity entity = new VideoEntity();
        entity.url = new File(DubbingJobsTest.SEED_FILES, "hello.mp4").getAbsolutePath();
        player.setVideoEntity(entity);
        host.addContentView(player, new android.view.ViewGroup.LayoutParams(640, 360));

        player.prepareVideo();
        idle();
        assertTrue(MediaManager.instance().mediaPlayer.isPlaying());
    }
}
