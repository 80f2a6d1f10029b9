package com.ixnevel.corelib.core.evaluation;

import android.os.Handler;
import android.os.Looper;

import com.constraint.ResultBody;

import org.json.JSONObject;

/**
 * 语音评测引擎的封装（最小版本，作业区为模考待上传的 EvalHelper 写的；完整的引擎封装由朗读区接上评测 SDK 后替换）。
 * 引擎创建后在主线程回调就绪；还没有接上评测 SDK，本地音频的评测以错误结束，并按次数上限计数。
 */
public class XSSoundEngineHelper {

    /**
     * 评测引擎不可用
     */
    public static final int ERROR_ENGINE_UNAVAILABLE = 70001;

    private Handler mTimer;
    private XSSoundCallBack mSoundCallBack;
    private ReEvalNumListener mReEvalNumListener;
    private int mEvalLimitNum = -1;
    private int mReEvalNum;

    public static XSSoundEngineHelper newInstance() {
        return new XSSoundEngineHelper();
    }

    /**
     * 回调用的主线程计时器
     */
    public void createTimer() {
        mTimer = new Handler(Looper.getMainLooper());
    }

    public void setOnReadyListener(Runnable onReady) {
        mTimer.post(onReady);
    }

    /**
     * 评测次数上限，-1 为不限
     */
    public void setEvalLimitNum(int limitNum) {
        mEvalLimitNum = limitNum;
    }

    public void setSoundCallBack(XSSoundCallBack callBack) {
        mSoundCallBack = callBack;
    }

    public void setReEvalNumListener(ReEvalNumListener listener) {
        mReEvalNumListener = listener;
    }

    /**
     * 评测一段本地录音；每评测一次计一次数，到上限时通知 reEvalComplete
     */
    public void startEvalWithLocalAudio(JSONObject params, String audioPath) {
        mReEvalNum++;
        if (mReEvalNumListener != null) {
            mReEvalNumListener.reEvalNum(mReEvalNum, mEvalLimitNum);
        }
        if (mSoundCallBack != null) {
            mSoundCallBack.onError("", ERROR_ENGINE_UNAVAILABLE, "评测引擎不可用");
        }
        if (mEvalLimitNum != -1 && mReEvalNum >= mEvalLimitNum && mReEvalNumListener != null) {
            mReEvalNumListener.reEvalComplete(audioPath);
        }
    }

    public void deleteEngine() {
        mSoundCallBack = null;
        mReEvalNumListener = null;
        if (mTimer != null) {
            mTimer.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 评测次数的回调
     */
    public interface ReEvalNumListener {

        void reEvalNum(int reEvalNum, int limitNum);

        void reEvalComplete(String data);
    }

    /**
     * 录音与评测的回调
     */
    public interface XSSoundCallBack {

        void onReady();

        void onStartRecord();

        void onRecordingBuffer(byte[] data, int ret);

        void onEnd(ResultBody resultBody);

        void onUpdateVolume(int volume);

        void onRecordStop();

        void onEvalTokenId(String tokenId);

        void onResult(JSONObject data);

        void onError(String requestId, int errorId, String errorMsg);
    }
}
