package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnevel.mod_dub.R;

import fm.manager.MediaManager;
import fm.manager.VideoPlayerManager;

/**
 * 视频控件底栏：播放/暂停按钮（第一次播放时登记播放控件接收播放器事件并 prepare 它的视频，准备好后开始播放）
 * 和进度条（拖动后按比例定位到视频的对应时间）
 */
public class VideoBottomBar extends VideoChildView {

    private static final int SEEK_MAX = 1000;

    /** 本底栏是否已经让播放控件 prepare 过（播放控件可能换过 VideoEntity，所以不看 attach 时的那份） */
    private boolean mPrepared = false;

    @Override
    protected View createView(Context context) {
        View view = View.inflate(context, R.layout.ssound_view_video_bottom_bar, null);
        TextView play = view.findViewById(R.id.video_play);
        play.setOnClickListener(v -> {
            if (!mPrepared) {
                mPrepared = true;
                VideoPlayerManager.setListener(mPlayerView);
                mPlayerView.prepareVideo();
                play.setText(R.string.ssound_video_pause);
            } else if (MediaManager.instance().mediaPlayer.isPlaying()) {
                MediaManager.instance().mediaPlayer.pause();
                play.setText(R.string.ssound_video_play);
            } else {
                MediaManager.instance().mediaPlayer.start();
                play.setText(R.string.ssound_video_pause);
            }
        });
        SeekBar seekBar = view.findViewById(R.id.video_seek);
        seekBar.setMax(SEEK_MAX);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mPrepared) {
                    long duration = MediaManager.instance().mediaPlayer.getDuration();
                    MediaManager.instance().mediaPlayer.seekTo(duration * seekBar.getProgress() / SEEK_MAX);
                }
            }
        });
        return view;
    }

    @Override
    protected FrameLayout.LayoutParams layoutParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }
}
