package com.ixnevel.dubbing.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.dubbing.ui.iview.DubbingDescUIOption;
import com.ixnevel.dubbing.ui.presenter.DubbingDescPresenter;
import com.ixnevel.dubbing.widget.MiniVideoView;
import com.ixnevel.mod_dub.R;

/**
 * 配音作业说明（/dubbing/activity_dubbing_desc）：视频、标题、话题、简介；比赛已结束时显示结束说明且不能开始；
 * “开始配音”取配音内容并下载视频后打开配音页
 */
public class DubbingDescActivity extends XSBaseActivity<DubbingDescPresenter> implements DubbingDescUIOption {

    private MiniVideoView mVideoView;
    private TextView mTitleView;
    private TextView mTopicView;
    private TextView mDescView;
    private TextView mEndView;
    private TextView mStartView;

    @Override
    public DubbingDescPresenter getPresenter() {
        return new DubbingDescPresenter(getIntent());
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_dubbing_desc;
    }

    @Override
    public String getPageName() {
        return "DubbingDesc";
    }

    @Override
    public void onInitView() {
        mVideoView = fIb(R.id.mini_video_view);
        mTitleView = fIb(R.id.tv_dubbing_title);
        mTopicView = fIb(R.id.tv_dubbing_topic);
        mDescView = fIb(R.id.tv_dubbing_desc);
        mEndView = fIb(R.id.tv_dubbing_end);
        mStartView = fIb(R.id.tv_dubbing_start);
    }

    @Override
    public void onInitListener() {
        mVideoView.setOnVideoBackListener(this::finish);
        mVideoView.setOnPreparedListener(mVideoView::videoStart);
        mStartView.setOnClickListener(v -> mCoreHandler.sendVideoDubbingContent());
    }

    @Override
    public void getData() {
        mCoreHandler.getDubbingInfo();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.videoStop();
    }

    @Override
    public void showLoadingDialog() {
        DialogUtilsV1.showLoadingDialog(this, "加载中...");
    }

    @Override
    public void closeLoadingDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showVideoText(String title, String topic, String videoDesc) {
        mTitleView.setText(title);
        mTopicView.setText(topic);
        mDescView.setText(videoDesc);
    }

    @Override
    public void showDubbingTimeOut(int isEnd, String desc) {
        if (isEnd == 1) {
            mEndView.setVisibility(View.VISIBLE);
            mEndView.setText(desc);
            mStartView.setEnabled(false);
        }
    }

    @Override
    public void showVideoView(String orgPath, String imgpath) {
        mVideoView.initPrepared(orgPath, imgpath);
    }

    @Override
    public void startDubbingListActivity(VideoDubbingEntity videoDubbingEntity) {
        closeLoadingDialog();
        IntentUtils.getInstance(this).putString(videoDubbingEntity);
        startActivity(new Intent(this, DubbingListActivity.class));
    }
}
