/*
 * Runs a six-step network diagnostic on a background thread and writes each step's result into a
 * list of rows shown by the attached view. showData builds the rows. startCheck then runs the
 * steps in order: network type, signal strength, DNS, general HTTP reachability, the app server
 * and the scoring engine, followed by checkComplete. Every step first marks its row as in progress
 * and then records success or failure. Any failure sets isStop, so the later steps return at once.
 * Step results are also kept in string fields and, in non-debuggable builds, passed to
 * UploadESLogUtil at the end, while stopCheck can cancel HTTP calls that are still running.
 */
package com.galnerex.interactive.netcheck.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;

import com.constraint.ResultBody;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.netcheck.NetCheckApi;
import com.galnerex.interactive.netcheck.adapter.NetCheckEntity;
import com.galnerex.interactive.netcheck.view.NetCheckUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.xs.utils.AiUtil;
import com.xs.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import unnamed.PhoneSignalMonitor;
import unnamed.NetInfo;
import unnamed.StringResFormatter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

/**
 * Row i of totals belongs to step i. The step methods run one after another on a single io thread,
 * and every view update is posted to the main thread.
 */
public class NetCheckPresenter extends XSCommonPresenter<NetCheckUIOption> {
    /**
     * Holds six rows built by showData, indexed 0 to 5 in step order. checking and
     * phoneStateCheckComplete call totals.get(index), so showData must have run after the last
     * reset and before startCheck.
     */
    private List<NetCheckEntity> totals;
    /**
     * Used only on the mobile-data signal path. checkSignalStrength creates it, the first signal
     * reading counts it down and checkDns waits on it. It is null otherwise, so checkDns does not
     * wait.
     */
    private CountDownLatch countDownLatch;
    private Context mContext;
    /**
     * Every Retrofit call made by getResponseBody is kept here. The list is also the lock object,
     * so stopCheck can cancel the calls from another thread.
     */
    private List<Call<ResponseBody>> https;
    private boolean isChecking;
    /**
     * Set by any failed step or by stopCheck. Each step after the first returns early when it is
     * true, and checkComplete then skips the success screen.
     */
    private boolean isStop;
    /**
     * The value -1 means no step has started yet, which makes the first notifyProgress report 0.
     */
    private int index = -1;//当前是第几步
    /**
     * Pause in milliseconds used by the first three steps. It blocks the io thread that runs the
     * chain.
     */
    private long SLEEP_TIME = 2000L;
    /**
     * Released by the engine's ready listener. It is created only in the constructor and reset
     * leaves it alone, so later runs do not wait for readiness again.
     */
    private CountDownLatch countDownLatchByEval;
    private Disposable subscribe;
    /**
     * Local copy of the good.wav sample that is sent to the scoring engine.
     */
    private String goodPath;
    private static final int EVEL_NUM = 0;
    /**
     * Created once per presenter; checkEval replaces its callbacks on every run.
     */
    private XSSoundEngineHelper mEvalEngine;

    //上传ES字段值
    private String netName;
    private String signalStrength;
    private String dns;
    /**
     * Like serverConnection, ends up as "success" or "failed", or stays empty if the step never
     * ran.
     */
    private String netConnection;
    private String serverConnection;
    /**
     * Becomes "success", "failed" or "no_res" when the audio sample is missing.
     */
    private String evalConnection;

    /**
     * Creates the engine and wires its ready listener before reset. It does not build rows, so
     * showData is still needed.
     */
    public NetCheckPresenter(Context context) {
        this.mContext = context;
        totals = new ArrayList<>();
        https = new ArrayList<>();
        countDownLatchByEval = new CountDownLatch(1);
        goodPath = AiUtil.getFilesDir(BuildConfigs.getInstance().getApplication()) + File.separator + "good.wav";
        mEvalEngine = XSSoundEngineHelper.newInstance();
        mEvalEngine.setOnReadyListener(() -> {
            countDownLatchByEval.countDown();
        });
        mEvalEngine.setEvalLimitNum(EVEL_NUM);
        reset();
    }

    private void initCoundDownLatch() {
        countDownLatch = new CountDownLatch(1);
    }

    /**
     * Recreated for each scoring request. It is released by onError or by the catch block when the
     * request cannot be started.
     */
    private CountDownLatch countDownLatchByEval2;

    private void initCoundDownLatchEval2() {
        countDownLatchByEval2 = new CountDownLatch(1);
    }

