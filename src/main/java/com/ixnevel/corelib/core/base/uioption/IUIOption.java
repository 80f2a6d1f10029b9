package com.ixnevel.corelib.core.base.uioption;

/**
 * 页面交给 Presenter 的界面操作接口，各页面的 *UIOption 继承它
 */
public interface IUIOption {
}
