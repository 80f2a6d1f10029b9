package com.galnerex.interactive.ui.interactive;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.menu.XSAnswerMenuItemDelegate;
import com.galnerex.interactive.ui.adapter.answer.menu.XSAnswerMenuItemEntity;
import com.galnerex.interactive.ui.presenter.XSAnswerMenuPresenter;
import com.galnerex.interactive.ui.view.XSAnswerMenuUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.DataTagEntity;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.DialogFactory;
import unnamed.ItemDelegate;
import unnamed.MultiTypeAdapter;
import unnamed.StringResFormatter;

/**
 * 答题卡（/interactive/activity_interactive_answer_menu）：笔试题、开放题答完后看各题是否已作答并提交；
 * 题目由答题页经 IntentUtils 交来的 DataTagEntity 给出（tag 题型、tag1 作答 id、object 作答 JSON）
 */
public class XSAnswerMenuActivity extends XSBaseActivity<XSAnswerMenuPresenter> implements XSAnswerMenuUIOption {

    private MultiTypeAdapter mAdapter;
    private View mAllFinishTv;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_answer_menu;
    }

    @Override
    public XSAnswerMenuPresenter getPresenter() {
        return new XSAnswerMenuPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public String getPageName() {
        return "ssWorkAnswerMenu";
    }

    @Override
    public void onInitView() {
        SToolBar toolBar = findViewById(R.id.sToolBar);
        toolBar.setLeftClickListener(v -> finish());
        mAllFinishTv = findViewById(R.id.id_answer_menu_all_finish);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        mAdapter = new MultiTypeAdapter();
        Map<Class, ItemDelegate> delegates = new HashMap<>();
        delegates.put(XSAnswerMenuItemEntity.class, new XSAnswerMenuItemDelegate());
        mAdapter.addItemDelegate(delegates);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitListener() {
        Button commitBt = findViewById(R.id.commitBt);
        commitBt.setOnClickListener(v -> mCoreHandler.submitAnswers());
    }

    @Override
    public void getData() {
        mCoreHandler.loadData(IntentUtils.getInstance(BuildConfigs.getInstance().getApplication())
                .getEntity(DataTagEntity.class));
    }

    @Override
    public void showAnswerMenuView(ArrayList<XSAnswerMenuItemEntity> entities) {
        mAdapter.clear();
        mAdapter.addAll(entities);
    }

    @Override
    public void showAllFinishStatus() {
        mAllFinishTv.setVisibility(View.VISIBLE);
    }

    /**
     * 还有没作答的题：确认后仍然提交
     */
    @Override
    public void showNotFinishAllDialog() {
        DialogFactory.createConfirmBuilder(this).setMessageRes(R.string.ssound_txt_not_finish_all)
                .setLeftText(R.string.ssound_txt_answer)
                .setLeftListener((dialog, which) -> dialog.dismiss())
                .setRightText(R.string.ssound_txt_submit)
                .setRightListener((dialog, which) -> {
                    dialog.dismiss();
                    mCoreHandler.submitAnswers(true);
                }).build().show();
    }

    @Override
    public void showSubmitShowLoadingDialog() {
        DialogUtilsV1.showLoadingDialog(this, StringResFormatter.format(R.string.ssound_txt_save_answer));
    }

    @Override
    public void showSubmitHideLoadingDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showCommitAllTaskError() {
        XSDialogUtils.showNetCheckDialog(this);
    }

    @Override
    public void showWorkDeleteDialog() {
        XSDialogUtils.showWorkDeleteDialog(this);
    }

    @Override
    public void showWorkRedoDialig(String desc) {
        XSDialogUtils.showWorkRedoDialog(this, desc);
    }

    @Override
    public void showScoreView(int totalScore, String category, String resultId, boolean isRedo, boolean isCompleteAll,
                              boolean isOpenQuestion) {
        ScoreMenuActivity.start(this, totalScore, category, resultId, isRedo, isCompleteAll);
    }
}
