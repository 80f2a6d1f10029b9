package com.galnerex.composition;

import android.content.Intent;

import com.galnerex.caidou.R;
import com.galnerex.composition.presenter.XSCompositionCorrectPresenter;
import com.galnerex.composition.ui.XSCompositionCorrectUIOption;
import com.ixnevel.corelib.core.base.XSCommonFragment;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.ToastUtils;

/**
 * 作文批改首页：拍照批改（先检查正在批改的作文数是否已达上限）和批改记录入口
 */
public class BaseXSCompositionCorrectFragment extends XSCommonFragment<XSCompositionCorrectPresenter, XSCompositionCorrectUIOption> implements XSCompositionCorrectUIOption {

    @Override
    public int getFragmentLayoutId() {
        return R.layout.ssound_fragment_composition_correct;
    }

    @Override
    protected XSCompositionCorrectPresenter getPresenter() {
        return new XSCompositionCorrectPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void initView() {
        fIb(R.id.id_composition_take_picture).setOnClickListener(v -> mCoreHandler.getCorrectNum());
        fIb(R.id.id_composition_record).setOnClickListener(v ->
                startActivity(new Intent(getContext(), XSCorrectRecordActivity.class)));
    }

    @Override
    public void prepareTakePic() {
        XSTakePictureActivity.start(getActivity(), null);
    }

    @Override
    public void showLimitMsg() {
        ToastUtils.showCenterToast(getString(R.string.ssound_txt_composition_limit));
    }
}
