package com.ixnevel.corelib.core.base;

import android.os.Bundle;
import android.view.View;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * 带 Presenter 的页面基类：依次 setContentView(getLayoutID())、创建并 attach Presenter、
 * onInitView、onInitListener、getData
 */
public abstract class XSBaseActivity<P extends XSCommonPresenter> extends BaseActivity {

    protected P mCoreHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
        mCoreHandler = getPresenter();
        mCoreHandler.attach(getUIOperational());
        onInitView();
        onInitListener();
        getData();
    }

    @Override
    protected void onDestroy() {
        if (mCoreHandler != null) {
            mCoreHandler.deAttach();
            mCoreHandler.onDestroy();
        }
        super.onDestroy();
    }

    public abstract P getPresenter();

    public abstract int getLayoutID();

    public abstract void onInitView();

    public abstract void onInitListener();

    public abstract void getData();

    public abstract IUIOption getUIOperational();

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    public String getSpmCntB() {
        return getPageName();
    }

    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public boolean isStateColor() {
        return false;
    }
}
