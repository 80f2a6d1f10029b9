package com.uc.media.impl;

import android.view.View;

/**
 * 视频播放器的内核：getView 给出显示画面的 View（没有时为 null）
 */
public interface PlayerCore {

    View getView();
}
