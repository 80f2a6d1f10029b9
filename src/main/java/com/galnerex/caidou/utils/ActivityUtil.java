package com.galnerex.caidou.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.ixnevel.corelib.core.ActivityManager;

import unnamed.DialogFactory;

/**
 * 页面跳转与全局提示框
 */
public class ActivityUtil {

    public static void startActivity(Activity activity, Class<? extends Activity> target, Bundle bundle) {
        Intent intent = new Intent(activity, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    public static void startActivityWithFinish(Activity activity, Class<? extends Activity> target, Bundle bundle) {
        startActivity(activity, target, bundle);
        activity.finish();
    }

    /**
     * 登录已过期：确定后清除登录信息，回到登录页
     */
    public static void showTokenOutDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DialogFactory.createTipDialogBuilder(activity)
                .setTitle("提示")
                .setMessage("登录已过期，请重新登录")
                .setCancelable(false)
                .setSingleButton("重新登录", (dialog, which) -> {
                    BuildConfigs.getInstance().setAccessToken("");
                    UserInfoConfigs.getInstance().clear();
                    ActivityManager.getInstance().exitAllActivity();
                    CoreRouter.getInstance().loginActivityLogin();
                })
                .create()
                .show();
    }

    public static void showVIPInfoDialog(Activity activity, String title, String message, String endTime) {
        DialogFactory.createTipDialogBuilder(activity)
                .setTitle(title)
                .setMessage(message)
                .setContent(endTime)
                .setSingleButton("知道了", null)
                .create()
                .show();
    }
}
