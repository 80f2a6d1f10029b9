package com.galnerex.composition;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.caidou.R;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;

import java.util.List;

/**
 * 批改记录与修改记录共用的部分：标题栏、作文列表（CompositionRecordAdapter）与加载框
 */
abstract class BaseCompositionRecordActivity<P extends XSCommonPresenter> extends XSBaseActivity<P>
        implements CompositionRecordAdapter.OnRecordListener {

    private SToolBar mSToolBar;
    private View mEmptyView;
    private CompositionRecordAdapter mAdapter;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_composition_record;
    }

    /**
     * @param showModify 是否显示“修改记录”入口
     */
    protected void initRecordList(int titleRes, boolean showModify) {
        mSToolBar = fIb(R.id.id_composition_record_tool_bar);
        mSToolBar.setCenterTxt(getString(titleRes));
        mEmptyView = fIb(R.id.id_composition_record_empty);
        RecyclerView recyclerView = fIb(R.id.id_composition_record_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CompositionRecordAdapter(showModify, this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitListener() {
        mSToolBar.setLeftClickListener(v -> finish());
    }

    public void showRecordList(List<XSCorrectRecordEntity.CorrentRecord> list) {
        mEmptyView.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.setData(list);
    }

    public void showLoadingDialog() {
        DialogUtilsV1.showLoadingDialog(this, "");
    }

    public void dismissLoadingDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }
}
