package com.galnerex.practive.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.support.v7.widget.RecyclerView;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.caidou.R;
import com.galnerex.practive.adapter.PracticeAdapter;
import com.galnerex.practive.adapter.delegate.TextDetailLessonDelegate;
import com.galnerex.practive.adapter.delegate.TextDetailLessonEntity;
import com.galnerex.practive.adapter.delegate.TextUnitsDelegate;
import com.galnerex.practive.adapter.delegate.TextUnitsEntity;
import com.galnerex.practive.presenter.SynPracticePresenter;
import com.galnerex.practive.ui.view.SynPracticeUIOption;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

import unnamed.DialogFactory;
import unnamed.EmptyLayoutConfig;
import unnamed.EmptyLayoutView;
import unnamed.ItemDelegate;
import unnamed.LoadingDialog2;

/**
 * 同步练习：一本教材里有某一题型的单元和课程；点课程下载音频后直接进入该题型的练习
 */
public class BaseSynPracticeActivity extends XSBaseActivity<SynPracticePresenter> implements SynPracticeUIOption {

    private static final String EXTRA_VERSION_NAME = "syn_practice.version_name";
    private static final String EXTRA_CONTENT_NAME = "syn_practice.content_name";
    private static final String EXTRA_BOOK_ID = "syn_practice.book_id";
    private static final String EXTRA_TYPE = "syn_practice.type";
    private static final String EXTRA_TITLE = "syn_practice.title";

    private PracticeAdapter mAdapter;
    private LoadingDialog2 mLoadingDialog;
    private LoadingDialog2 mLoadingDataDialog;

    /**
     * type 为题型（1 单词、2 句子、3 课文、4 角色扮演）
     */
    public static void start(Context context, String versionName, String contentName, String bookId, String type, String title) {
        Intent intent = new Intent(context, SynPracticeActivity.class);
        intent.putExtra(EXTRA_VERSION_NAME, versionName);
        intent.putExtra(EXTRA_CONTENT_NAME, contentName);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public SynPracticePresenter getPresenter() {
        return new SynPracticePresenter();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_syn_practice;
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public String getPageName() {
        return "SynPracticeActivity";
    }

    @Override
    public void onInitView() {
        SToolBar toolBar = fIb(R.id.id_syn_practice_tool_bar);
        toolBar.setCenterTxt(getIntent().getStringExtra(EXTRA_TITLE));
        toolBar.setLeftClickListener(v -> finish());

        mAdapter = new PracticeAdapter();
        HashMap<Class, ItemDelegate> delegates = new HashMap<>();
        delegates.put(TextUnitsEntity.class, new TextUnitsDelegate(mAdapter));
        delegates.put(TextDetailLessonEntity.class, new TextDetailLessonDelegate());
        mAdapter.addItemDelegate(delegates);
        mAdapter.setEmptyLayout(Pair.create(new EmptyLayoutConfig(), EmptyLayoutView.createNormalRecordRecordEmpty()));
        RecyclerView recyclerView = fIb(R.id.id_syn_practice_rv);
        recyclerView.setLayoutManager(new WrapperLinerLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitListener() {
    }

    @Override
    public void getData() {
        Intent intent = getIntent();
        mCoreHandler.getBookList(intent.getStringExtra(EXTRA_VERSION_NAME), intent.getStringExtra(EXTRA_CONTENT_NAME),
                intent.getStringExtra(EXTRA_BOOK_ID), intent.getStringExtra(EXTRA_TYPE));
    }

    @Override
    public void showUIAllDetails(List<Object> list) {
        mAdapter.clear();
        mAdapter.addAll(list);
    }

    @Override
    public void showUINoNet() {
        ToastUtils.showCenterToast(getString(R.string.ssound_practice_no_net));
    }

    @Override
    public void showEmptyContent() {
        mAdapter.clear();
    }

    @Override
    public void showSpaceNoEnoughDialog() {
        DialogFactory.createTipDialogBuilder(this)
                .setMessage(R.string.ssound_practice_space_not_enough)
                .setPositiveButton(getString(R.string.ssound_txt_know), null)
                .build()
                .show();
    }

    @Override
    public void showNoNetToast() {
        ToastUtils.showCenterToast(getString(R.string.ssound_practice_no_net_toast));
    }

    @Override
    public void showMakeSureDownloadDialog(TextDetailLessonEntity data) {
        DialogFactory.createConfirmBuilder(this)
                .setMessage(R.string.ssound_practice_not_wifi)
                .setPositiveButton(getString(R.string.ssound_txt_download), (dialog, which) -> mCoreHandler.downTopicData(data))
                .setNegativeButton(getString(R.string.ssound_txt_dialog_common_cancel), null)
                .build()
                .show();
    }

    @Override
    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogFactory.createLoadingTextDialog(this);
        }
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void downloadProgress(String progress) {
        if (mLoadingDialog != null) {
            mLoadingDialog.setMessage(progress);
        }
    }

    @Override
    public void showDownloadAudioFailed() {
        ToastUtils.showCenterToast(getString(R.string.ssound_practice_download_failed));
    }

    @Override
    public void showLoadingDataDialog() {
        if (mLoadingDataDialog == null) {
            mLoadingDataDialog = DialogFactory.createLoadingTextDialog(this);
        }
        mLoadingDataDialog.show();
    }

    @Override
    public void dismissLoadingDataDialog() {
        if (mLoadingDataDialog != null && mLoadingDataDialog.isShowing()) {
            mLoadingDataDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        mCoreHandler.cancelDownload();
        super.onDestroy();
    }
}
