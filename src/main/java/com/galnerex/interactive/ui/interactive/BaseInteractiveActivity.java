package com.galnerex.interactive.ui.interactive;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.XSInteractiveEntity;
import com.galnerex.interactive.ui.adapter.XSInteractiveItemDelegate;
import com.galnerex.interactive.ui.adapter.XSInteractiveItemEntity;
import com.galnerex.interactive.ui.presenter.XSInteractivePresenter;
import com.galnerex.interactive.ui.view.XSInteractiveUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.DialogFactory;
import unnamed.ItemDelegate;
import unnamed.LoadingDialog2;
import unnamed.MultiTypeAdapter;
import unnamed.StringResFormatter;

/**
 * 任务详情页（/interactive/activity_interactive_task）：一项作业（或一节课的练习）的各类题，
 * 点一类题先下载音频、取题目内容，再进入它的答题页（已完成的进答题详情）；各类题都完成后可以提交作业。
 * 每次回到这页都重新加载，显示最新的完成状态
 */
public class BaseInteractiveActivity extends XSBaseActivity<XSInteractivePresenter> implements XSInteractiveUIOption {

    private static final String CMD_CONTINUE = "xs_parcelable_role_play_cmd_continue";

    private SToolBar mToolBar;
    private MultiTypeAdapter mAdapter;
    private Button mSubmitBt;
    private TextView mLoadErrorTv;
    private LoadingDialog2 mLoadingDialog;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_interactive;
    }

    @Override
    public XSInteractivePresenter getPresenter() {
        return new XSInteractivePresenter(getIntent());
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public String getPageName() {
        return "ssWorkDetail";
    }

    @Override
    public void onInitView() {
        mToolBar = findViewById(R.id.id_interactive_tool_bar);
        RecyclerView recyclerView = findViewById(R.id.id_interactive_list);
        mSubmitBt = findViewById(R.id.id_interactive_submit);
        mLoadErrorTv = findViewById(R.id.id_interactive_load_error);
        mAdapter = new MultiTypeAdapter();
        Map<Class, ItemDelegate> delegates = new HashMap<>();
        delegates.put(XSInteractiveItemEntity.class, new XSInteractiveItemDelegate());
        mAdapter.addItemDelegate(delegates);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mLoadingDialog = DialogFactory.createLoadingTextDialog(this);
        mCoreHandler.setAutoStart(getIntent().getStringExtra(CMD_CONTINUE) != null);
    }

    @Override
    public void onInitListener() {
        mToolBar.setLeftClickListener(v -> finish());
        mAdapter.setItemClickListener(new MultiTypeAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View view, MultiTypeAdapter.ViewHolder holder, Object item, int position) {
                if (mCoreHandler.isTypePractice()) {
                    mCoreHandler.handlePracticeInteractiveItemClick((XSInteractiveItemEntity) item);
                } else {
                    mCoreHandler.handleInteractiveItemClick((XSInteractiveItemEntity) item);
                }
            }

            @Override
            public void onLongClick(View view, MultiTypeAdapter.ViewHolder holder, Object item, int position) {
            }
        });
        mSubmitBt.setOnClickListener(v -> mCoreHandler.handleSubmitAllTasks());
        mLoadErrorTv.setOnClickListener(v -> {
            mLoadErrorTv.setVisibility(View.GONE);
            mCoreHandler.requestData();
        });
    }

    @Override
    public void getData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        mCoreHandler.requestData();
    }

    @Override
    public void showLoadSuccessUI(XSInteractiveEntity entity) {
        mLoadErrorTv.setVisibility(View.GONE);
        mToolBar.setCenterTxt(entity.title);
        mAdapter.clear();
        mAdapter.addAll(entity.list);
    }

    @Override
    public void showLoadCompleteUI() {
    }

    @Override
    public void showLoadError() {
        mLoadErrorTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingDialog() {
        mLoadingDialog.setMessage(StringResFormatter.getString(R.string.ssound_txt_loading_file));
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void downloadProgress(String msg) {
        mLoadingDialog.setMessage(StringResFormatter.getString(R.string.ssound_txt_loading_file) + " " + msg);
    }

    @Override
    public void showDownloadAudioFailed() {
        ToastUtils.showCenterToast(StringResFormatter.getString(R.string.ssound_txt_download_audio_failed));
    }

    @Override
    public void showNoEnoughSpaceDialog() {
        DialogFactory.createTipDialogBuilder(this).setTitle("内存空间不足100M！").setContent("需清除缓存才能作答")
                .setSingleButton(StringResFormatter.getString(R.string.ssound_txt_know), (dialog, which) -> dialog.dismiss())
                .build().show();
    }

    @Override
    public void showMakeSureDownloadDialog(XSInteractiveItemEntity data) {
        DialogFactory.createConfirmBuilder(this).setMessageRes(R.string.ssound_txt_use_traffic)
                .setLeftText(R.string.ssound_txt_add_to_class_cancel)
                .setLeftListener((dialog, which) -> dialog.dismiss())
                .setRightText(R.string.ssound_txt_download)
                .setRightListener((dialog, which) -> {
                    dialog.dismiss();
                    mCoreHandler.prepareDataByTraffic(data);
                }).build().show();
    }

    @Override
    public void showNoNetDialog() {
        ToastUtils.showCenterToast(StringResFormatter.getString(R.string.ssound_txt_no_net));
    }

    @Override
    public void showLoadingDataDialog() {
        mLoadingDialog.setMessage("加载中...");
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingDataDialog() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showWorkDeleteDialog() {
        XSDialogUtils.showWorkDeleteDialog(this);
    }

    @Override
    public void showWorkRedoDialig(String data) {
        XSDialogUtils.showWorkRedoDialog(this, data);
    }

    @Override
    public void showSubmitAble(boolean complete) {
        mSubmitBt.setEnabled(complete);
    }

    /**
     * 作业已提交：打开它的作业记录详情，这页关闭
     */
    @Override
    public void showSubmitAllComplete(String resultId) {
        ToastUtils.showCenterToast(StringResFormatter.getString(R.string.ssound_txt_submit_all_success));
        CoreRouter.getInstance().jumpToTaskRecordDetail(this, resultId);
        finish();
    }

    @Override
    public void showWorkRequireDialog(String resultRequire, String redoCount) {
        DialogFactory.createTipDialogBuilder(this).setTitle("作业要求")
                .setMessage("老师要求成绩达到" + resultRequire + "分，未达到需要重做（可重做" + redoCount + "次）")
                .setSingleButton(StringResFormatter.getString(R.string.ssound_txt_know), (dialog, which) -> dialog.dismiss())
                .build().show();
    }
}
