package com.ixnevel.corelib.core.evaluation;

import com.constraint.ResultBody;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.ixnevel.corelib.utils.record.WavRecordUtil;
import com.xs.SingEngine;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 口语评测：录音（WavRecordUtil）后把参考文本和录音交给评测引擎（com.xs.SingEngine）打分。
 * 每次评测有一个 tokenId（也是结果里的 request_id），录音存为 录音目录 + tokenId + ".wav"。
 * 回调顺序：onEvalTokenId、onStartRecord、录音中 onRecordingBuffer/onUpdateVolume、onRecordStop，
 * 打分成功 onResult、onError(tokenId, 0, "")、onEnd(code 0)；失败 onError(tokenId, 错误码, 说明)，
 * 还有次数（setEvalLimitNum，-1 为不限）时 reEvalNum(第几次失败, 次数上限 - 1) 后重评，
 * 用完时 reEvalComplete(说明)、onEnd(错误码)。回调用的是开始评测时设置的回调对象，不在主线程。
 * 引擎在后台线程上创建，好了回调 setOnReadyListener 设置的监听。
 */
public class XSSoundEngineHelper {

    /** 录音文件读不出或不是 wav，无法评测 */
    public static final int ERROR_AUDIO = 70023;
    /** createTimer 后重评的间隔 */
    private static final long RE_EVAL_DELAY = 2000;

    public interface XSSoundCallBack {
        /** 引擎就绪（不需要时可不实现） */
        default void onReady() {
        }

        void onEvalTokenId(String tokenId);

        void onStartRecord();

        void onRecordingBuffer(byte[] buffer, int length);

        void onRecordStop();

        void onUpdateVolume(int volume);

        void onResult(JSONObject result);

        void onEnd(ResultBody resultBody);

        void onError(String requestId, int errorId, String msg);
    }

    public interface ReEvalNumListener {
        void reEvalNum(int current, int max);

        void reEvalComplete(String msg);
    }

    private final SingEngine mEngine;
    private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();
    private XSSoundCallBack mSoundCallBack;
    private ReEvalNumListener mReEvalNumListener;
    private Runnable mOnReadyListener;
    private boolean mIsReady = false;
    private int mEvalLimitNum = 1;
    private long mReEvalDelay = 0;
    private volatile String mTokenId = "";
    private volatile String mRecordingTokenId;
    private volatile String mCanceledTokenId;

    private XSSoundEngineHelper() {
        mEngine = SingEngine.newInstance(BuildConfigs.getInstance().getApplication());
        mExecutor.execute(this::notifyReady);
    }

    public static XSSoundEngineHelper newInstance() {
        return new XSSoundEngineHelper();
    }

    public void setSoundCallBack(XSSoundCallBack soundCallBack) {
        mSoundCallBack = soundCallBack;
    }

    public void setReEvalNumListener(ReEvalNumListener reEvalNumListener) {
        mReEvalNumListener = reEvalNumListener;
    }

    /**
     * 引擎已好时交给引擎线程执行，不在本方法里回调
     */
    public void setOnReadyListener(Runnable onReadyListener) {
        synchronized (this) {
            mOnReadyListener = onReadyListener;
            if (!mIsReady) {
                return;
            }
        }
        mExecutor.execute(onReadyListener);
    }

    /**
     * 每次评测最多评几次，-1 为不限
     */
    public void setEvalLimitNum(int evalLimitNum) {
        mEvalLimitNum = evalLimitNum;
    }

    /**
     * 重评改为每隔 2 秒一次（默认失败后立即重评）
     */
    public void createTimer() {
        mReEvalDelay = RE_EVAL_DELAY;
    }

    public String getTokenId() {
        return mTokenId;
    }

