package com.galnerex.caidou;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$LUI;
import com.alibaba.android.arouter.routes.ARouter$$Root$$MMain;
import com.alibaba.android.arouter.routes.ARouter$$Root$$MDubbing;
import com.alibaba.android.arouter.routes.ARouter$$Root$$MLogin;
import com.alibaba.android.arouter.routes.ARouter$$Root$$MMy;
import com.alibaba.android.arouter.routes.ARouter$$Root$$MH5;
import com.alibaba.android.arouter.routes.ARouter$$Root$$MTask;
import com.alibaba.android.arouter.routes.ARouter$$Root$$MComposition;
import com.alibaba.android.arouter.routes.ARouter$$Root$$MNPractive;
import com.alibaba.android.arouter.routes.ARouter$$Root$$MPay;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;
import com.alibaba.android.arouter.routes.ARouter$$Root$$MInteractive;
import com.alibaba.android.arouter.routes.ARouter$$Root$$MMockExam;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galnerex.caidou.base.ControllerManager;
import com.galnerex.caidou.utils.ActivityUtil;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.utils.SPUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.h5.utils.H5PathUtils;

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
            new ARouter$$Root$$MMain(),
            new ARouter$$Root$$MLogin(),
            new ARouter$$Root$$MMy(),
            new ARouter$$Root$$MTask(),
            new ARouter$$Root$$MPay(),
            new ARouter$$Root$$MInteractive(),
            new ARouter$$Root$$MMockExam(),
            new ARouter$$Root$$MComposition(),
            new ARouter$$Root$$MH5(),
            new ARouter$$Root$$MDubbing(),
            new ARouter$$Root$$MNPractive(),
    };

    @Override
    public void onCreate() {
        super.onCreate();
        BuildConfigs configs = BuildConfigs.getInstance();
        configs.init(this);
        registerRoutes();
        ARouter.init(this);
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

    /**
     * 在 ARouter.init 之前登记，init 时就能取到 arouterapi 表里的拦截器服务
     */
    private void registerRoutes() {
        for (IRouteRoot root : ROUTE_ROOTS) {
            Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
            root.loadInto(groups);
            for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
                try {
                    LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().newInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
