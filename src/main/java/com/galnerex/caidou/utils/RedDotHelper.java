package com.galnerex.caidou.utils;

import com.example.ui.widget.tabview.TabView;
import com.ixnevel.corelib.utils.XSSpUtil;

/**
 * 底部 tab 的运营红点：显示状态保存在本地，下次进入首页时恢复
 */
public class RedDotHelper {

    private final TabView mTabView;

    public RedDotHelper(TabView tabView) {
        mTabView = tabView;
    }

    public void autoDot(int position, boolean show) {
        mTabView.setRedDot(show);
        XSSpUtil.getSingleInstance().putBoolean("red_dot", show);
    }
}
