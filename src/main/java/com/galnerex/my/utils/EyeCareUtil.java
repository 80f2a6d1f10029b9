package com.galnerex.my.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * 护眼模式：在所有页面上面盖一层半透明的暖色滤镜（悬浮窗，需要 SYSTEM_ALERT_WINDOW 权限）
 */
public class EyeCareUtil {

    /**
     * 暖色滤镜：半透明的橙黄色
     */
    private static final int FILTER_COLOR = 0x40FFB000;

    private static EyeCareUtil sInstance;

    private final Context mContext;
    private final WindowManager mWindowManager;
    private View mFilterView;
    private WindowManager.LayoutParams mLayoutParams;
    private boolean mShowing;

    private EyeCareUtil(Context context) {
        mContext = context.getApplicationContext();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    public static EyeCareUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EyeCareUtil(context);
        }
        return sInstance;
    }

    /**
     * 创建滤镜窗口：全屏、不拦截触摸、不抢焦点
     */
    public void createDialog() {
        dismiss();
        mFilterView = new View(mContext);
        mFilterView.setBackgroundColor(FILTER_COLOR);
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        mLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                type,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
    }

    public void show() {
        if (mFilterView != null && !mShowing) {
            mWindowManager.addView(mFilterView, mLayoutParams);
            mShowing = true;
        }
    }

    /**
     * 暂时移除滤镜（应用退到后台），之后可再 show()
     */
    public void pause() {
        if (mShowing) {
            mWindowManager.removeView(mFilterView);
            mShowing = false;
        }
    }

    /**
     * 关闭护眼模式：移除并丢弃滤镜
     */
    public void dismiss() {
        pause();
        mFilterView = null;
    }

    /**
     * 释放：关闭滤镜并丢弃单例
     */
    public void destory() {
        dismiss();
        sInstance = null;
    }
}
