package com.ixnevel.dubbing.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerex.mrouter.entity.DubbingSubtitleListEntity;
import com.galnerex.mrouter.entity.VideoDubbingInfoEntity;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.dubbing.ui.presenter.HandlerDubbingAnswerDetail;
import com.ixnevel.dubbing.widget.MiniVideoView;
import com.ixnevel.mod_dub.R;

import java.io.IOException;

/**
 * 配音作品（/dubbing/activity_exercise_record）：原视频、每句字幕与得分，“播放配音”时原视频静音、放学生的配音。
 * 传入已下载好的作品（EXTRA_VIDEO_DUBBING）时直接显示；只传作业 result_id、category 时
 * 由 HandlerDubbingAnswerDetail 取答题详情并下载原视频和配音后显示
 */
public class DubbingPreviewListActivity extends BaseActivity implements HandlerDubbingAnswerDetail.IDubbingAnswer {

    public static final String EXTRA_VIDEO_DUBBING = "DubbingPreviewListActivity.videoDubbing";
    public static final String EXTRA_RESULT_ID = "DubbingPreviewListActivity.result_id";
    public static final String EXTRA_CATEGORY = "DubbingPreviewListActivity.category";

    private View mLoadingView;
    private View mProgressView;
    private View mFailedView;
    private TextView mTitleView;
    private LinearLayout mLinesLayout;
    private MiniVideoView mVideoView;
    private MediaPlayer mDubbingPlayer;
    private VideoDubbingInfoEntity mEntity;
    private HandlerDubbingAnswerDetail mAnswerDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_dubbing_preview);
        mLoadingView = fIb(R.id.ll_dubbing_loading);
        mProgressView = fIb(R.id.pb_dubbing_loading);
        mFailedView = fIb(R.id.tv_dubbing_load_failed);
        mTitleView = fIb(R.id.tv_dubbing_title);
        mLinesLayout = fIb(R.id.ll_dubbing_lines);
        mVideoView = fIb(R.id.mini_video_view);
        mVideoView.setOnVideoBackListener(this::finish);
        fIb(R.id.tv_dubbing_play).setOnClickListener(v -> playDubbing());
        mFailedView.setOnClickListener(v -> loadAnswerDetail());

        VideoDubbingInfoEntity entity = getIntent().getParcelableExtra(EXTRA_VIDEO_DUBBING);
        if (entity != null) {
            updateLoadingView(View.GONE, View.GONE, View.GONE);
            updateDubbingDetail(entity);
        } else {
            mAnswerDetail = new HandlerDubbingAnswerDetail();
            mAnswerDetail.registerIDubbingAnswer(this);
            loadAnswerDetail();
        }
    }

    private void loadAnswerDetail() {
        updateLoadingView(View.VISIBLE, View.VISIBLE, View.GONE);
        mAnswerDetail.lookDetailByDubbing(getIntent().getStringExtra(EXTRA_CATEGORY),
                getIntent().getStringExtra(EXTRA_RESULT_ID));
    }

    /**
     * @param visible    加载区
     * @param invisible1 加载中的转圈
     * @param invisible2 加载失败（点击重试）
     */
    @Override
    public void updateLoadingView(int visible, int invisible1, int invisible2) {
        mLoadingView.setVisibility(visible);
        mProgressView.setVisibility(invisible1);
        mFailedView.setVisibility(invisible2);
    }

    @Override
    public void updateDubbingDetail(VideoDubbingInfoEntity entity) {
        mEntity = entity;
        mTitleView.setText(entity.title);
        mLinesLayout.removeAllViews();
        for (DubbingSubtitleListEntity line : entity.dubbingSubtitleList) {
            View item = View.inflate(this, R.layout.ssound_item_dubbing_line, null);
            ((TextView) item.findViewById(R.id.tv_line_eng)).setText(line.engText);
            ((TextView) item.findViewById(R.id.tv_line_ch)).setText(line.chText);
            ((TextView) item.findViewById(R.id.tv_line_score)).setText(line.score + "分");
            mLinesLayout.addView(item);
        }
        mVideoView.initPrepared(entity.saveOrgPath, entity.imgpath);
    }

    /**
     * 从头放：原视频静音，同时放合成的配音
     */
    private void playDubbing() {
        if (mEntity == null) {
            return;
        }
        releaseDubbingPlayer();
        mDubbingPlayer = new MediaPlayer();
        try {
            mDubbingPlayer.setDataSource(mEntity.saveComposePath);
            mDubbingPlayer.setOnPreparedListener(mp -> {
                mVideoView.setVolume(0f, 0f);
                mVideoView.seekTo(0);
                mVideoView.videoStart();
                mp.start();
            });
            mDubbingPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            releaseDubbingPlayer();
        }
    }

    private void releaseDubbingPlayer() {
        if (mDubbingPlayer != null) {
            mDubbingPlayer.release();
            mDubbingPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.videoStop();
        releaseDubbingPlayer();
    }

    @Override
    public String getPageName() {
        return "DubbingPreviewList";
    }

    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public boolean isStateColor() {
        return false;
    }
}
