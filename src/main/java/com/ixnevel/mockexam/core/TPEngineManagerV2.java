/*
 * Finds a usable engine host on a background lookup thread and posts a recorded audio file to it
 * as a multipart HTTP request, reporting results through listeners. usableWss is written both by
 * lookup threads and by callers. lookupRunning, guarded by postLock, tells waiting callers when a
 * lookup has stored its result. Construct the manager, call initTpEngine once, and set the post
 * listener before posting. startWithPcmRecordForConfig blocks its caller while lookups run, then
 * queues the request. Post results arrive on OkHttp callback threads; a no-host failure is
 * reported on the calling thread.
 */
package com.ixnevel.mockexam.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.error.XSTokenInvalidException;
import com.ixnevel.corelib.core.network.error.XSUnKnowException;
import com.ixnevel.mockexam.entity.v2.Audio;
import com.ixnevel.mockexam.entity.v2.Connect;
import com.ixnevel.mockexam.entity.v2.ParamApp;
import com.ixnevel.mockexam.entity.v2.PostRootBean;
import com.ixnevel.mockexam.entity.v2.Request;
import com.ixnevel.mockexam.entity.v2.SDK;
import com.ixnevel.mockexam.entity.v2.Start;
import com.galnerex.mrouter.core.BuildConfigs;
import com.xs.SingEngine;
import com.xs.dynvisit.HttpConnectHelper;
import com.xs.dynvisit.HttpDNS2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLogger;

/**
 * 描述 :  用于获取可用的 wss   引擎ip 池子  以及触发post 文件
 **/
public class TPEngineManagerV2  {

    private Context mContext;

    private SingEngine mEngine;

    private HttpDNS2 mHttpDNS2;

    /**
     * A new instance is made for each new lookup in checkUsableWss, because a Thread can be
     * started only once.
     */
    private UsableWssThread usableWssThread;

    //是否已执行 initTpEngine
    private boolean isInit = false;

    /**
     * The number of lookup rounds startWithPcmRecordForConfig may wait through before giving up;
     * the post itself is sent once.
     */
    private final int MAX_POST = 3;

    private byte[] postLock = new byte[0];

    /**
     * True from the start of a lookup thread until it has stored its result. Guarded by postLock.
     */
    private boolean lookupRunning = false;

    /**
     * Empty or null means no known host. The field is volatile so a host stored by the lookup
     * thread is seen by posting threads.
     */
    private volatile String usableWss;

    /**
     * Called on the lookup thread after every lookup, even when the result is empty or null.
     */
    private IUsableWssListener wssListener;

    private IPostAudioFileListener postAudioFileListener;


    /**
     * Must run once per instance, before getUsableWss or checkUsableWss, because it starts the
     * thread built in the constructor. lookupRunning is set while postLock is still held, so the
     * thread cannot clear it first and leave it stuck true.
     */
    public void initTpEngine(IUsableWssListener listener) {
        this.wssListener = listener;
        this.isInit = true;
        synchronized (postLock) {
            usableWssThread.start();
            lookupRunning = true;
        }
    }


    /**
     * usableWss  获取成功的回调
     */
    public interface IUsableWssListener {
        void onUsableWss(String usableWss);
    }


    public interface IPostAudioFileListener {
        void onPostAudioFileSuccess(String request_id,String connect_id,String recordId);

        /**
         * errid is -1 when no code is known. request_id is empty when no host was found or the
         * reply was not JSON, and is the generated uuid when the request itself failed.
         */
        void onPostAudioFileFailed(String request_id,int errid,String error);
    }

    /**
     * Builds the engine, then the HttpDNS2 client from the engine app key and the engine uid. The
     * first lookup thread is only created here; initTpEngine starts it.
     */
    public TPEngineManagerV2(Context context) {
        this.mContext = context;
        mEngine = SingEngine.newInstance(context);
        mHttpDNS2 = new HttpDNS2(context, BuildConfigs.getInstance().getEngineAppKey(), mEngine.getUid(), false, false);
        usableWssThread = new UsableWssThread();
    }


    public void setPostAudioFileListener(IPostAudioFileListener postAudioFileListener) {
        this.postAudioFileListener = postAudioFileListener;
    }

    /**
     * Does not wait. It returns null before the first lookup stores a result, and "" while a
     * lookup from checkUsableWss runs or after a failed health check.
     */
    public String getUsableWss() {
        if (!isInit) {
            throw new IllegalStateException("getUsableWss 请先执行 initTpEngine .... ");
        }
        return usableWss;
    }

    class UsableWssThread extends Thread {

        private boolean findUsableWss = false;

        private UsableWssThread() {
        }

