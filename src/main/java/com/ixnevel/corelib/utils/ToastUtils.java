package com.ixnevel.corelib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.galnerex.mrouter.core.BuildConfigs;

/**
 * 提示信息，任意线程调用都在主线程显示
 */
public class ToastUtils {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void showShort(String message) {
        show(message, Toast.LENGTH_SHORT, false);
    }

    public static void showShort(Context context, String message) {
        show(message, Toast.LENGTH_SHORT, false);
    }

    public static void show(String message) {
        show(message, Toast.LENGTH_SHORT, false);
    }

    public static void showShort(Context context, int resId) {
        show(context.getString(resId), Toast.LENGTH_SHORT, false);
    }

    public static void show(Context context, int resId) {
        show(context.getString(resId), Toast.LENGTH_SHORT, false);
    }

    public static void showCenterToast(String message) {
        show(message, Toast.LENGTH_SHORT, true);
    }

    public static void showCenterToast(int resId) {
        showCenterToast(BuildConfigs.getInstance().getApplication().getString(resId));
    }

    public static void showCenterLongToast(String message) {
        show(message, Toast.LENGTH_LONG, true);
    }

    private static void show(final String message, final int duration, final boolean center) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Runnable runnable = () -> {
            Toast toast = Toast.makeText(BuildConfigs.getInstance().getApplication(), message, duration);
            if (center) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }
}
