/*
 * Draws the playback controls over a video and shows, hides, unlocks and repositions them through
 * messages posted to a handler. Playback state kept in the fields (play state, duration, position,
 * control mode, locked) is read by this class and by the nested title and progress layouts through
 * their owner reference. Showing the controls refreshes the title and progress, and while
 * playState is 1 it posts a hide message four seconds later. When brightness adjustment is on,
 * becoming visible applies a brightness shared by all instances, and being hidden restores the
 * window brightness first seen.
 */
package com.uc.media.impl;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import unnamed.MediaControls;
import unnamed.PlayerUtils;
import unnamed.ScreenUtils;

/**
 * 播放控件显示层，包含标题栏、进度条、播放按钮、侧边按钮以及锁定层布局
 */
public final class VideoControlView extends RelativeLayout implements MediaControls {
    /**
     * Message codes handled by dispatchMessage; scheduleAutoHide and onConfigurationChanged post
     * the same values as the literals 1, 2 and 4.
     */
    private static final int MSG_SHOW_CONTROLS = 1;
    private static final int MSG_HIDE_CONTROLS = 2;
    private static final int MSG_UNLOCK = 3;
    private static final int MSG_UPDATE_SIDE_BUTTON_POSITION = 4;
    private boolean isPlaying;
    private int duration;
    private int position;
    private int playState;
    private int controlMode;
    private boolean controlsShown;
    private boolean adjustBrightness;
    private boolean locked;
    private String title;
    /**
     * Shared by every instance; -1 means nothing recorded yet, so applyBrightness does nothing
     * until this holds a positive value.
     */
    private static float savedBrightness = -1.0f;
    /**
     * Window brightness captured the first time brightness is applied and put back by
     * restoreBrightness; zero or below means not captured yet.
     */
    private float windowBrightness;
    protected MessageHandler handler;
    private TitleLayout titleLayout;
    private ProgressLayout progressLayout;
    private ImageView playButton;
    private LockLayout lockLayout;
    private ImageView sideButton;

    /**
     * Writes the title and then, only while controls are shown, either resets seek bar and time to
     * zero when playState is 0, or enables seeking only if a duration is known and shows the
     * current position.
     */
    private void refreshProgress() {
        TitleLayout titleLayout = this.titleLayout;
        titleLayout.titleText.setText(titleLayout.owner.title);
        ProgressLayout progressLayout = this.progressLayout;
        if (progressLayout.owner.controlsShown) {
            if (progressLayout.owner.playState == 0) {
                progressLayout.seekBar.setEnabled(false);
                progressLayout.seekBar.setProgress(0);
                progressLayout.setTimeText(0);
            } else {
                // With no positive duration the seek bar is disabled and held at zero, since
                // updateProgress has nothing to scale the position against.
                if (progressLayout.owner.duration > 0) {
                    progressLayout.seekBar.setEnabled(true);
                } else {
                    progressLayout.seekBar.setEnabled(false);
                    progressLayout.seekBar.setProgress(0);
                }
                progressLayout.setTimeText(progressLayout.owner.position);
            }
        }
        this.updateButtonVisibility();
    }

    private void syncProgress() {
        if (!this.controlsShown) {
            return;
        }
        if (this.playState == 1) {
            updateProgress();
        }
    }

    private void updateProgress() {
        this.progressLayout.setTimeText(this.position);
        if (this.duration > 0) {
            // Scales position to thousandths of duration: position 30000 with duration 120000
            // gives 250. The long multiply keeps position times 1000 from overflowing int once
            // position passes about 2.1 million.
            this.progressLayout.seekBar.setProgress((int) ((1L * this.position * 1000) / this.duration));
        }
    }

