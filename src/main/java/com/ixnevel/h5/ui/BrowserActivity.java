/*
 * Hosts a web page in a WebView and serves the page's calls into native code. The page URL comes
 * from the intent data's "url" query parameter, or else from the "URL" extra. The
 * WebViewJavascriptBridge is exposed to the page as WebNativeBridge, and its events arrive here
 * through JsNativeCallBack: recording, audio playback, pause, wifi and storage checks, download
 * checks and status bar color. Answers go back to the page as "javascript:" URLs that call
 * commentFun, nativeFun or a callback name the page supplied. Audio is played from a local
 * recording, from a cached download, or after a download that triggers playback in
 * downloadFilesSuccess. onDestroy destroys the WebView and removes the bridge, recorder and engine
 * registrations.
 */
package com.ixnevel.h5.ui;

import android.Manifest;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.constraint.ResultBody;
import com.example.ui.widget.progress.ProgressView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.permission.PermissionHelp;
import com.ixnevel.h5.R;
import com.ixnevel.h5.callback.AudioStateCallback;
import com.ixnevel.h5.callback.JsNativeCallBack;
import com.ixnevel.h5.core.AudioRecorder;
import com.ixnevel.h5.core.EngineManager;
import com.ixnevel.h5.core.WebViewJavascriptBridge;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.xs.utils.AiUtil;
import com.xs.utils.NetWorkUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DensityUtils;
import unnamed.StringUtil;
import unnamed.ViewInjector;
import com.alibaba.fastjson.JSON;

/**
 * 说明：H5 页面处理
 */
