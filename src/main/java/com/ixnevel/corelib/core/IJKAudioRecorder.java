package com.ixnevel.corelib.core;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 音频播放（单例，用 MediaPlayer）：播放一个本地文件或网络地址，或依次播放一个列表。
 * 同一时间只放一个音频，新的播放会先停掉正在放的。状态通过 regist 的 AudioStateCallback 回调
 * （在创建播放器的线程的 Looper 上，没有 Looper 时在主线程）：准备好回调 audioUrlDuration，
 * 放完（列表为最后一个放完）回调 audioPlayComplete，出错回调 audioPlayError。
 */
public class IJKAudioRecorder {

    private static IJKAudioRecorder sInstance;

    private AudioStateCallback mCallback;
    private MediaPlayer mPlayer;
    private List<String> mPlayList = new ArrayList<>();
    private int mPlayIndex;
    private float mSpeed = 1f;
    private boolean mIsPlaying = false;

    public static synchronized IJKAudioRecorder getInstance() {
        if (sInstance == null) {
            sInstance = new IJKAudioRecorder();
        }
        return sInstance;
    }

    public void regist(AudioStateCallback callback) {
        mCallback = callback;
    }

    public void unregist() {
        mCallback = null;
    }

    /**
     * @param isPlay true 播放 url，false 停止播放
     */
    public synchronized void onPlay(boolean isPlay, String url) {
        onPlayList(isPlay, isPlay ? new ArrayList<>(Collections.singletonList(url)) : null);
    }

    /**
     * @param isPlay true 依次播放 urls，false 停止播放
     */
    public synchronized void onPlayList(boolean isPlay, ArrayList<String> urls) {
        release();
        if (isPlay && urls != null && !urls.isEmpty()) {
            mPlayList = new ArrayList<>(urls);
            mPlayIndex = 0;
            playCurrent();
        }
    }

    /**
     * 播放速度，下一个音频开始时生效
     */
    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    /**
     * 暂停正在播放的音频，不回调
     */
    public synchronized void pausePlaying() {
        if (mPlayer != null && mIsPlaying) {
            mPlayer.pause();
        }
        mIsPlaying = false;
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    /**
     * 停止播放并回调 audioPlayComplete
     */
    public void stopWithEndCallBack() {
        onPlay(false, "");
        AudioStateCallback callback = mCallback;
        if (callback != null) {
            callback.audioPlayComplete();
        }
    }

    private void playCurrent() {
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        mIsPlaying = true;
        player.setOnPreparedListener(mp -> onPrepared(player));
        player.setOnCompletionListener(mp -> onCompletion(player));
        player.setOnErrorListener((mp, what, extra) -> {
            onError(player);
            return true;
        });
        try {
            player.setDataSource(mPlayList.get(mPlayIndex));
            player.prepareAsync();
        } catch (Exception e) {
            onError(player);
        }
    }

    private void onPrepared(MediaPlayer player) {
        AudioStateCallback callback;
        synchronized (this) {
            if (player != mPlayer || !mIsPlaying) {
                return;
            }
            player.start();
            if (mSpeed != 1f) {
                player.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
            }
            callback = mCallback;
        }
        if (callback != null) {
            callback.audioUrlDuration(player.getDuration());
        }
    }

    private void onCompletion(MediaPlayer player) {
        AudioStateCallback callback;
        synchronized (this) {
            if (player != mPlayer) {
                return;
            }
            if (mPlayIndex + 1 < mPlayList.size()) {
                player.release();
                mPlayIndex++;
                playCurrent();
                return;
            }
            release();
            callback = mCallback;
        }
        if (callback != null) {
            callback.audioPlayComplete();
        }
    }

    private void onError(MediaPlayer player) {
        AudioStateCallback callback;
        synchronized (this) {
            if (player != mPlayer) {
                return;
            }
            release();
            callback = mCallback;
        }
        if (callback != null) {
            callback.audioPlayError();
        }
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mIsPlaying = false;
    }
}