    protected final void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_CONTROLS: {
                this.showControls();
                return;
            }
            case MSG_HIDE_CONTROLS: {
                this.hideControls();
                return;
            }
            case MSG_UNLOCK: {
                if (this.lockLayout == null) {
                    return;
                }
                this.unlock();
                return;
            }
            case MSG_UPDATE_SIDE_BUTTON_POSITION: {
                this.updateSideButtonPosition();
            }
        }
    }

    private void updateSideButtonPosition() {
        // On API 27 and later the button sits 8 dp to the right of the left display inset; earlier
        // versions use the plain 8 dp.
        int pad = PlayerUtils.dpToPx(getContext(), 8.0f);
        if (Build.VERSION.SDK_INT >= 27) {
            int inset = ScreenUtils.getLeftInset(VideoControlView.this);
            this.sideButton.setX((float) (inset + pad));
        } else {
            this.sideButton.setX((float) pad);
        }
    }

    private void showControls() {
        // Repeat calls return early, so pending messages and the auto-hide timer are reset only
        // when the controls go from hidden to shown.
        if (this.controlsShown) {
            return;
        }
        this.controlsShown = true;
        this.refreshProgress();
        this.syncProgress();
        this.updateButtonVisibility();
        this.showControlsViews();
        // Clearing queued show and hide messages keeps an earlier timer from hiding the controls
        // that were just shown.
        this.handler.removeMessages(MSG_HIDE_CONTROLS);
        this.handler.removeMessages(MSG_SHOW_CONTROLS);
        if (this.playState == 1) {
            this.scheduleAutoHide();
        }
    }

    private void showControlsViews() {
        if (this.adjustBrightness) {
            this.sideButton.setVisibility(View.VISIBLE);
            this.titleLayout.setVisibility(View.VISIBLE);
        }
        // While playing, the title, progress bar and play button are hidden again and only the
        // play button returns, in playState 2; when not playing the progress bar shows, plus the
        // play button from control mode 2 up.
        if (this.isPlaying) {
            this.hideControlsViews();
            if (this.playState == 2) {
                this.playButton.setVisibility(View.VISIBLE);
            }
        } else {
            this.progressLayout.setVisibility(View.VISIBLE);
            if (this.controlMode >= 2) {
                this.playButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideControlsViews() {
        // The side button is hidden only once controlsShown is false; the title, progress bar and
        // play button are hidden on every call.
        if (!this.controlsShown) {
            this.sideButton.setVisibility(View.INVISIBLE);
        }
        this.titleLayout.setVisibility(View.INVISIBLE);
        this.progressLayout.setVisibility(View.INVISIBLE);
        this.playButton.setVisibility(View.INVISIBLE);
    }

    private void hideControls() {
        if (!this.controlsShown) {
            return;
        }
        this.controlsShown = false;
        this.updateButtonVisibility();
        this.hideControlsViews();
    }

    /**
     * Drops pending show and hide messages, then posts a hide four seconds out, so each call
     * restarts the countdown.
     */
    private void scheduleAutoHide() {
        this.handler.removeMessages(1);
        this.handler.removeMessages(2);
        this.handler.sendEmptyMessageDelayed(2, 4000L);
    }

    @Override
    protected final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!this.adjustBrightness) {
            return;
        }
        // Visible applies the shared brightness; any other visibility puts back the window value.
        if (visibility == View.VISIBLE) {
            this.applyBrightness();
        } else {
            this.restoreBrightness();
        }
    }

    private void restoreBrightness() {
        if (this.windowBrightness > 0.0f) {
            ScreenUtils.setBrightness(getContext(), this.windowBrightness);
        }
    }

    private void applyBrightness() {
        if (savedBrightness > 0.0f) {
            // 记录窗口原始亮度，隐藏时用于恢复
            if (this.windowBrightness <= 0.0f) {
                this.windowBrightness = ScreenUtils.getBrightness(getContext());
            }
            float windowBrightness = ScreenUtils.getBrightness(getContext());
            // A shared value below the current window brightness is raised to match instead of
            // applied, so this never dims the screen: saved 0.4 with window 0.6 makes saved 0.6,
            // while saved 0.8 sets the window to 0.8.
            if (savedBrightness < windowBrightness) {
                savedBrightness = windowBrightness;
            } else {
                ScreenUtils.setBrightness(getContext(), savedBrightness);
            }
        }
    }

    private void unlock() {
        this.locked = false;
        this.updateButtonVisibility();
    }

    private void updateButtonVisibility() {
        if (this.lockLayout != null) {
            this.lockLayout.setVisibility(this.locked ? View.VISIBLE : View.INVISIBLE);
        }
        // The play button shows only when not locked (or no lock layout exists), controls are
        // shown and control mode is 2 or more; the lock overlay shows exactly when locked.
        if (!this.locked || this.lockLayout == null) {
            if (this.controlsShown && this.controlMode >= 2) {
                this.playButton.setVisibility(View.VISIBLE);
            } else {
                this.playButton.setVisibility(View.INVISIBLE);
            }
        } else {
            this.playButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (Build.VERSION.SDK_INT >= 27 && this.adjustBrightness && ScreenUtils.hasNotch(getContext())) {
            // The 300 ms delay lets the new layout and insets settle before message 4 repositions
            // the side button.
            this.handler.sendEmptyMessageDelayed(4, 300L);
        }
    }

    protected VideoControlView() {
        super(null);
    }

    /**
     * Holds the view weakly so a queued message does not keep it reachable; messages for a
     * collected view are dropped.
     */
    static final class MessageHandler extends Handler {
        WeakReference<VideoControlView> owner;

        @Override
        public final void handleMessage(Message msg) {
            VideoControlView videoControlView = this.owner.get();
            if (videoControlView == null) {
                return;
            }
            videoControlView.dispatchMessage(msg);
        }
    }

    final class TitleLayout extends RelativeLayout {
        TextView titleText;
        VideoControlView owner;

        protected TitleLayout() {
            super(null);
        }
    }

    final class ProgressLayout extends RelativeLayout {
        SeekBar seekBar;
        VideoControlView owner;
        private TextView timeText;

        /**
         * Below control mode 4 the fixed text 0:00 / 0:00 is shown; otherwise the formatted
         * position, with a slash and the formatted duration only when duration is positive.
         */
        final void setTimeText(int position) {
            String progressText = "0:00 / 0:00";
            if (this.owner.controlMode >= 4) {
                progressText = PlayerUtils.formatTime(position);
                if (this.owner.duration > 0) {
                    progressText = progressText + " / ";
                    progressText = progressText + PlayerUtils.formatTime(this.owner.duration);
                }
            }
            this.timeText.setText(progressText);
        }

        protected ProgressLayout() {
            super(null);
        }
    }

    static final class LockLayout extends FrameLayout {
        protected LockLayout() {
            super(null);
        }
    }
}
