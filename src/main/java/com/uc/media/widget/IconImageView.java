package com.uc.media.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * 播放控件上显示图标的按钮
 */
public class IconImageView extends ImageView {

    public IconImageView(Context context) {
        super(context);
    }
}
