/*
 * Hosts a video player view inside a frame layout, passing the keep-screen-on flag on to the
 * player's view and turning a back key press into an exitFullScreen call while in full screen.
 */
package com.uc.media.impl;

import android.view.KeyEvent;
import android.widget.FrameLayout;

import unnamed.MediaControls;

/**
 * 视频播放器基类
 */
public abstract class BaseVideoView extends FrameLayout implements MediaControls.Host {
    public PlayerCore player;
    public String url;
    public boolean fullScreen;

    @Override
    public void setKeepScreenOn(boolean keepScreenOn) {
        super.setKeepScreenOn(keepScreenOn);
        if (this.player != null && this.player.getView() != null) {
            this.player.getView().setKeepScreenOn(keepScreenOn);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes the back key, so parents never see it while full screen is on.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && this.fullScreen) {
            invoke("exitFullScreen", 0);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    protected BaseVideoView() {
        super(null);
    }
}
