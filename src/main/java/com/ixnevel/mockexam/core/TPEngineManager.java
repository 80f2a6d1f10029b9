package com.ixnevel.mockexam.core;

import android.content.Context;

import com.constraint.ResultBody;
import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.mockexam.impl.IEngineEndCallback;
import com.ixnevel.mockexam.impl.IEngineResultCallback;
import com.xs.SingEngine;
import com.xs.impl.ResultListener;
import com.xs.utils.AiUtil;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLogger;

/**
 * 模考的在线评测引擎（SingEngine）：由引擎自己录音并评测，结果和结束交给登记的回调。
 * 录音文件由引擎存在 record/<tokenId>.wav。
 */
public class TPEngineManager {

    private static final String TAG = "TPEngineManager";

    private final Context mContext;
    private final SingEngine mEngine;
    private IEngineEndCallback mEndCallback;
    private IEngineResultCallback mResultCallback;
    private String mTokenId = "";

    public TPEngineManager(Context context) {
        mContext = context;
        mEngine = SingEngine.newInstance(context);
    }

    /**
     * 创建引擎（应用的评测 appKey / secretKey）
     */
    public void initSingEnge() {
        mEngine.setListener(new ResultListener() {
            @Override
            public void onReady() {
                AppLogger.info(TAG, "engine ready");
            }

            @Override
            public void onBegin() {
                AppLogger.info(TAG, "record begin");
            }

            @Override
            public void onRecordStop() {
                AppLogger.info(TAG, "record stop");
            }

            @Override
            public void onResult(JSONObject result) {
                mTokenId = result.optString("tokenId");
                if (mResultCallback != null) {
                    mResultCallback.onEvalTokenId(mTokenId);
                    mResultCallback.onResult(result);
                }
            }

            @Override
            public void onEnd(ResultBody resultBody) {
                if (mEndCallback != null) {
                    mEndCallback.onEnd(mTokenId, resultBody.getCode(), resultBody.toString());
                }
            }
        });
        try {
            JSONObject cfg = new JSONObject();
            cfg.put("appKey", BuildConfigs.getInstance().getEngineAppKey());
            cfg.put("secretKey", BuildConfigs.getInstance().getEngineAppSecret());
            mEngine.setNewCfg(cfg);
        } catch (JSONException e) {
            AppLogger.error(TAG, "engine cfg: " + e.getMessage());
        }
        mEngine.createEngine();
    }

    public void setIEngineEndCallback(IEngineEndCallback callback) {
        mEndCallback = callback;
    }

    public void setIEngineResultCallback(IEngineResultCallback callback) {
        mResultCallback = callback;
    }

    /**
     * 按评测参数开始录音评测
     */
    public void startRecordForConfig(JSONObject params) {
        mEngine.setStartCfg(params);
        mEngine.start();
    }

    /**
     * 停止录音，开始评测
     */
    public void stopRecord() {
        mEngine.stop();
    }

    /**
     * 放弃本次录音，不评测
     */
    public void cancelRecord() {
        mEngine.cancel();
    }

    public void deleteEngine() {
        mEngine.cancel();
        mEngine.delete();
        mEndCallback = null;
        mResultCallback = null;
    }

    /**
     * 上一次评测的录音文件
     */
    public String getLastAudioPath() {
        return AiUtil.externalFilesDir(mContext) + "/record/" + mTokenId + ".wav";
    }
}