        @Override
        public void run() {
            super.run();
            if (findUsableWss) {
                return;
            }
            AppLogger.info("TPEngineManagerV2", " UsableWssThread  start ....... ");
            findUsableWss = true;
            usableWss = mHttpDNS2.getUsableWss();
            findUsableWss = false;
            // The flag is cleared and waiters are woken under postLock, so the wait loop in
            // startWithPcmRecordForConfig sees the new usableWss. The listener runs after the lock
            // is released.
            synchronized (postLock) {
                lookupRunning = false;
                postLock.notifyAll();
            }
            if (wssListener != null) {
                wssListener.onUsableWss(usableWss);
            }
            AppLogger.info("TPEngineManagerV2", " UsableWssThread  end   usableWss  =  " + usableWss);

        }


        public boolean isFinding() {
            return findUsableWss;
        }
    }


    /**
     * 录音文件 通过http  post 方式提交
     *
     * @param jsonObject
     * @param wavPath
     */
    public void startWithPcmRecordForConfig(JSONObject jsonObject, String wavPath) {

        AppLogger.info("juese","startWithPcm  " + jsonObject.toString() +  "  wavPath  =  " + wavPath);
        int result = -1;
        // The part after the last dot is swapped. In "/a/b.wav" the dot is at index 4, so
        // substring(0, 5) is "/a/b." and the target is "/a/b.opus". With no dot, lastIndexOf gives
        // -1 and the target is just "opus".
        int lastIndex = wavPath.lastIndexOf(".");
        String opusPath = wavPath.substring(0, lastIndex + 1) + "opus";
        AppLogger.info("TPEngineManagerV2", "opusPath  =  " + opusPath);
        result = mEngine.audioWavTOpus(wavPath, opusPath);
        AppLogger.info("TPEngineManagerV2", " result  = " + result);
        // Only a return of 0 switches to the opus file; otherwise the wav is posted. buildTextForm
        // picks the audio type from this path's ending.
        if (result == 0) {
            wavPath = opusPath;
        }
        //判断 获取的wss 是否可用
        if (!TextUtils.isEmpty(usableWss)) {
            boolean isHealthIp = HttpConnectHelper.isHealthIp(usableWss);
            if (!isHealthIp) {
                usableWss = "";
            }
        }
        // Each round stops if a host is known; otherwise it starts a lookup, or joins the running
        // one, and waits for it to end. If the first lookup yields "" and the second a host H,
        // round 3 sees H and breaks. Three empty lookups lead to the failure below.
        for (int index = 1; index <= MAX_POST; index++) {
            if (!TextUtils.isEmpty(usableWss)) {
                break;
            }
            checkUsableWss();
            synchronized (postLock) {
                try {
                    // Waiting in a loop on the flag keeps an early wake-up from ending the wait
                    // before the lookup has stored its result.
                    while (lookupRunning) {
                        postLock.wait();
                    }
                } catch (InterruptedException e) {
                    // The interrupt status is restored and the rounds stop; usableWss is then
                    // checked as it stands.
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(usableWss)) {
            Log.d("juese", "无可用的 wss ..... ");
            if (postAudioFileListener != null) {
                // No host: the failure is reported with an empty id, -1 and an empty message.
                postAudioFileListener.onPostAudioFileFailed("",-1,"");
            }
            return;
        }
        String coreType = jsonObject.optString("coreType");
        String appkey = BuildConfigs.getInstance().getEngineAppKey();

        String uuid = getUUID();
        // The one uuid serves as connect_id and request_id here and as the connect and request ids
        // in the text part.
        String targetUrl = "https://" + usableWss + "/" + coreType + "?appkey=" + appkey + "&connect_id=" + uuid + "&request_id=" + uuid + "&warrant_id=juesetest";
        String text = buildTextForm(jsonObject, uuid, appkey,wavPath);
        postFile(uuid, targetUrl, text, wavPath);

    }

    /**
     * 可用的wss  检测
     */
    public void checkUsableWss() {
        // Does nothing while a lookup is running. Otherwise it clears usableWss and starts a fresh
        // thread, setting lookupRunning inside the same lock so a caller that then waits cannot
        // miss the result.
        if (!isInit) {
            throw new IllegalStateException("checkUsableWss 请先执行 initTpEngine .....");
        }
        synchronized (postLock) {
            if (lookupRunning) {
                return;
            }
            if (usableWssThread != null) {
                if (usableWssThread.isFinding()) {
                    return;
                }
            }
            usableWss = "";
            if (usableWssThread != null) {
                usableWssThread = null;
                usableWssThread = new UsableWssThread();
                usableWssThread.start();
                lookupRunning = true;
            }
        }

    }

    /**
     * Sends one multipart form on the shared client from Api, with header Request-Index 0. The
     * "text" part holds the JSON and the "audio" part carries the file. The call is enqueued, so
     * this returns at once.
     */
    private void postFile(final String uuid, String targetUrl, String text, String audioPath) {
        //用于 post wav 或者 opus 文件
        AppLogger.info("juese","url  " + targetUrl +  " text  " + text + "   audioPath  " + audioPath);
        OkHttpClient httpClient = Api.instance().getOkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody requestBodyText = RequestBody.create(MediaType.parse("text"), text);

        RequestBody requestBodyFile = RequestBody.create(MediaType.parse("audio"), new File(audioPath));
        builder.addFormDataPart("text", "text", requestBodyText);
        builder.addFormDataPart("audio", "audio", requestBodyFile);
        okhttp3.Request request = new okhttp3.Request.Builder().header("Request-Index", "0")
                .url(targetUrl).post(builder.build()).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only the three exception types below carry a code; any other IOException is
                // reported as -1.
                AppLogger.error("TPEngineManagerV2","onfailed ..... " + (e instanceof XSUnKnowException ? ((XSUnKnowException) e).mResponse.toString() : e.getMessage()));
                int err = -1;
                if (e instanceof XSTokenInvalidException) {
                    err = ((XSTokenInvalidException) e).code;
                } else if (e instanceof XSNetWorkException) {
                    err = ((XSNetWorkException) e).code;
                } else if (e instanceof XSServerException) {
                    err = ((XSServerException) e).code;
                }
                if (postAudioFileListener != null) {
                    postAudioFileListener.onPostAudioFileFailed(uuid,err,"post 文件异常");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status is not checked: any body is parsed, and a body that is not JSON
                // ends in the JSONException branch.
                String body = response.body().string();
                AppLogger.debug("TPEngineManagerV2","success  " + body);
                //请求结果 回调

                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // request_id comes from params.request and connect_id from connect.param.app;
                    // each stays "" when any level is missing.
                    JSONObject params = jsonObject.optJSONObject("params");
                    String request_id = "";
                    if(params!=null){
                        JSONObject request = params.optJSONObject("request");
                        if(request!=null){
                            request_id = request.optString("request_id");
                        }
                    }
                    String connect_id = "";
                    JSONObject connect = jsonObject.optJSONObject("connect");
                    if(connect!=null){
                        JSONObject param = connect.optJSONObject("param");
                        if(param!=null){
                            JSONObject app = param.optJSONObject("app");
                            if(app!=null){
                                connect_id = app.optString("connect_id","");
                            }
                        }

                    }

                    String recordId = jsonObject.optString("recordId","");

                    int errId = -1;
                    if(jsonObject.has("errId")){
                        errId = jsonObject.optInt("errId");
                    }
                    String error = "";
                    if(jsonObject.has("error")){
                        error = jsonObject.optString("error");
                    }
                    String ginger_status = "";
                    // Success is reported only when result.ginger_status is "http_data_accepted".
                    // Any other status is reported as the failure message with errId. A reply with
                    // no result or no ginger_status reports the error field instead.
                    if(jsonObject.optJSONObject("result") != null){
                        if(jsonObject.optJSONObject("result").has("ginger_status")){
                            ginger_status = jsonObject.optJSONObject("result").getString("ginger_status");

                            AppLogger.debug("TPEngineManagerV2"," ginger_status  "+ ginger_status);
                            if (!TextUtils.isEmpty(ginger_status) && "http_data_accepted".equals(ginger_status)) {
                                AppLogger.debug("TPEngineManagerV2","success .... ");
                                if (postAudioFileListener != null) {
                                    postAudioFileListener.onPostAudioFileSuccess(request_id,connect_id,recordId);
                                }
                            }else{
                                if (postAudioFileListener != null) {
                                    postAudioFileListener.onPostAudioFileFailed(request_id,errId,ginger_status);
                                }
                            }
                        }else{
                            if (postAudioFileListener != null) {
                                postAudioFileListener.onPostAudioFileFailed(request_id,errId,error);
                            }
                        }
                    }else{
                        if (postAudioFileListener != null) {
                            postAudioFileListener.onPostAudioFileFailed(request_id,errId,error);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    AppLogger.error("TPEngineManagerV2","服务端返回json 数据有异常....");
                    if (postAudioFileListener != null) {
                        postAudioFileListener.onPostAudioFileFailed("",-1,"服务端返回json 数据有异常");
                    }
                }

                response.close();


            }
        });

    }


    /**
     * 32 hex characters: a random UUID with its four dashes removed.
     */
    private String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Builds the JSON text part from the config JSON, the uuid and the app key. It has a start
     * section (app params, audio format, scoring request) and a connect section (app params, SDK
     * info). The two ParamApp objects hold the same values, except that each reads the clock
     * itself. url is the audio file path.
     */
    private String buildTextForm(JSONObject jsonObject, String uuid, String appkey,String url) {

        ParamApp paramApp = new ParamApp();
        paramApp.setWarrantId("juesetest");
        paramApp.setTimestamp(String.valueOf(System.currentTimeMillis()));
        paramApp.setUserId(jsonObject.optString("student_id"));
        paramApp.setSig("default");
        paramApp.setSignature("default");
        paramApp.setConnect_id(uuid);
        paramApp.setApplicationId(appkey);

        //构建 Connect
        ParamApp paramAppConnect = new ParamApp();
        paramAppConnect.setWarrantId("juesetest");
        paramAppConnect.setTimestamp(String.valueOf(System.currentTimeMillis()));
        paramAppConnect.setUserId(jsonObject.optString("student_id"));
        paramAppConnect.setSig("default");
        paramAppConnect.setSignature("default");
        paramAppConnect.setConnect_id(uuid);
        paramAppConnect.setApplicationId(appkey);
        Audio audio = new Audio();

        // The format is fixed at 16000 Hz, one channel and 2 bytes per sample. The type is "wav"
        // for a path ending in wav and "opus" for anything else.
        audio.setSampleBytes(2);
        audio.setSampleRate(16000);
        audio.setChannel(1);
        if (url.endsWith("wav")) {
            audio.setAudioType("wav");
        } else {
            audio.setAudioType("opus");
        }

        Request request = new Request();
        request.setTokenId("defalut");
        // precision must be present and numeric. optString gives "" for a missing key, and
        // Double.parseDouble then throws NumberFormatException out of startWithPcmRecordForConfig,
        // so no request is sent.
        request.setPrecision(Double.parseDouble(jsonObject.optString("precision")));
        request.setRank(100);
        request.setRefText(jsonObject.optString("refText"));
        request.setGinger_mode(jsonObject.optString("ginger_mode"));
        request.setCoreType(jsonObject.optString("coreType"));
        request.setRequest_id(uuid);
        request.setTask_id(jsonObject.optString("task_id"));
        request.setStudent_id(jsonObject.optString("student_id"));
        request.setProblem_id(jsonObject.optString("problem_id"));
        request.setResult_id(jsonObject.optString("result_id"));
        request.setOem_id(jsonObject.optString("oem_id"));

        // lm, key and unkey are each set only when non-empty. Each element's "text" value is kept,
        // and an element that is not a JSON object is skipped after its stack trace is printed.
        JSONArray lmArray = jsonObject.optJSONArray("lm");

        if (lmArray != null && lmArray.length() > 0) {
            List<Request.RequestLm> mRequestLmList = new ArrayList<>();
            int len = lmArray.length();
            for (int index = 0; index < len; index++) {
                try {
                    JSONObject tempJson = lmArray.getJSONObject(index);
                    mRequestLmList.add(new Request.RequestLm(tempJson.optString("text")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            request.setLm(mRequestLmList);
        }

        JSONArray keyArray = jsonObject.optJSONArray("key");
        if (keyArray != null && keyArray.length() > 0) {
            List<Request.RequestKey> mRequestKeyList = new ArrayList<>();
            int len = keyArray.length();
            for (int index = 0; index < len; index++) {
                try {
                    JSONObject tempJson = keyArray.getJSONObject(index);
                    mRequestKeyList.add(new Request.RequestKey(tempJson.optString("text")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            request.setKey(mRequestKeyList);
        }
        JSONArray unkeyArray = jsonObject.optJSONArray("unkey");
        if (unkeyArray != null && unkeyArray.length() > 0) {
            List<Request.RequestUnkey> mRequestUnkeyList = new ArrayList<>();
            int len = unkeyArray.length();
            for (int index = 0; index < len; index++) {
                try {
                    JSONObject tempJson = unkeyArray.getJSONObject(index);
                    mRequestUnkeyList.add(new Request.RequestUnkey(tempJson.optString("text")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            request.setUnkey(mRequestUnkeyList);
        }


        SDK sdk = new SDK();
        sdk.setSource(1);
        sdk.setVersion(1);
        sdk.setProtocol(2);

        Start start = new Start(new Start.StartParam(paramApp, audio, request));
        Connect connect = new Connect(new Connect.ConnectParam(paramAppConnect, sdk));
        PostRootBean rootBean = new PostRootBean(start, connect);

        // Serialized with fastjson, so the JSON keys follow the entity classes' property names.
        return com.alibaba.fastjson.JSONObject.toJSONString(rootBean);


    }


}