    /**
     * Appends six placeholder rows rather than replacing the list, so reset must clear it first.
     * Otherwise twelve rows exist and progress is computed over twelve.
     */
    public void showData() {
        NetCheckEntity entity1 = new NetCheckEntity();
        entity1.title = "网络设置";
        entity1.des = "";
        entity1.leftDrawable = null;
        entity1.rightDrawable = null;
        totals.add(entity1);

        NetCheckEntity entity2 = new NetCheckEntity();
        entity2.title = "信号强度";
        entity2.des = "";
        entity2.leftDrawable = null;
        entity2.rightDrawable = null;
        totals.add(entity2);

        NetCheckEntity entity3 = new NetCheckEntity();
        entity3.title = "DNS设置";
        entity3.des = "";
        entity3.leftDrawable = null;
        entity3.rightDrawable = null;
        totals.add(entity3);

        NetCheckEntity entity4 = new NetCheckEntity();
        entity4.title = "网络联通性";
        entity4.des = "";
        entity4.leftDrawable = null;
        entity4.rightDrawable = null;
        totals.add(entity4);

        NetCheckEntity entity5 = new NetCheckEntity();
        entity5.title = "客户端服务器联通性";
        entity5.des = "";
        entity5.leftDrawable = null;
        entity5.rightDrawable = null;
        totals.add(entity5);

        NetCheckEntity entity6 = new NetCheckEntity();
        entity6.title = "评测服务器联通性";
        entity6.des = "";
        entity6.leftDrawable = null;
        entity6.rightDrawable = null;
        totals.add(entity6);

        if (isAttached()) {
            mUIOption.showData(totals);
        }
    }

    /**
     * Returns to the idle state so a new run can start. It also empties the rows, so showData is
     * needed again before startCheck. It neither cancels calls nor touches the eval latches.
     */
    public void reset() {
        isStop = false;
        isChecking = false;
        index = -1;
        totals.clear();
        https.clear();
        countDownLatch = null;

        //上传ES字段值
        netName = "";
        signalStrength = "";
        dns = "";
        netConnection = "";
        serverConnection = "";
        evalConnection = "";
    }

    public boolean isChecking() {
        return isChecking;
    }

