package com.ixnevel.h5.core;

import android.media.MediaPlayer;

import com.ixnevel.h5.callback.AudioStateCallback;

import java.io.IOException;
import java.util.ArrayList;

/**
 * H5 页面的音频播放：播放一个或依次播放多个本地音频，播放状态回调给登记的页面
 */
public class AudioRecorder {

    private static final AudioRecorder sInstance = new AudioRecorder();

    private AudioStateCallback mCallback;
    private MediaPlayer mPlayer;
    private final ArrayList<String> mPlayList = new ArrayList<>();

    public static AudioRecorder GetInstance() {
        return sInstance;
    }

    public void register(AudioStateCallback callback) {
        mCallback = callback;
    }

    public void unregister(AudioStateCallback callback) {
        if (mCallback == callback) {
            mCallback = null;
        }
    }

    /**
     * @param isPlay true 停掉正在播放的并播放 path，false 停止播放
     */
    public void onPlay(boolean isPlay, String path) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        onPlayList(isPlay, paths);
    }

    /**
     * @param isPlay true 停掉正在播放的并依次播放 paths，false 停止播放（paths 不用）
     */
    public void onPlayList(boolean isPlay, ArrayList<String> paths) {
        stop();
        if (isPlay) {
            mPlayList.addAll(paths);
            playNext();
        }
    }

    private void playNext() {
        String path = mPlayList.remove(0);
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(mp -> {
            if (mCallback != null) {
                mCallback.audioUrlDuration(mp.getDuration());
            }
            mp.start();
        });
        mPlayer.setOnCompletionListener(mp -> {
            release();
            if (mPlayList.isEmpty()) {
                if (mCallback != null) {
                    mCallback.audioPlayComplete();
                }
            } else {
                playNext();
            }
        });
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            playError();
            return true;
        });
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            playError();
        }
    }

    private void playError() {
        stop();
        if (mCallback != null) {
            mCallback.audioPlayError();
        }
    }

    private void stop() {
        mPlayList.clear();
        release();
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
