package com.ixnevel.h5.core;

import android.content.Context;

import com.constraint.ResultBody;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.xs.SingEngine;
import com.xs.impl.ResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * H5 页面的录音评测：用基础信息里的评测 key/secret 创建评测引擎，按页面给的文本和题型录音评测，
 * 结果转给登记的回调
 */
public class EngineManager implements ResultListener {

    public interface SingCallBack {

        void OnError(String code, String msg);

        void OnReadyComplete();

        void onRecordStop();

        void OnResult(JSONObject result);

        void onEnd(ResultBody resultBody);
    }

    private final Context mContext;
    private final List<SingCallBack> mSingCallBacks = new ArrayList<>();
    private SingEngine mEngine;

    public EngineManager(Context context) {
        mContext = context;
    }

    public void addSingCallBack(SingCallBack callBack) {
        mSingCallBacks.add(callBack);
    }

    public void removeSingCallBack(SingCallBack callBack) {
        mSingCallBacks.remove(callBack);
    }

    public void initEngine() {
        mEngine = SingEngine.newInstance(mContext);
        mEngine.setListener(this);
        try {
            JSONObject cfg = new JSONObject();
            cfg.put("appKey", BuildConfigs.getInstance().getEngineAppKey());
            cfg.put("secretKey", BuildConfigs.getInstance().getEngineAppSecret());
            mEngine.setNewCfg(cfg);
        } catch (JSONException e) {
            onError("-1", e.getMessage());
            return;
        }
        mEngine.createEngine();
    }

    public void startRecord(String refText, String coreType) {
        try {
            JSONObject request = new JSONObject();
            request.put("coreType", coreType);
            request.put("refText", refText);
            request.put("userId", UserInfoConfigs.getInstance().getUserId());
            mEngine.setStartCfg(request);
        } catch (JSONException e) {
            onError("-1", e.getMessage());
            return;
        }
        mEngine.start();
    }

    public void stopRecord() {
        mEngine.stop();
    }

    public void cancelRecord() {
        mEngine.cancel();
    }

    private void onError(String code, String msg) {
        for (SingCallBack callBack : new ArrayList<>(mSingCallBacks)) {
            callBack.OnError(code, msg);
        }
    }

    @Override
    public void onReady() {
        for (SingCallBack callBack : new ArrayList<>(mSingCallBacks)) {
            callBack.OnReadyComplete();
        }
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void onRecordStop() {
        for (SingCallBack callBack : new ArrayList<>(mSingCallBacks)) {
            callBack.onRecordStop();
        }
    }

    @Override
    public void onResult(JSONObject result) {
        for (SingCallBack callBack : new ArrayList<>(mSingCallBacks)) {
            callBack.OnResult(result);
        }
    }

    /**
     * 非 0 的结束码先按错误回调
     */
    @Override
    public void onEnd(ResultBody resultBody) {
        if (resultBody.getCode() != 0) {
            onError(String.valueOf(resultBody.getCode()), resultBody.toString());
        }
        for (SingCallBack callBack : new ArrayList<>(mSingCallBacks)) {
            callBack.onEnd(resultBody);
        }
    }
}
