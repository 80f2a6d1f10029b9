package com.ixnevel.corelib.core.base;

import android.content.Context;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * 带 Presenter 的 Fragment 基类：布局加载后创建并 attach Presenter，再调用 initView()
 */
public abstract class XSCommonFragment<P extends XSCommonPresenter, V extends IUIOption> extends BaseFragment {

    protected P mCoreHandler;
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void setupViews() {
        mCoreHandler = getPresenter();
        mCoreHandler.attach(getUIOperational());
        initView();
    }

    @Override
    public void onDestroyView() {
        if (mCoreHandler != null) {
            mCoreHandler.deAttach();
            mCoreHandler.onDestroy();
        }
        super.onDestroyView();
    }

    protected abstract P getPresenter();

    public abstract IUIOption getUIOperational();

    public abstract void initView();

    public String getPageName() {
        return getClass().getSimpleName();
    }

    public String getPageSpmCnt() {
        return getPageName();
    }
}
