package com.ixnevel.corelib.core.base;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面基类：登记到 ActivityManager，接收 EventBusManager 的事件，申请页面需要的权限
 */
public abstract class BaseActivity extends AppCompatActivity implements EventBusManager.SubscriberListener {

    private static final int REQUEST_PERMISSIONS = 1000;
    /**
     * 列表的刷新状态：1 首次加载，2 下拉刷新，3 加载更多
     */
    protected int mRefreshState = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
        EventBusManager.getInstance().register(this);
        if (isStateColor() && Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.ssound_colorPrimary));
        }
        List<String> missing = new ArrayList<>();
        for (String permission : getNeedPermissions() == null ? new String[0] : getNeedPermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    protected void onDestroy() {
        EventBusManager.getInstance().unRegister(this);
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public abstract String getPageName();

    /**
     * 统计用的页面标识，默认为页面名
     */
    public String getSpmCntB() {
        return getPageName();
    }

    /**
     * 换肤时需要处理的视图，没有时返回 null
     */
    public abstract View initSkinView();

    /**
     * 状态栏是否使用主题色
     */
    public boolean isStateColor() {
        return false;
    }

    public String[] getNeedPermissions() {
        return null;
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T fIb(int id) {
        return (T) findViewById(id);
    }

    /**
     * 布局里 id 为 recycler_view 的列表，按 orientation 设好 LinearLayoutManager，hasDivider 时加分割线
     */
    public RecyclerView getLinearLayoutRecyclerView(int orientation, boolean hasDivider) {
        RecyclerView recyclerView = fIb(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, orientation, false));
        if (hasDivider) {
            recyclerView.addItemDecoration(new DividerItemDecoration(this, orientation));
        }
        return recyclerView;
    }

    public boolean isDestroyedCompatible() {
        return Build.VERSION.SDK_INT >= 17 && isDestroyed();
    }

    /**
     * 页面还在时才能操作界面
     */
    public boolean canOptionUI() {
        return !isFinishing() && !isDestroyedCompatible();
    }

    /**
     * 退出登录：清除登录凭证和用户信息，回到登录页
     */
    public void logoutUser() {
        BuildConfigs.getInstance().setAccessToken("");
        UserInfoConfigs.getInstance().clear();
        ActivityManager.getInstance().exitAllActivity();
        CoreRouter.getInstance().loginActivityLogin();
    }
}
