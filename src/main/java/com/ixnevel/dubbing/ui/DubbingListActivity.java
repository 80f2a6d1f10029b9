package com.ixnevel.dubbing.ui;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.dubbing.ui.iview.DubbingListUIOption;
import com.ixnevel.dubbing.ui.presenter.DubbingListPresenter;
import com.ixnevel.dubbing.widget.MiniVideoView;
import com.ixnevel.mod_dub.R;

/**
 * 配音页：原视频和字幕列表；选一句点“录音”，视频静音从这句开始放，读完点“停止”打分；
 * 每句都有得分后“提交”，合成上传提交后打开配音作品。配音内容由说明页经 IntentUtils 传来
 */
public class DubbingListActivity extends XSBaseActivity<DubbingListPresenter> implements DubbingListUIOption {

    private MiniVideoView mVideoView;
    private LinearLayout mLinesLayout;
    private TextView mRecordView;
    private TextView mSubmitView;
    private int mSelectedPosition = 0;

    @Override
    public DubbingListPresenter getPresenter() {
        return new DubbingListPresenter(IntentUtils.getInstance(this).getEntity(VideoDubbingEntity.class));
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_dubbing_list;
    }

    @Override
    public String getPageName() {
        return "DubbingList";
    }

    @Override
    public String[] getNeedPermissions() {
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }

    @Override
    public void onInitView() {
        mVideoView = fIb(R.id.mini_video_view);
        mLinesLayout = fIb(R.id.ll_dubbing_lines);
        mRecordView = fIb(R.id.tv_dubbing_record);
        mSubmitView = fIb(R.id.tv_dubbing_submit);
        mSubmitView.setEnabled(false);
    }

    @Override
    public void onInitListener() {
        mVideoView.setOnVideoBackListener(this::finish);
        mRecordView.setOnClickListener(v -> {
            if (mCoreHandler.isRecording()) {
                mCoreHandler.stopRecord();
            } else {
                VideoLetterEntity line = mCoreHandler.getDubbingEntity().videoSubtitleList.get(mSelectedPosition);
                mVideoView.setVolume(0f, 0f);
                mVideoView.seekTo(line.beginTime);
                mVideoView.videoStart();
                mCoreHandler.startRecord(mSelectedPosition);
            }
        });
        mSubmitView.setOnClickListener(v -> mCoreHandler.submit());
    }

    @Override
    public void getData() {
        VideoDubbingEntity entity = mCoreHandler.getDubbingEntity();
        for (int i = 0; i < entity.videoSubtitleList.size(); i++) {
            VideoLetterEntity line = entity.videoSubtitleList.get(i);
            View item = View.inflate(this, R.layout.ssound_item_dubbing_line, null);
            ((TextView) item.findViewById(R.id.tv_line_eng)).setText(line.engText);
            ((TextView) item.findViewById(R.id.tv_line_ch)).setText(line.chText);
            final int position = i;
            item.setOnClickListener(v -> selectLine(position));
            mLinesLayout.addView(item);
        }
        selectLine(0);
        mVideoView.initPrepared(entity.orgPath, entity.imgpath);
    }

    private void selectLine(int position) {
        if (mCoreHandler.isRecording()) {
            return;
        }
        mSelectedPosition = position;
        for (int i = 0; i < mLinesLayout.getChildCount(); i++) {
            mLinesLayout.getChildAt(i).setSelected(i == position);
            mLinesLayout.getChildAt(i).setBackgroundColor(i == position ? 0xFFEFF7FF : 0x00000000);
        }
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
    protected void onDestroy() {
        mCoreHandler.release();
        super.onDestroy();
    }

    @Override
    public void showRecording(int position, boolean isRecording) {
        mRecordView.setText(isRecording ? "停止" : "录音");
        if (!isRecording) {
            mVideoView.videoStop();
            mVideoView.setVolume(1f, 1f);
        }
    }

    @Override
    public void showLineScore(int position, String score) {
        ((TextView) mLinesLayout.getChildAt(position).findViewById(R.id.tv_line_score)).setText(score + "分");
    }

    @Override
    public void showRecordFailed(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showSubmitEnabled(boolean enabled) {
        mSubmitView.setEnabled(enabled);
    }

    @Override
    public void showLoadingDialog(String msg) {
        DialogUtilsV1.showLoadingDialog(this, msg);
    }

    @Override
    public void closeLoadingDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showWorkRedoDialog(String redoType) {
        XSDialogUtils.showWorkRedoDialog(this, redoType);
    }

    @Override
    public void showWorkDeleteDialog() {
        XSDialogUtils.showWorkDeleteDialog(this);
    }

    @Override
    public void submitComplete(String resultId, String category) {
        startActivity(new Intent(this, DubbingPreviewListActivity.class)
                .putExtra(DubbingPreviewListActivity.EXTRA_RESULT_ID, resultId)
                .putExtra(DubbingPreviewListActivity.EXTRA_CATEGORY, category));
        finish();
    }
}
