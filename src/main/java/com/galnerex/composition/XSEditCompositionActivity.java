package com.galnerex.composition;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.caidou.R;
import com.galnerex.composition.presenter.XSEditCompositionPresenter;
import com.galnerex.composition.ui.XSEditCompositionUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;

/**
 * 作文编辑页：显示识别出的作文，可修改后送去批改。有错误时打开批改预览；
 * 没有错误时直接提交（作业作文提交作业，自由批改保存记录）
 */
public class XSEditCompositionActivity extends XSBaseActivity<XSEditCompositionPresenter> implements XSEditCompositionUIOption {

    public static final String EXTRA_ENTITY = "com.galnerex.composition.xseditcompositionactivity.composition.entity";
    public static final String EXTRA_IS_WORK = "com.galnerex.composition.xseditcompositionactivity.composition.iswork";
    /** 识别出的作文文字 */
    public static final String EXTRA_CONTENT = "com.galnerex.composition.xseditcompositionactivity.composition.content";

    private SToolBar mSToolBar;
    private EditText mContentEt;
    private Button mCorrectBtn;

    @Override
    public XSEditCompositionPresenter getPresenter() {
        return new XSEditCompositionPresenter(getIntent());
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_edit_composition;
    }

    @Override
    public void onInitView() {
        mSToolBar = fIb(R.id.id_edit_composition_tool_bar);
        mContentEt = fIb(R.id.id_edit_composition_content);
        mCorrectBtn = fIb(R.id.id_edit_composition_correct);
        mContentEt.setText(getIntent().getStringExtra(EXTRA_CONTENT));
    }

    @Override
    public void onInitListener() {
        mSToolBar.setLeftClickListener(v -> finish());
        mCorrectBtn.setOnClickListener(v -> mCoreHandler.correctWithWarrantId(mContentEt.getText().toString()));
    }

    @Override
    public void getData() {
    }

    @Override
    public void spotResult(String score, String result, String warrantId) {
        XSCorrectPreActivity.start(this, result, score, mCoreHandler.isWork() ? mCoreHandler.getEntity() : null, null);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    /**
     * 没有错误的作文已保存为批改记录：打开批改记录
     */
    @Override
    public void startCorrectEndPager(String engineBack) {
        startActivity(new Intent(this, XSCorrectRecordActivity.class));
        finish();
    }

    @Override
    public void showEdit(boolean canEdit) {
        mContentEt.setEnabled(canEdit);
        mCorrectBtn.setEnabled(canEdit);
        if (canEdit) {
            DialogUtilsV1.closeLoadingDialog();
        } else {
            DialogUtilsV1.showLoadingDialog(this, getString(R.string.ssound_txt_composition_correcting));
        }
    }

    @Override
    public void showLoadingDialog() {
        DialogUtilsV1.showLoadingDialog(this, getString(R.string.ssound_txt_composition_correcting));
    }

    @Override
    public void dismissLoadingDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    /**
     * 作业已提交：打开这次作业的成绩
     */
    @Override
    public void submitWorkComplete(CompositionWorkDataEntity entity) {
        CoreRouter.getInstance().jumpToCompositionWorkScoreDetail(entity.resultId, entity.category, entity.title);
        finish();
    }

    @Override
    public void showWorkDeleteDialig() {
        XSDialogUtils.showWorkDeleteDialog(this);
    }

    @Override
    public void showWorkRedoDialig(String msg) {
        XSDialogUtils.showWorkRedoDialog(this, msg);
    }

    @Override
    protected void onDestroy() {
        DialogUtilsV1.closeLoadingDialog();
        super.onDestroy();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public String getPageName() {
        return "XSEditCompositionActivity";
    }
}
