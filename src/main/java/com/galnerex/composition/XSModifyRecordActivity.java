package com.galnerex.composition;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.caidou.R;
import com.galnerex.composition.presenter.XSModifyRecordPresenter;
import com.galnerex.composition.ui.XSModifyRecordUIOption;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;

import java.util.List;

/**
 * 修改记录：一篇作文（c_id）之后的各次修改，点一次修改打开它的批改预览
 */
public class XSModifyRecordActivity extends XSBaseActivity<XSModifyRecordPresenter> implements XSModifyRecordUIOption, CompositionRecordAdapter.OnRecordListener {

    private static final String EXTRA_C_ID = "composition_modify_record.c_id";

    private SToolBar mSToolBar;
    private View mEmptyView;
    private CompositionRecordAdapter mAdapter;

    public static void start(Activity activity, String cId) {
        Intent intent = new Intent(activity, XSModifyRecordActivity.class);
        intent.putExtra(EXTRA_C_ID, cId);
        activity.startActivity(intent);
    }

    @Override
    public XSModifyRecordPresenter getPresenter() {
        return new XSModifyRecordPresenter();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_composition_record;
    }

    @Override
    public void onInitView() {
        mSToolBar = fIb(R.id.id_composition_record_tool_bar);
        mSToolBar.setCenterTxt(getString(R.string.ssound_txt_composition_modify_record));
        mEmptyView = fIb(R.id.id_composition_record_empty);
        RecyclerView recyclerView = fIb(R.id.id_composition_record_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CompositionRecordAdapter(false, this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitListener() {
        mSToolBar.setLeftClickListener(v -> finish());
    }

    @Override
    public void getData() {
        mCoreHandler.getModifyRecordList(getIntent().getStringExtra(EXTRA_C_ID));
    }

    /**
     * 修改记录的 body_text 就是那次的批改结果
     */
    @Override
    public void onRecordClick(XSCorrectRecordEntity.CorrentRecord record) {
        XSCorrectPreActivity.start(this, record.body_text, "", null, null);
    }

    @Override
    public void onModifyRecordClick(XSCorrectRecordEntity.CorrentRecord record) {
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
        return "XSModifyRecordActivity";
    }
}
