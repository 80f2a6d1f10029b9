package com.galnerex.interactive.netcheck.adapter;

import android.graphics.drawable.Drawable;

/**
 * 网络检测的一项：标题、说明、左边的圆点和右边的结果图标
 */
public class NetCheckEntity {

    public String title;
    public String des;
    public Drawable leftDrawable;
    public Drawable rightDrawable;
    /**
     * 0 未检测，1 检测中或正常，2 异常
     */
    public int type;
}
