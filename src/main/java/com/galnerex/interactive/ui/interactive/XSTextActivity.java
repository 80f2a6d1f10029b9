package com.galnerex.interactive.ui.interactive;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.constraint.ResultBody;
import com.example.ui.widget.RecordProgress3;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.XSTextDelegate;
import com.galnerex.interactive.ui.adapter.XSTextEntity;
import com.galnerex.interactive.ui.presenter.XSTextPresenter;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.interactive.ui.view.XSTextUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.PreviewCacheEntity;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DialogFactory;
import unnamed.ItemDelegate;
import unnamed.MultiTypeAdapter;
import unnamed.ProgressCallbackListener;
import unnamed.StringResFormatter;

/**
 * 课文朗读页（/interactive/activity_job_task_text）：一段一段地听原音、录音评测，读完一段自动播放下一段；
 * 全部读完后提交，进入课文作答预览
 */
public class XSTextActivity extends XSBaseActivity<XSTextPresenter> implements XSTextUIOption {

    private SToolBar mToolBar;
    private TextView mProgressTv;
    private RecyclerView mRecyclerView;
    private MultiTypeAdapter mAdapter;
    private List<XSTextEntity> mList;
    private Button mPlayBt;
    private RecordProgress3 mRecordRp;
    private Button mSaveBt;
    private int mCurrentIndex;
    private boolean mIsPlaying = false;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xstext;
    }

    @Override
    public XSTextPresenter getPresenter() {
        return new XSTextPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public String getPageName() {
        return "ssWorkAnswer";
    }

    @Override
    public void onInitView() {
        mToolBar = findViewById(R.id.sToolBar);
        mProgressTv = findViewById(R.id.id_text_progress);
        mRecyclerView = findViewById(R.id.recyclerView);
        mPlayBt = findViewById(R.id.id_text_play);
        mRecordRp = findViewById(R.id.recordRp);
        mSaveBt = findViewById(R.id.commitBt);
        mAdapter = new MultiTypeAdapter();
        Map<Class, ItemDelegate> delegates = new HashMap<>();
        delegates.put(XSTextEntity.class, new XSTextDelegate());
        mAdapter.addItemDelegate(delegates);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mCoreHandler.parseData();
        if (!mCoreHandler.getJobCacheEntity().isShowTips || mCoreHandler.getJobCacheEntity().isPractice) {
            mCoreHandler.playSound();
        }
    }

    @Override
    public void onInitListener() {
        mToolBar.setLeftClickListener(v -> showLogoutDialog());
        mPlayBt.setOnClickListener(v -> {
            if (mIsPlaying) {
                mCoreHandler.onlyStopSound();
            } else {
                mCoreHandler.playSound();
            }
        });
        mRecordRp.setOnClickListener(v -> {
            if (mRecordRp.isRecording()) {
                mRecordRp.stop();
                mCoreHandler.stopEva();
            } else {
                startRecord();
            }
        });
        mRecordRp.setProgressCallbackListener(new ProgressCallbackListener() {
            @Override
            public void startProgress() {
            }

            @Override
            public void endProgress() {
                mCoreHandler.stopEva();
            }
        });
        mSaveBt.setOnClickListener(v -> {
            DialogUtilsV1.showLoadingDialog(this, StringResFormatter.format(R.string.ssound_txt_save_answer));
            mCoreHandler.saveData();
        });
    }

    @Override
    public void getData() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showLogoutDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 录当前一段：录音时长按这段的字数给出，时间到自动停止并评测
     */
    private void startRecord() {
        if (mList == null || mCurrentIndex >= mList.size()) {
            return;
        }
        XSTextEntity item = mList.get(mCurrentIndex);
        mCoreHandler.onlyStopSound();
        mRecordRp.setProgressTime(HelpUtils.getRecordTime(item.text));
        mRecordRp.start();
        mCoreHandler.startEva(item.textWithSymbol, new XSSoundEngineHelper.XSSoundCallBack() {
            @Override
            public void onEvalTokenId(String tokenId) {
            }

            @Override
            public void onStartRecord() {
            }

            @Override
            public void onRecordingBuffer(byte[] buffer, int length) {
            }

            @Override
            public void onRecordStop() {
                UIThreadUtil.ensureRunOnMainThread(() -> mRecordRp.showWaiting());
            }

            @Override
            public void onUpdateVolume(int volume) {
            }

            @Override
            public void onResult(JSONObject result) {
                if (result.has("result")) {
                    mCoreHandler.evalSuccess(result);
                }
            }

            @Override
            public void onEnd(ResultBody resultBody) {
                UIThreadUtil.ensureRunOnMainThread(() -> mRecordRp.reset());
            }

            @Override
            public void onError(String requestId, int errorId, String msg) {
            }
        });
    }

    private void showLogoutDialog() {
        DialogFactory.createQuitDialogBuilder(this).setMessageRes(mCoreHandler.getJobCacheEntity().isPractice
                ? R.string.ssound_txt_no_save_answer : R.string.ssound_txt_no_save)
                .setRightListener((dialog, which) -> dialog.dismiss())
                .setLeftListener((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                }).setCancelable(true).setRightText(R.string.ssound_txt_answer)
                .setLeftText(R.string.ssound_txt_login_out).build().show();
    }

    @Override
    public void setTitleText(String worksName, String chapterName) {
        mToolBar.setCenterTxt(TextUtils.isEmpty(chapterName) ? worksName : chapterName);
    }

    @Override
    public void notifyList(List<XSTextEntity> list) {
        mList = list;
        mAdapter.clear();
        mAdapter.addAll(list);
    }

    @Override
    public void notifyItemChange(int index) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyProgress(int current, int total) {
        mProgressTv.setText(current + "/" + total);
    }

    @Override
    public void setBottomState(int state, boolean isEnd) {
        mIsPlaying = state == 1;
        mPlayBt.setText(mIsPlaying ? R.string.ssound_txt_stop_play : R.string.ssound_txt_play_original);
        mPlayBt.setEnabled(!isEnd && state != 3);
        mRecordRp.setEnabled(!isEnd);
        mSaveBt.setVisibility(isEnd ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRecyclerPosition(int index) {
        mCurrentIndex = index;
        if (index < mAdapter.getItemCount()) {
            mRecyclerView.scrollToPosition(index);
        }
    }

    @Override
    public void showTimer(int totalTime, int currentTime) {
        DialogFactory.createAlertBuilder(this).setTitle("提示")
                .setMessage("老师要求作答" + totalTime + "遍\n第" + currentTime + "遍作答")
                .setSingleButton("知道了", (dialog, which) -> {
                    dialog.dismiss();
                    mCoreHandler.playSound();
                }).build().show();
    }

    @Override
    public void showErrorInfo(String errorInfo) {
        ToastUtils.showCenterToast(errorInfo);
    }

    @Override
    public void showReEvalNumDialog(int currentEvalTime, int evalSize) {
        UIThreadUtil.ensureRunOnMainThread(() -> ToastUtils.showCenterToast(
                StringResFormatter.format(R.string.ssound_txt_net_connect_fail, currentEvalTime, evalSize)));
    }

    @Override
    public void reEvalComplete(String netResult) {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showNetCheckDialog(this, netResult));
    }

    @Override
    public void clossDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showWorkDeleteDialog() {
        XSDialogUtils.showWorkDeleteDialog(this);
    }

    /**
     * 进入课文作答预览，这页关闭
     */
    @Override
    public void startPreview(PreviewCacheEntity entity) {
        IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).putString(entity);
        CoreRouter.getInstance().jumpToTaskDetailTextPreview();
        finish();
    }
}
