/*
 * Image button whose rotate icon follows screen orientation, picked again on every configuration
 * change.
 */
package com.uc.media.widget;

import android.content.res.Configuration;

import unnamed.MediaIcons;
import unnamed.ScreenUtils;

/**
 * 旋转屏幕按钮，随屏幕方向切换图标
 */
public final class RotateScreenButton extends IconImageView {
    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateRotateIcon();
    }

    private void updateRotateIcon() {
        // Portrait shows the rotateScreen bitmap and landscape the rotateScreenHtoP bitmap, both
        // fetched by name from MediaIcons.
        if (ScreenUtils.isPortrait(getContext())) {
            getContext();
            setImageBitmap(MediaIcons.getBitmap("rotateScreen"));
        } else {
            getContext();
            setImageBitmap(MediaIcons.getBitmap("rotateScreenHtoP"));
        }
    }

    protected RotateScreenButton() {
        super(null);
    }
}
