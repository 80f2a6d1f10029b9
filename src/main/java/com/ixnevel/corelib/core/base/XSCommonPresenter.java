package com.ixnevel.corelib.core.base;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * Presenter 基类：页面创建时 attach，销毁时 deAttach，回调前用 isAttached 判断页面是否还在
 */
public abstract class XSCommonPresenter<V extends IUIOption> {

    protected V mUIOption;

    @SuppressWarnings("unchecked")
    public void attach(IUIOption uiOption) {
        mUIOption = (V) uiOption;
    }

    public void deAttach() {
        mUIOption = null;
    }

    public boolean isAttached() {
        return mUIOption != null;
    }

    /**
     * 页面要求保存作答时调用，需要的 presenter 覆盖
     */
    public void handleSaveData() {
    }

    /**
     * 页面销毁时（deAttach 之后）释放 presenter 自己持有的资源
     */
    public void onDestroy() {
    }
}
