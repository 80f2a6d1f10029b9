package com.galnerex.caidou;

import android.app.Activity;
import android.app.Application;
import android.support.v7.app.AlertDialog;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$LUI;
import com.alibaba.android.arouter.routes.ARouter$$Root$$MNPractive;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galnerex.caidou.base.ControllerManager;
import com.galnerex.caidou.utils.ActivityUtil;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.utils.SPUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.h5.utils.H5PathUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：配置、路由表、图片库，以及 BuildConfigs 交给各模块的回调
 */
public class CaidouApplication extends Application {

    /**
     * 各模块生成的路由表（没有 ARouter 的编译插件，由这里登记）
     */
    private static final IRouteRoot[] ROUTE_ROOTS = {
            new ARouter$$Root$$arouterapi(),
            new ARouter$$Root$$LUI(),
            new ARouter$$Root$$MNPractive(),
    };

    @Override
    public void onCreate() {
        super.onCreate();
        BuildConfigs configs = BuildConfigs.getInstance();
        configs.init(this);
        ARouter.init(this);
        registerRoutes();
        Fresco.initialize(this);

        configs.setTokeInvalidCallback(() -> ActivityUtil.showTokenOutDialog(ActivityManager.getInstance().getTopActivity()));
        configs.setNetErrorCallBack((status, message) -> ToastUtils.showCenterToast(message));
        configs.setPayActivityCallback(() -> CoreRouter.getInstance().h5ActivityBrowser(
                ActivityManager.getInstance().getTopActivity(), H5PathUtils.h5MemberCenter(), null));

        // 用户同意隐私协议后才初始化的部分（首次同意在引导页完成）
        if (SPUtils.getInstance(this).getBoolean("FirstRun", false)) {
            ControllerManager.init(this);
            JPushInterface.init(this);
        }
    }

    private void registerRoutes() {
        for (IRouteRoot root : ROUTE_ROOTS) {
            Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
            root.loadInto(groups);
            for (Class<? extends IRouteGroup> group : groups.values()) {
                try {
                    ARouter.getInstance().addRouteGroup(group.newInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // ARouter.init 没找到路由表时取不到自己的拦截器服务（跳页面会空指针），登记 arouterapi 后再取一次
        try {
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
