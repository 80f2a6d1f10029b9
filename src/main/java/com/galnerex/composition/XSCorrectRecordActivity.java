package com.galnerex.composition;

import com.galnerex.caidou.R;
import com.galnerex.composition.presenter.XSCorrectRecordPresenter;
import com.galnerex.composition.ui.XSCorrectRecordUIOption;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;

/**
 * 批改记录：学生提交过的作文。点一篇重新打开批改预览（带上次的处理结果），可再次修改提交；
 * “修改记录”列出这篇作文的各次修改
 */
public class XSCorrectRecordActivity extends BaseCompositionRecordActivity<XSCorrectRecordPresenter> implements XSCorrectRecordUIOption {

    @Override
    public XSCorrectRecordPresenter getPresenter() {
        return new XSCorrectRecordPresenter();
    }

    @Override
    public void onInitView() {
        initRecordList(R.string.ssound_txt_composition_record, true);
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
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public String getPageName() {
        return "XSCorrectRecordActivity";
    }
}