    /**
     * 开始录音，停止录音后评测
     *
     * @param scale 得分系数（请求的 pronScale）
     */
    public void startRecord(String refText, String coreType, String recordDir, float scale) {
        try {
            startRecord(new JSONObject().put("coreType", coreType).put("refText", refText).put("rank", 100)
                    .put("pronScale", Double.valueOf(String.valueOf(scale))), recordDir);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 按评测参数 json（见 EvalEntity）开始录音，录音存到作业录音目录
     */
    public void startRecord(String evalJson) {
        try {
            startRecord(new JSONObject(evalJson), NativeConfigs.getTaskRecordPath());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 评测已有的录音文件
     *
     * @param params 评测参数（coreType、refText ...）
     */
    public void startEvalWithLocalAudio(JSONObject params, String wavPath) {
        String tokenId = newTokenId();
        XSSoundCallBack callBack = mSoundCallBack;
        if (callBack != null) {
            callBack.onEvalTokenId(tokenId);
        }
        try {
            evaluate(tokenId, engineParams(new JSONObject(params.toString()), tokenId), wavPath, callBack,
                    mReEvalNumListener, 0);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void stopRecord() {
        if (mRecordingTokenId != null) {
            WavRecordUtil.getInstance().stopRecord();
        }
    }

    /**
     * 停止录音，不评测
     */
    public void cancelRecord() {
        String tokenId = mRecordingTokenId;
        if (tokenId != null) {
            mCanceledTokenId = tokenId;
            WavRecordUtil.getInstance().stopRecord();
        }
    }

    /**
     * 释放引擎：取消录音和未完成的评测，此后不再回调
     */
    public void deleteEngine() {
        mExecutor.shutdownNow();
        cancelRecord();
        mSoundCallBack = null;
        mReEvalNumListener = null;
        mOnReadyListener = null;
    }

    private void notifyReady() {
        Runnable onReadyListener;
        synchronized (this) {
            mIsReady = true;
            onReadyListener = mOnReadyListener;
        }
        if (onReadyListener != null) {
            onReadyListener.run();
        }
        XSSoundCallBack callBack = mSoundCallBack;
        if (callBack != null) {
            callBack.onReady();
        }
    }

    private void startRecord(JSONObject request, String recordDir) throws JSONException {
        final String tokenId = newTokenId();
        final JSONObject params = engineParams(request, tokenId);
        final XSSoundCallBack callBack = mSoundCallBack;
        final ReEvalNumListener reEvalNumListener = mReEvalNumListener;
        mRecordingTokenId = tokenId;
        if (callBack != null) {
            callBack.onEvalTokenId(tokenId);
            callBack.onStartRecord();
        }
        WavRecordUtil.getInstance().startRecord(recordDir + tokenId + ".wav", new WavRecordUtil.IXRecordListener() {
            @Override
            public void onRecordBuffer(byte[] buffer, int length) {
                if (callBack != null) {
                    callBack.onRecordingBuffer(buffer, length);
                    callBack.onUpdateVolume(volume(buffer, length));
                }
            }

            @Override
            public void onRecordEnd(String wavPath, int errorCode) {
                if (tokenId.equals(mRecordingTokenId)) {
                    mRecordingTokenId = null;
                }
                if (mExecutor.isShutdown() || tokenId.equals(mCanceledTokenId)) {
                    return;
                }
                if (callBack != null) {
                    callBack.onRecordStop();
                }
                if (errorCode != 0) {
                    if (callBack != null) {
                        callBack.onError(tokenId, errorCode, "录音失败");
                        callBack.onEnd(new ResultBody(errorCode, "录音失败"));
                    }
                    return;
                }
                evaluate(tokenId, params, wavPath, callBack, reEvalNumListener, 0);
            }
        });
    }

    private void evaluate(final String tokenId, final JSONObject params, final String wavPath,
                          final XSSoundCallBack callBack, final ReEvalNumListener reEvalNumListener, final int attempt) {
        Runnable task = () -> {
            JSONObject result;
            try {
                result = mEngine.evaluate(params, wavPath);
            } catch (IOException | JSONException e) {
                onEvalFailed(tokenId, params, wavPath, callBack, reEvalNumListener, attempt, e.getMessage());
                return;
            }
            if (callBack != null && !mExecutor.isShutdown()) {
                callBack.onResult(result);
                callBack.onError(tokenId, 0, "");
                callBack.onEnd(new ResultBody(0, "ok"));
            }
        };
        try {
            mExecutor.schedule(task, attempt == 0 ? 0 : mReEvalDelay, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            // deleteEngine 之后不再评测
        }
    }

    private void onEvalFailed(String tokenId, JSONObject params, String wavPath, XSSoundCallBack callBack,
                              ReEvalNumListener reEvalNumListener, int attempt, String msg) {
        if (mExecutor.isShutdown()) {
            return;
        }
        if (callBack != null) {
            callBack.onError(tokenId, ERROR_AUDIO, msg);
        }
        if (mEvalLimitNum < 0 || attempt + 1 < mEvalLimitNum) {
            if (reEvalNumListener != null) {
                reEvalNumListener.reEvalNum(attempt, mEvalLimitNum < 0 ? mEvalLimitNum : mEvalLimitNum - 1);
            }
            evaluate(tokenId, params, wavPath, callBack, reEvalNumListener, attempt + 1);
            return;
        }
        if (reEvalNumListener != null) {
            reEvalNumListener.reEvalComplete(msg);
        }
        if (callBack != null) {
            callBack.onEnd(new ResultBody(ERROR_AUDIO, msg));
        }
    }

    private String newTokenId() {
        mTokenId = UUID.randomUUID().toString().replace("-", "");
        return mTokenId;
    }

    /**
     * 引擎参数：app（应用 key、学生、连接 id）和 request（评测参数 + request_id）
     */
    private static JSONObject engineParams(JSONObject request, String tokenId) throws JSONException {
        JSONObject app = new JSONObject().put("applicationId", BuildConfigs.getInstance().getEngineAppKey())
                .put("userId", UserInfoConfigs.getInstance().getStudentId()).put("connect_id", tokenId);
        return new JSONObject().put("app", app).put("request", request.put("request_id", tokenId));
    }

    /**
     * 一段 16 位 PCM 的音量，0（-60 dBFS 及以下）到 100（0 dBFS）
     */
    private static int volume(byte[] buffer, int length) {
        double sum = 0;
        int samples = length / 2;
        for (int i = 0; i < samples; i++) {
            double v = (short) ((buffer[2 * i] & 0xff) | (buffer[2 * i + 1] << 8)) / 32768.0;
            sum += v * v;
        }
        double db = samples == 0 || sum == 0 ? -60 : 10 * Math.log10(sum / samples);
        return (int) Math.max(0, Math.min(100, (db + 60) * 100 / 60));
    }
}
