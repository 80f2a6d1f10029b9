package com.galnerex.composition;

import android.app.Activity;
import android.content.Intent;

import com.galnerex.caidou.R;
import com.galnerex.composition.presenter.XSModifyRecordPresenter;
import com.galnerex.composition.ui.XSModifyRecordUIOption;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;

/**
 * 修改记录：一篇作文（c_id）之后的各次修改，点一次修改打开它的批改预览
 */
public class XSModifyRecordActivity extends BaseCompositionRecordActivity<XSModifyRecordPresenter> implements XSModifyRecordUIOption {

    private static final String EXTRA_C_ID = "composition_modify_record.c_id";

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
    public void onInitView() {
        initRecordList(R.string.ssound_txt_composition_modify_record, false);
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
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public String getPageName() {
        return "XSModifyRecordActivity";
    }
}
