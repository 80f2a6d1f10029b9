package com.galnerex.composition;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.caidou.R;
import com.galnerex.composition.presenter.XSCorrectRecordPresenter;
import com.galnerex.composition.ui.XSCorrectRecordUIOption;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;

import java.util.List;

/**
 * 批改记录：学生提交过的作文。点一篇重新打开批改预览（带上次的处理结果），可再次修改提交；
 * “修改记录”列出这篇作文的各次修改
 */
public class XSCorrectRecordActivity extends XSBaseActivity<XSCorrectRecordPresenter> implements XSCorrectRecordUIOption, CompositionRecordAdapter.OnRecordListener {

    private SToolBar mSToolBar;
    private View mEmptyView;
    private CompositionRecordAdapter mAdapter;

    @Override
    public XSCorrectRecordPresenter getPresenter() {
        return new XSCorrectRecordPresenter();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_composition_record;
    }

    @Override
    public void onInitView() {
        mSToolBar = fIb(R.id.id_composition_record_tool_bar);
        mSToolBar.setCenterTxt(getString(R.string.ssound_txt_composition_record));
        mEmptyView = fIb(R.id.id_composition_record_empty);
        RecyclerView recyclerView = fIb(R.id.id_composition_record_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CompositionRecordAdapter(true, this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitListener() {
        mSToolBar.setLeftClickListener(v -> finish());
    }

    /**
     * 从预览页再次提交后回到这里，重新加载
     */
    @Override
    protected void onResume() {
        super.onResume();
        mCoreHandler.getCompositionRecord();
    }

    @Override
    public void getData() {
    }

    @Override
    public void onRecordClick(XSCorrectRecordEntity.CorrentRecord record) {
        XSCorrectPreActivity.start(this, record.correctResult, "", null, record.infoStr);
    }

    @Override
    public void onModifyRecordClick(XSCorrectRecordEntity.CorrentRecord record) {
        XSModifyRecordActivity.start(this, record.id);
    }

    @Override
    public void showRecordList(List<XSCorrectRecordEntity.CorrentRecord> list) {
        mEmptyView.setVisibility(View.GONE);
        mAdapter.setData(list);
    }

    @Override
    public void showLoadingDialog() {
        DialogUtilsV1.showLoadingDialog(this, "");
    }

    @Override
    public void dismissLoadingDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public String getPageName() {
        return "XSCorrectRecordActivity";
    }
}