    /**
     * Reports 0% first, since index is -1 here. The seven steps then run one after another inside
     * doOnNext on an io thread. observeOn only affects the empty subscriber, so each step posts
     * its own UI updates.
     */
    public void startCheck() {
        isChecking = true;
        notifyProgress(index);
        Observable.just(1)
                .doOnNext(integer -> checkNet())
                .doOnNext(integer -> checkSignalStrength())
                .doOnNext(integer -> checkDns())
                .doOnNext(integer -> checkNetUrl())
                .doOnNext(integer -> checkServerUrl())
                .doOnNext(integer -> checkEval())
                .doOnNext(integer -> checkComplete())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Stores the step number in the field that the later success and failure calls read, and marks
     * that row as in progress.
     */
    private void checkNext(int index) {
        this.index = index;
        checking(this.index);
    }

    private void sleep() {
        try {
            Thread.sleep(SLEEP_TIME);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查网络是否可用
     */
    private void checkNet() {
        // There is no isStop check here, so this step runs on every start; it sleeps before
        // marking row 0.
        sleep();
        checkNext(0);
        //检查网络是否连通
        if (XSNetUtils.isNetAvailable()) { //检查网络是否可用
            //检查是wifi
            String wifiName;
            // On Wi-Fi the row shows the network name; on mobile data it shows whatever
            // NetInfo.getSimInfo returns.
            if (XSNetUtils.isWifiState()) {//wifi
                wifiName = NetInfo.getWifiName(mContext);
            } else {//流量
                wifiName = NetInfo.getSimInfo(mContext);//流量
            }
            itemCheckSuccess(index, wifiName);
            netName = wifiName;
        } else {
            // A failure here sets isStop, so every later step returns early and only checkComplete
            // still runs.
            itemCheckFailed(index, "请连接WI-FI或打开数据");
            netName = "请连接WI-FI或打开数据";
        }
    }


    /**
     * 检查是否有网络信号
     */
    private void checkSignalStrength() {
        if (isStop) return;
        checkNext(1);
        sleep();
        // The Wi-Fi signal is read synchronously, while the mobile path needs an asynchronous
        // listener.
        if (XSNetUtils.isWifiState()) {//WiFi
            int dbm = NetInfo.getWifiDbm(mContext);
            String dmbDesc = getDmbDesc(dbm);
            itemCheckSuccess(index, "信号强度:" + dmbDesc + "   dbm: " + dbm);
            signalStrength = String.valueOf(dbm);
        } else {
            String simInfo = NetInfo.getSimInfo(mContext);
            LogUtils.error("SIM卡: " + simInfo);
            // This exact message from getSimInfo means the SIM could not be read. The row is then
            // marked as passed with a warning title and progress is not advanced. No latch is
            // created, so checkDns does not wait.
            if (TextUtils.equals("没有获取到sim卡信息,请开启权限", simInfo)) {
                signalStrength = "没有获取到sim卡信息,请开启权限";
                phoneStateCheckComplete(index, "未获取到SIM卡权限", "", true);
            } else {
                // The latch must exist before the listener starts, because checkDns waits on it as
                // soon as this method returns.
                initCoundDownLatch();

                UIThreadUtil.ensureRunOnMainThread(() -> PhoneSignalMonitor.create(mContext, (dbm1, telephonyManager, listener) -> {
                    LogUtils.error("getDbm: " + dbm1);
                    // Only the first reading is used. After countDown the count is 0, so later
                    // callbacks skip the update but still unregister the listener.
                    if (countDownLatch.getCount() > 0L) {
                        signalStrength = String.valueOf(dbm1);
                        String dmbDesc1 = getDmbDesc(dbm1);
                        itemCheckSuccess(index, "信号强度:" + dmbDesc1 + "   dbm: " + dbm1);
                        LogUtils.error("countDownLatch准备执行                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        countDown操作");
                        countDownLatch.countDown();
                    }
                    telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
                }).start());
            }
        }
    }

    /**
     * 检查dns设置
     */
    private void checkDns() {
        // Blocks the io thread with no timeout until the first mobile signal reading arrives. On
        // Wi-Fi, or when SIM permission is missing, the latch is null and the wait is skipped.
        try {
            if (countDownLatch != null) {
                LogUtils.error("countDownLatch等待中...");
                countDownLatch.await();
                LogUtils.error("countDownLatch等待结束,继续执行");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (isStop) return;
        checkNext(2);
        sleep();
        String netDns = NetInfo.getDns();
        dns = netDns;
        // The DNS step cannot fail. Its row title stays fixed and the DNS text goes into the
        // description.
        itemCheckSuccess(index, "DNS设置", netDns);
    }

    /**
     * 网络联通性
     */
    private void checkNetUrl() {
        if (isStop) return;
        checkNext(3);
        // A null response means an IOException, including a call cancelled by stopCheck, and
        // counts as a failure.
        Response<ResponseBody> responseBody = getResponseBody("http://www.baidu.com/");
        if (responseBody != null) {
            int code = responseBody.code();
            LogUtils.error("网络联通性code: " + code);
            // The body is closed because only the status code is checked here.
            if (responseBody.body() != null) responseBody.body().close();
            if (code == 200) {
                itemCheckSuccess(index, "网络联通性: 正常");
                netConnection = "success";
            } else {
                itemCheckFailed(index, "网络联通性: 异常");
                netConnection = "failed";
            }
        } else {
            itemCheckFailed(index, "网络联通性: 异常");
            netConnection = "failed";
        }
    }

    /**
     * 客户端服务器联通性
     */
    private void checkServerUrl() {
        if (isStop) return;
        checkNext(4);
        String netUrl = BuildConfigs.getInstance().getNativeUrl2();
        LogUtil.e(netUrl);
        Response<ResponseBody> responseBody = getResponseBody(netUrl);
        if (responseBody != null) {
            int code = responseBody.code();
            LogUtils.error("客户端服务器联通性code: " + code);
            // Passes only when the status is 200 and the body text is exactly "ok". A read error
            // leaves body null, which fails the comparison.
            if (code == 200) {
                String body = null;
                try {
                    body = responseBody.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (TextUtils.equals("ok", body)) {
                    itemCheckSuccess(index, "客户端服务器联通性: 正常");
                    serverConnection = "success";
                } else {
                    // Server failures put the server URL plus "连接失败" into the row description
                    // through itemCheckFailedByNet.
                    itemCheckFailedByNet(index, "客户端服务器联通性: 异常");
                    serverConnection = "failed";
                }
            } else {
                itemCheckFailedByNet(index, "客户端服务器联通性: 异常");
                serverConnection = "failed";
            }
        } else {
            itemCheckFailedByNet(index, "客户端服务器联通性: 异常");
            serverConnection = "failed";
        }
    }


    /**
     * 打分服务器联通性
     */
    private void checkEval() {
        if (isStop) return;
        checkNext(5);
        // If the sample is missing, AiUtil is asked to fetch it from assets. The second existence
        // check decides the outcome, and a file that is still missing ends the step with "no_res".
        if (!FileUtil.fileIsExists(goodPath))
            AiUtil.getFilePathFromAssets(BuildConfigs.getInstance().getApplication(), "good.wav");
        if (!FileUtil.fileIsExists(goodPath)) {
            itemCheckFailed(index, "评测服务器联通性: 异常");
            evalConnection = "no_res";
            return;
        }
        // These listeners are empty but are replaced on every run; only onError carries the
        // outcome.
        mEvalEngine.setReEvalNumListener(new XSSoundEngineHelper.ReEvalNumListener() {
            @Override
            public void reEvalNum(int currentNum, int numLimit) {

            }

            @Override
            public void reEvalComplete(String evalOpusRefId) {

            }
        });
        mEvalEngine.setSoundCallBack(new XSSoundEngineHelper.XSSoundCallBack() {
            @Override
            public void onReady() {

            }

            @Override
            public void onEvalTokenId(String tokenId) {

            }

            @Override
            public void onStartRecord() {

            }

            @Override
            public void onRecordingBuffer(byte[] buf, int bufLength) {

            }

            @Override
            public void onRecordStop() {

            }

            @Override
            public void onUpdateVolume(int volume) {

            }

            @Override
            public void onResult(JSONObject jo) {

            }

            @Override
            public void onEnd(ResultBody resultBody) {

            }

            @Override
            public void onError(String s_id, int errorNo, String description) {
                // Completion is reported here: error number 0 counts as success and any other
                // number as failure. Either way the second latch is released so checkEval can
                // return.
                if (errorNo == 0) {
                    itemCheckSuccess(index, "评测服务器联通性: 正常");
                    evalConnection = "success";
                } else {
                    itemCheckFailed(index, "评测服务器联通性: 异常");
                    evalConnection = "failed";
                }
                countDownLatchByEval2.countDown();
            }
        });
        try {
            // Waits for the engine to be ready; after the first readiness this latch is already at
            // zero.
            countDownLatchByEval.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // await returns with a count of 1 only on interrupt. In that case no request is sent and
        // row 5 stays in progress.
        if (countDownLatchByEval.getCount() == 0L) {
            // A fresh latch is set before startEvalWithLocalAudio, so a fast callback counts down
            // this request's latch rather than an old one.
            initCoundDownLatchEval2();
            String coreType = "en.word.score";
            String refText = "good";
            try {
                // Scores the word "good" against the local recording; the result arrives through
                // onError.
                JSONObject jo = new JSONObject();
                jo.put("coreType", coreType);
                jo.put("refText", refText);
                jo.put("rank", 100);
                jo.put("attachAudioUrl", 1);
                mEvalEngine.startEvalWithLocalAudio(jo, goodPath);
            } catch (Exception e) {
                e.printStackTrace();
                itemCheckFailed(index, "评测服务器联通性: 异常");
                evalConnection = "failed";
                countDownLatchByEval2.countDown();
            }
            try {
                // Waits with no timeout for either the callback or the catch block above.
                countDownLatchByEval2.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Runs even after a failure or stop, so the collected fields are uploaded on every run of a
     * non-debuggable build. Only the success screen depends on isStop.
     */
    private void checkComplete() {
        isChecking = false;
        if (!MobileUtil.isApkDebugable(BuildConfigs.getInstance().getApplication())) {
            UploadESLogUtil.uploadToES(
                    netName,
                    signalStrength,
                    dns,
                    netConnection,
                    serverConnection,
                    evalConnection);
        }
        if (isStop) return;
        showNetCheckSuccess();
    }

    /**
     * 停止
     */
    public void stopCheck() {
        // isStop is set and calls are cancelled under the same lock that getResponseBody uses to
        // register calls. A call is therefore either cancelled here or sees isStop and cancels
        // itself before execute. Sleeps and latch waits are not woken; the running step finishes
        // and the next one returns early.
        synchronized (https) {
            isStop = true;
            for (Call<ResponseBody> call : https) {
                call.cancel();
            }
        }
    }


    /**
     * Builds a new client with 10-second connect, read and write timeouts and sends one blocking
     * GET, using the same URL as both the Retrofit base and the request path. Returns null on
     * IOException.
     */
    private Response<ResponseBody> getResponseBody(String baseUrl) {
        OkHttpClient client = new OkHttpClient
                .Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        Call<ResponseBody> call = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .build()
                .create(NetCheckApi.class)
                .get(baseUrl);
        synchronized (https) {
            if (!https.contains(call)) {
                https.add(call);
            }
            if (isStop) call.cancel();
        }
        Response<ResponseBody> execute = null;
        try {
            // execute is synchronous and runs on the chain's io thread.
            execute = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return execute;
    }

    private void itemCheckSuccess(int index, String title) {
        itemCheckSuccess(index, title, "");
    }

    /**
     * Marks the row as passed and sets progress to index + 1 rows. For example, index 3 with six
     * rows gives 4 * 100 / 6 = 66.
     */
    private void itemCheckSuccess(int index, String title, String des) {
        phoneStateCheckComplete(index, title, des, true);
        notifyProgress(index);
    }

    private void itemCheckFailed(int index, String title) {
        itemCheckFailed(index, title, "");
    }

    /**
     * A failure ends the run: isStop stops the later steps and the failure screen is shown at
     * once, without advancing progress.
     */
    private void itemCheckFailed(int index, String title, String des) {
        isStop = true;
        isChecking = false;
        phoneStateCheckComplete(index, title, des, false);
        showNetCheckFailed();
    }

    private void itemCheckFailedByNet(int index, String title) {
        itemCheckFailed(index, title, BuildConfigs.getInstance().getNativeUrl2() + " 连接失败");
    }

    private void phoneStateCheckComplete(int index, String title, boolean isSuccess) {
        phoneStateCheckComplete(index, title, "", isSuccess);
    }

    /**
     * type 1 means success and 2 means failure. The left oval gets the correct or failed tint, and
     * the right icon is set to the correct or close drawable.
     */
    private void phoneStateCheckComplete(int index, String title, String des, boolean isSuccess) {
        NetCheckEntity entity = totals.get(index);
        entity.title = title;
        entity.des = des;
        entity.leftDrawable = (isSuccess ? getCorrectDrawable() : getFailedDrawable());
        entity.rightDrawable = StringResFormatter.getDrawable(
                isSuccess ? R.drawable.ssound_ic_net_check_correct : R.drawable.ssound_ic_net_check_close);
        entity.type = isSuccess ? 1 : 2;
        notifyItem(index);
    }

    private Drawable getCorrectDrawable() {
        return getDrawable(R.color.ssound_color_4c9aff);
    }

    private Drawable getFailedDrawable() {
        return getDrawable(R.color.ssound_color_de350b);
    }

    /**
     * Loads the oval background drawable and tints it with the given color resource.
     */
    private Drawable getDrawable(int colorId) {
        Drawable drawable = StringResFormatter.getDrawable(R.drawable.ssound_bg_shape_oval_full_3ea9ff);
        StringResFormatter.tint(drawable, colorId);
        return drawable;
    }

    /**
     * An in-progress row looks like a passed one, with the same left tint and type 1, until the
     * step reports its result.
     */
    private void checking(int index) {
        NetCheckEntity entity = totals.get(index);
        entity.leftDrawable = getCorrectDrawable();
        entity.type = 1;
        notifyItem(index);
    }

    /**
     * UI calls are skipped when no view is attached. They are posted to the main thread because
     * the steps run on the io thread.
     */
    private void notifyItem(int index) {
        if (isAttached()) {
            UIThreadUtil.ensureRunOnMainThread(() -> mUIOption.notifyItem(index));
        }
    }

    /**
     * Integer percentage of steps done. With six rows, total / 100 is 6, so index -1 gives 0,
     * index 0 gives 16 and index 5 gives 100.
     */
    private void notifyProgress(int index) {
        if (isAttached()) {
            int progress = index + 1;
            int total = totals.size() * 100;
            int result = progress * 100 / (total / 100);
            UIThreadUtil.ensureRunOnMainThread(() -> mUIOption.notifyProgress(String.valueOf(result)));
        }
    }

    private void showNetCheckFailed() {
        if (isAttached()) {
            UIThreadUtil.ensureRunOnMainThread(() -> mUIOption.showNetCheckFailed());
        }
    }

    private void showNetCheckSuccess() {
        if (isAttached()) {
            UIThreadUtil.ensureRunOnMainThread(() -> mUIOption.showNetCheckSuccess());
        }
    }

    /**
     * Buckets dbm values with the stronger bound inclusive: -60 gives "非常好", -70 gives "良好", -75
     * gives "稍弱", -90 gives "非常弱" and -91 gives "信号异常".
     */
    private String getDmbDesc(int dbm) {
        if (dbm >= -60) {
            return "非常好";
        } else if (dbm < -60 && dbm >= -70) {
            return "良好";
        } else if (dbm < -70 && dbm >= -80) {
            return "稍弱";
        } else if (dbm < -80 && dbm >= -90) {
            return "非常弱";
        } else {
            return "信号异常";
        }
    }
}