public class BrowserActivity extends BaseActivity implements DownLoadManagerNew.OnDownLoadCallback, AudioStateCallback
        , JsNativeCallBack, EngineManager.SingCallBack {
    private static final String TAG = "BrowserActivity";
    private String url;
    private WebView mBrowserWebView;
    private LinearLayout mRootWebViewLayout;
    private WebViewJavascriptBridge mJavaBridge;
    private SToolBar sToolBar;
    private ProgressView progressView;
    private View loadView;

    /**
     * Set from the "callBack" key of the latest playRecordEvent. audioUrlDuration calls it and
     * stays empty until the first play request.
     */
    private String callBackUrlDuration = "";        //音频时长回调方法
    private DownLoadManagerNew mDownLoadeManager;   //多文件下载

    private EngineManager mEngineManager;

    private AudioRecorder mAudioRecorder;

    /**
     * Folder for downloaded audio. Cache lookups build their paths as this folder, a slash, and
     * the last URL segment from getDownLoadFileName.
     */
    public String mRecordDownloadPath;

    /**
     * Set on the download entities created in playMP3. downloadFilesSuccess plays only entities
     * that carry this tag.
     */
    private final static String TAG_INFO_DOWN = "-AC32DS43_00000";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        if (null != data) {
            url = data.getQueryParameter("url");
        } else {
            url = getIntent().getStringExtra("URL");
        }
        // The content view must be set before initWebView, which looks up the toolbar and the
        // container by id.
        setContentView(R.layout.ssound_activity_browser);
        //不锁屏
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Read before any bridge event can arrive, because playMP3 and checkIsDownloadEvent build
        // paths from it.
        mRecordDownloadPath = NativeConfigs.getRecordDownloadPath(this);

        initOther();
        initWebView(url);
        // Microphone permission is requested after the page has started loading. The grant
        // callback is empty, so nothing waits for the result.
        PermissionHelp.with(this)
                .permissions(new String[]{Manifest.permission.RECORD_AUDIO})
                .request(() -> {
                });
    }


    /**
     * The engine callback and the recorder registration made here are removed again in onDestroy.
     */
    private void initOther() {
        mEngineManager = new EngineManager(this);
        mEngineManager.addSingCallBack(this);
        mEngineManager.initEngine();

        mAudioRecorder = AudioRecorder.GetInstance();
        mAudioRecorder.register(this);

        mDownLoadeManager = new DownLoadManagerNew(this);

    }

    /**
     * The container gets the progress bar, the loading view and the WebView in that order, so the
     * page sits below both until onPageFinished hides them. The user agent gets the package name
     * and app version appended. Text zoom is fixed at 100 so the system font size does not scale
     * the page.
     */
    @JavascriptInterface
    private void initWebView(final String url) {
        mJavaBridge = WebViewJavascriptBridge.getInstance();
        mJavaBridge.regist(this);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        sToolBar = (SToolBar) findViewById(R.id.id_browser_bar);
        mRootWebViewLayout = (LinearLayout) findViewById(R.id.line_browser);
        mRootWebViewLayout.removeAllViews();

        progressView = new ProgressView(this);
        progressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 2.0F)));
        progressView.setColor(getResources().getColor(R.color.ssound_colorPrimary));
        progressView.setProgress(10);

        loadView = View.inflate(this, com.example.ui.R.layout.ssound_loading_layout, null);
        loadView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mRootWebViewLayout.addView(progressView);
        mRootWebViewLayout.addView(loadView);

        mBrowserWebView = new WebView(this);
        mBrowserWebView.setLayoutParams(layoutParams);
        WebSettings webSettings = mBrowserWebView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " galnerex(" + MobileUtil.getPackageName() + ")/" + MobileUtil.getAppVersionName());
        webSettings.setTextZoom(100);
        mBrowserWebView.addJavascriptInterface(mJavaBridge, "WebNativeBridge");
        mBrowserWebView.loadUrl(url);

        mBrowserWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The value 100 is never passed on, so the bar stops at its last lower value until
                // onPageFinished hides it.
                if (newProgress != 100) {
                    progressView.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mBrowserWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.error("onPageStarted");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                LogUtils.error(url);
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.error("onPageFinished");
                // The progress bar, the loading view and the toolbar are hidden 1000 ms after a
                // finished load. Because onPageFinished can fire again on later navigations, they
                // are hidden again each time.
                mBrowserWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressView.setVisibility(View.GONE);
                        loadView.setVisibility(View.GONE);
                        sToolBar.setVisibility(View.GONE);
                    }
                }, 1000);
                super.onPageFinished(view, url);
            }
        });
        mRootWebViewLayout.addView(mBrowserWebView);
    }

    /**
     * 关闭页面
     */
    private void closeActivity() {
        // The WebView is torn down before finish(). The isFinishing check keeps finish() from
        // being called twice.
        clearWebview();
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * 清除WEbView,类中清除方法
     */
    private void clearWebview() {
        // The WebView is taken out of the container before it is destroyed. Any exception is
        // printed and then ignored.
        try {
            if (mRootWebViewLayout != null) {
                if (mBrowserWebView != null) {
                    mRootWebViewLayout.removeView(mBrowserWebView);
                }
                mRootWebViewLayout.removeAllViews();
            }
            if (mBrowserWebView != null) {
                mBrowserWebView.removeAllViews();
                mBrowserWebView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 监听返回键，停止播放并关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key stops audio and closes the page, and returning true keeps the default back
        // handling from running. All other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (mAudioRecorder != null)
                    mAudioRecorder.onPlayList(false, null);
                closeActivity();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // mAudioRecorder and mEngineManager are set in onCreate, so they are not null-checked
        // here.
        clearWebview();
        super.onDestroy();
        if (mJavaBridge != null) {
            mJavaBridge.unregist();
        }
        mAudioRecorder.unregister(this);
        mEngineManager.removeSingCallBack(this);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    //开始录音
    @Override
    public void startRecordEvent(final String params) {
        // Bridge calls may arrive on the WebView's JavaScript thread, so engine work is posted to
        // the UI thread. Missing "refText" or "coreType" becomes an empty string. Malformed JSON
        // is printed, and no recording starts.
        runOnUiThread(() -> {
            try {
                JSONObject jo = new JSONObject(params);
                String refText = jo.optString("refText");
                String coreType = jo.optString("coreType");
                mEngineManager.startRecord(refText, coreType);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void stopRecordEvent() {
        runOnUiThread(() -> mEngineManager.stopRecord());
    }

    @Override
    public void cancelRecordEvent() {
        runOnUiThread(() -> mEngineManager.cancelRecord());
    }


    @Override
    public void tokenOutTimeEvent() {
        // Forwards to the global time-out callback when one is configured. Unlike most handlers,
        // it is not posted to the UI thread.
        if (BuildConfigs.getInstance().getTimeOutCallBack() != null) {
            BuildConfigs.getInstance().getTimeOutCallBack().timeOutCallback();
        }
    }

    /**
     * 播放音频
     */
    @Override
    public void playRecordEvent(String param) {
        // All four keys are required, because getString throws on a missing key and the request is
        // then dropped. "callBack" is read first, so the callback name can change even when a
        // later key is missing. For example,
        // {"callBack":"onDur","request_id":"17","url":".../b.mp3","type":"2"} plays 17.wav if it
        // exists, or else b.mp3.
        runOnUiThread(() -> {
            if (param != null) {
                try {
                    ArrayList<String> uls = new ArrayList<>();
                    JSONObject jo = new JSONObject(param);
                    callBackUrlDuration = jo.getString("callBack");
                    String request_id = jo.getString("request_id");
                    String url = jo.getString("url");
                    String type = jo.getString("type");
                    uls.add(url);
                    playMP3(request_id, type, uls);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Checks sources in order. For type "2" with a request id other than empty, "0" or "-1", an
     * existing record/<id>.wav under the external files folder wins. Otherwise a single URL plays
     * from the cache or is downloaded, and playback starts in downloadFilesSuccess. A longer list
     * plays the cached paths without checking or downloading them.
     */
    private void playMP3(String mid, String type, ArrayList<String> url) {
        if (url == null || url.size() == 0) {
            ToastUtils.showShort("音频地址有误");
            return;
        }
        if ("2".equals(type) && !StringUtil.isEmpty(mid)) {
            if (!mid.equals("0") && !mid.equals("-1")) {
                String filePath = AiUtil.externalFilesDir(this) + "/record/" + mid + ".wav";
                if (fileIsExists(filePath)) {
                    mAudioRecorder.onPlay(true, filePath);
                    return;
                }
            }
        }
        if (url.size() == 1) {
            String name = getDownLoadFileName(url.get(0));
            String filePath = mRecordDownloadPath + "/" + name;
            if (fileIsExists(filePath)) {
                mAudioRecorder.onPlay(true, filePath);
            } else {
                FileDownloadEntity entity = new FileDownloadEntity();
                // The tag lets downloadFilesSuccess tell this download apart and start playback
                // when it finishes.
                entity.setFileDownloadInfo(TAG_INFO_DOWN, url.get(0), mRecordDownloadPath);
                mDownLoadeManager.startDownloadTask(entity);
            }
        } else {
            //多音频播放
            ArrayList<String> filePaths = new ArrayList<>();
            for (int i = 0; i < url.size(); i++) {
                String name = getDownLoadFileName(url.get(i));
                String filePath = mRecordDownloadPath + "/" + name;
                filePaths.add(filePath);
            }
            mAudioRecorder.onPlayList(true, filePaths);
        }
    }

    /**
     * 判断文件是否存在
     *
     * @param path 文件路径
     * @return true存在、false不存在
     */
    public boolean fileIsExists(String path) {
        try {
            File fileIsExist = new File(path);
            if (!fileIsExist.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;

        }
        return true;
    }


    /**
     * Returns the text after the last "/". The query string is kept, so "x/y/z.mp3?t=1" gives
     * "z.mp3?t=1". split drops trailing empty pieces, so "a/b/" gives "b".
     */
    public String getDownLoadFileName(String url) {
        String[] urlArr = url.split("/");
        return urlArr[urlArr.length - 1];
    }

    @Override
    public void OnError(String paramString1, String paramString2) {

    }

    @Override
    public void OnReadyComplete() {
    }

    @Override
    public void pauseRecordEvent() {
        // Stops playback the same way the back key does.
        runOnUiThread(() -> {
            try {
                mAudioRecorder.onPlayList(false, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void h5EnterVipCenterEvent(String params) {

    }

    @Override
    public void onRecordStop() {

    }

    @Override
    public void OnResult(JSONObject params) {
        runOnUiThread(() -> {
            try {
                // The result is passed into the script as raw JSON text, so the page receives an
                // object literal.
                mBrowserWebView.loadUrl("javascript:commentFun.getResultFromNative(" + params.toString() + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    @Override
    public void onEnd(ResultBody paramResultBody) {
        runOnUiThread(() -> {
            try {
                // A non-zero code sends the string 'error' to the page. A zero code sends nothing
                // here, because results go through OnResult.
                if (paramResultBody.getCode() != 0) {
                    mBrowserWebView.loadUrl("javascript:commentFun.getResultFromNative(" + "'error'" + ")");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 播放完成状态
     */
    @Override
    public void audioPlayComplete() {
        runOnUiThread(() -> {
        });
    }

    @Override
    public void audioPlayError() {
        runOnUiThread(() -> {
        });
    }

    /**
     * 获取播放音频时长
     */
    @Override
    public void audioUrlDuration(long duration) {
        runOnUiThread(() -> {
            try {
                // For a duration of 3200 and a callback named onDur, the page runs
                // onDur({"duration":3200}).
                String json = "{\"duration\":" + duration + "}";
                mBrowserWebView.loadUrl("javascript:" + callBackUrlDuration + "(" + json + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 下载文件状态
     */
    @Override
    public void downloadProgress(final int progress, final int followSize) {
    }

    @Override
    public void downloadFilesFailed(int paramInt, String paramString, FileDownloadEntity entity) {
        // Failures are only logged, so the page gets no answer for a download that failed.
        LogUtils.debug("downloadFilesFailed code: " + paramInt + "  message: " + paramString + "  entity: " + entity);
    }

    @Override
    public void downloadCompleted(ArrayList<FileDownloadEntity> failedEntitys) {
    }

    @Override
    public void wxPayActionEvent(String params) {

    }

    /**
     * 是否正在使用wifi
     * 参数	返回结果
     * 1	在使用wifi
     * 0	未使用wifi
     */
    public void wifiConnectEvent() {
        // Answers '1' when on wifi and '0' otherwise.
        runOnUiThread(() -> {
            try {
                if (NetWorkUtil.getInstance().isWifi(this)) {
                    mBrowserWebView.loadUrl("javascript:nativeFun.getIsWifiFromNative('1')");
                } else {
                    mBrowserWebView.loadUrl("javascript:nativeFun.getIsWifiFromNative('0')");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public View initSkinView() {
        return null;
    }

    // 内存是否满
    // 参数	返回结果
    // 0	内存不满
    // 1	内存已满
    public void ramSizeEvent() {
        runOnUiThread(() -> {
            try {
                //内存不够 50MB
                if (FileUtil.getAvailableInternalMemorySize() <= (1024 * 1024 * 50)) {
                    mBrowserWebView.loadUrl("javascript:nativeFun.getIsRamFullFromNative('1')");
                } else {
                    mBrowserWebView.loadUrl("javascript:nativeFun.getIsRamFullFromNative('0')");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void aliPayActionEvent(String params) {

    }

    @Override
    public void nativeFunControlBarEvent(final String params) {
    }

    /**
     * Returns true only for text that parses as a JSON object, so an array such as "[1]" gives
     * false.
     */
    public boolean isJson(String params) {
        try {
            JSONObject json = new JSONObject(params);
        } catch (JSONException ex) {
            return false;
        }
        return true;
    }


    @Override
    public void nativeFunChangeColorEvent(String params) {
        // "color" must be a JSON string holding an integer. A value of 1 applies the default tint,
        // and any other value applies the primary color. A numeric JSON value fails the String
        // cast. This handler is not posted to the UI thread.
        if (Integer.parseInt((String) JSON.parseObject(params).get("color")) == 1) {
            ViewInjector.setStatusBarTint(BrowserActivity.this);
        } else {
            ViewInjector.setStatusBarTint(BrowserActivity.this, getResources().getColor(R.color.ssound_colorPrimary));
        }
    }

    public void checkIsDownloadEvent(final String paramMap) {
        // Reports status "0" if the cached file for any URL is missing, and "1" if all are present
        // or the array is empty. The type is echoed back. For example, type "A" with one missing
        // file sends {"type":"A","status":"0"} as a quoted string.
        runOnUiThread(() -> {
            if (paramMap != null) {
                try {
                    JSONObject json = new JSONObject(paramMap);
                    String type = json.getString("type");
                    JSONArray array = json.getJSONArray("URLs");
                    boolean isDown = false;
                    for (int i = 0; i < array.length(); i++) {
                        String url = array.getString(i);

                        //判断文件是否存在
                        String downLoadFileName = getDownLoadFileName(url);
                        String filePath = mRecordDownloadPath + "/" + downLoadFileName;
                        File file = new File(filePath);
                        if (!file.exists()) {
                            isDown = true;
                        }
                    }
                    //需要下载
                    if (isDown) { //status 0需要下载 1不需要下载
                        String res = "{\"type\":\"" + type + "\",\"status\":\"0\"}";
                        mBrowserWebView.loadUrl("javascript:nativeFun.getIsDownLoadFromNative('" + res + "')");
                    } else {
                        String res = "{\"type\":\"" + type + "\",\"status\":\"1\"}";
                        mBrowserWebView.loadUrl("javascript:nativeFun.getIsDownLoadFromNative('" + res + "')");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void homeToExamDetailsEvent(String paramMap) {

    }

    @Override
    public void homeToExamEvent(String paramMap) {
    }


    @Override
    public void downloadFilesSuccess(FileDownloadEntity paramFileDownloadEntity) {
        LogUtils.debug("downloadFilesSuccess entity: " + paramFileDownloadEntity);
        //根据tag值 不同业务走不同分支
        if (TAG_INFO_DOWN.equals(paramFileDownloadEntity.fileTag)) {
            runOnUiThread(() -> {
                try {
                    mAudioRecorder.onPlay(true, paramFileDownloadEntity.filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }


    @Override
    public void backToNativeEvent(String paramString) {
        // Finishes directly. The WebView and the registrations are released in onDestroy.
        finish();
    }

    @Override
    public String getPageName() {
        return "BrowserActivity";
    }

    @Override
    public void downloadUrlsEvent(String params) {

    }

}
