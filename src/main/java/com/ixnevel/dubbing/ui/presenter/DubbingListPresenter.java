package com.ixnevel.dubbing.ui.presenter;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.Tool.Function.ComposeVideoManager;
import com.constraint.ResultBody;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.ComposeEntity;
import com.ixnevel.corelib.entity.dub.CloudStorageEntity;
import com.ixnevel.corelib.entity.dub.CloudStorageTokenEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.ixnevel.corelib.utils.WorkSubmitHelper;
import com.ixnevel.dubbing.ui.iview.DubbingListUIOption;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import zty.composeaudio.Tool.Interface.ComposeAudioCallback;

/**
 * 配音：每句字幕录音并评测（得分、评测结果存进这句的 overall、jsonString），
 * 提交时把各句录音（截成或补足这句的时长）按字幕起止时间混进背景音合成 MP3（ComposeVideoManager），
 * 用云存储临时授权上传（/videodub/upload/getcloudstoragelist 选权重最大的一个，
 * /videodub/upload/getcloudstoragetoken 取授权，PUT 到 endpoint/bucket/文件名规则+文件名），
 * 再带着上传后的地址提交作业（WorkSubmitHelper.submitDubbingWork）
 */
public class DubbingListPresenter extends XSCommonPresenter<DubbingListUIOption>
        implements XSSoundEngineHelper.XSSoundCallBack, RequestUtil.OnHttpCallBack<Object>,
        WorkSubmitHelper.OnCompositionWorkSubmitListener {

    private static final String CORE_TYPE = "en.sent.score";

    private final VideoDubbingEntity mDubbingEntity;
    private final String[] mRecordPaths;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private XSSoundEngineHelper mEngineHelper;
    private volatile int mRecordingPosition = -1;
    private String mComposePath;
    private CloudStorageEntity mCloudStorage;

    public DubbingListPresenter(VideoDubbingEntity dubbingEntity) {
        mDubbingEntity = dubbingEntity;
        mRecordPaths = new String[dubbingEntity.videoSubtitleList.size()];
        mEngineHelper = XSSoundEngineHelper.newInstance();
        mEngineHelper.setSoundCallBack(this);
    }

    public VideoDubbingEntity getDubbingEntity() {
        return mDubbingEntity;
    }

    public boolean isRecording() {
        return mRecordingPosition >= 0;
    }

    public void startRecord(int position) {
        mRecordingPosition = position;
        mEngineHelper.startRecord(mDubbingEntity.videoSubtitleList.get(position).engText, CORE_TYPE,
                NativeConfigs.getTaskRecordPath(), 1.0f);
        if (isAttached()) {
            mUIOption.showRecording(position, true);
        }
    }

    public void stopRecord() {
        mEngineHelper.stopRecord();
    }

    public void release() {
        mEngineHelper.deleteEngine();
    }

    // ---------------------------------------------------------------- 评测回调（不在主线程）

    @Override
    public void onReady() {
    }

    @Override
    public void onEvalTokenId(String tokenId) {
        mRecordPaths[mRecordingPosition] = NativeConfigs.getTaskRecordPath() + tokenId + ".wav";
    }

    @Override
    public void onStartRecord() {
    }

    @Override
    public void onRecordingBuffer(byte[] buffer, int length) {
    }

    @Override
    public void onRecordStop() {
        int position = mRecordingPosition;
        mRecordingPosition = -1;
        mMainHandler.post(() -> {
            if (isAttached()) {
                mUIOption.showRecording(position, false);
            }
        });
    }

    @Override
    public void onUpdateVolume(int volume) {
    }

    @Override
    public void onResult(JSONObject result) {
        String requestId = result.optJSONObject("params").optJSONObject("request").optString("request_id");
        for (int i = 0; i < mRecordPaths.length; i++) {
            if (mRecordPaths[i] != null && mRecordPaths[i].endsWith(requestId + ".wav")) {
                final int position = i;
                VideoLetterEntity line = mDubbingEntity.videoSubtitleList.get(i);
                line.overall = String.valueOf(Math.round(result.optJSONObject("result").optDouble("overall")));
                line.jsonString = result.toString();
                mMainHandler.post(() -> {
                    if (isAttached()) {
                        mUIOption.showLineScore(position, line.overall);
                        mUIOption.showSubmitEnabled(allScored());
                    }
                });
            }
        }
    }

    @Override
    public void onEnd(ResultBody resultBody) {
    }

    @Override
    public void onError(String requestId, int errorId, String msg) {
        if (errorId != 0) {
            mMainHandler.post(() -> {
                if (isAttached()) {
                    mUIOption.showRecordFailed(msg);
                }
            });
        }
    }

    private boolean allScored() {
        for (VideoLetterEntity line : mDubbingEntity.videoSubtitleList) {
            if (line.overall == null) {
                return false;
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- 合成、上传、提交

    public void submit() {
        showLoadingDialog("正在合成配音...");
        List<ComposeEntity> fragments = new ArrayList<>();
        for (int i = 0; i < mRecordPaths.length; i++) {
            VideoLetterEntity line = mDubbingEntity.videoSubtitleList.get(i);
            ComposeEntity fragment = new ComposeEntity();
            try {
                fragment.path = fitToLine(mRecordPaths[i], line);
            } catch (IOException e) {
                onFailed("配音合成失败");
                return;
            }
            fragment.startOffset = line.beginTime / 1000.0;
            fragment.endOffset = line.endTime / 1000.0;
            fragments.add(fragment);
        }
        mComposePath = FileSaveUtils.getExercisePath(BuildConfigs.getInstance().getApplication(),
                mDubbingEntity.videoKey + "_" + mDubbingEntity.result + ".mp3");
        new ComposeVideoManager().decodeDrySoundFile(fragments, mDubbingEntity.vocalremovePath, mComposePath,
                new ComposeAudioCallback() {
                    @Override
                    public void updateComposeProgress(int composeProgress) {
                    }

                    @Override
                    public void composeSuccess(String composePath) {
                        showLoadingDialog("正在上传配音...");
                        RequestUtil requestUtil = RequestUtil.newInstance();
                        requestUtil.mOnHttpCallBack = DubbingListPresenter.this;
                        requestUtil.getCloudStorageList(BuildConfigs.getInstance().getAccessToken());
                    }

                    @Override
                    public void composeFail() {
                        onFailed("配音合成失败");
                    }
                });
    }

    /**
     * ComposeVideoManager 把每句录音和背景音里这句的时段逐字节对齐着混，所以交给它的录音要正好是这句的
     * 时长（beginTime 到 endTime）：取出 wav 的 PCM（16 kHz 16 位单声道，每毫秒 32 字节），短了补静音，
     * 长了截掉，存成同名的 .pcm
     */
    private static String fitToLine(String wavPath, VideoLetterEntity line) throws IOException {
        byte[] pcm = new byte[(int) (line.endTime - line.beginTime) * 32];
        try (RandomAccessFile wav = new RandomAccessFile(wavPath, "r")) {
            wav.seek(44);
            wav.readFully(pcm, 0, (int) Math.min(pcm.length, wav.length() - 44));
        }
        String path = wavPath.substring(0, wavPath.lastIndexOf('.')) + ".pcm";
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(pcm);
        }
        return path;
    }

    @Override
    public void onSuccessful(RequestTypeEnum requestTypeEnum, Object o) {
        if (requestTypeEnum == RequestTypeEnum.CLOUD_STORAGE_LIST) {
            for (CloudStorageEntity storage : (List<CloudStorageEntity>) o) {
                if (mCloudStorage == null || storage.cloudWeight > mCloudStorage.cloudWeight) {
                    mCloudStorage = storage;
                }
            }
            if (mCloudStorage == null) {
                onFailed("没有可用的云存储");
                return;
            }
            RequestUtil requestUtil = RequestUtil.newInstance();
            requestUtil.mOnHttpCallBack = this;
            requestUtil.getCloudStorageToken(BuildConfigs.getInstance().getAccessToken(), mCloudStorage.cloudType);
        } else if (requestTypeEnum == RequestTypeEnum.CLOUD_STORAGE_TOKEN) {
            upload((CloudStorageTokenEntity) o);
        }
    }

    @Override
    public void onFailed(String message) {
        closeLoadingDialog();
        if (isAttached()) {
            mUIOption.showMessage(message);
        }
    }

    /**
     * 按 OSS 的签名方式（HMAC-SHA1，带临时授权的 security token）PUT 上传合成的配音
     */
    private void upload(CloudStorageTokenEntity token) {
        File file = new File(mComposePath);
        String key = mCloudStorage.cloudStorageFilekeyRule + file.getName();
        String contentType = "audio/mpeg";
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        String signature;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(token.credentials.accessKeySecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String stringToSign = "PUT\n\n" + contentType + "\n" + date + "\nx-oss-security-token:"
                    + token.credentials.securityToken + "\n/" + mCloudStorage.cloudStorageBucket + "/" + key;
            signature = Base64.encodeToString(mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            onFailed("上传配音失败");
            return;
        }
        final String url = mCloudStorage.cloudEndpoint + "/" + mCloudStorage.cloudStorageBucket + "/" + key;
        Request request = new Request.Builder()
                .url(url)
                .put(RequestBody.create(MediaType.parse(contentType), file))
                .header("Date", date)
                .header("x-oss-security-token", token.credentials.securityToken)
                .header("Authorization", "OSS " + token.credentials.accessKeyId + ":" + signature)
                .build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mMainHandler.post(() -> onFailed("上传配音失败"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = response.isSuccessful();
                response.close();
                mMainHandler.post(() -> {
                    if (ok) {
                        WorkSubmitHelper.submitDubbingWork(mDubbingEntity, url, DubbingListPresenter.this);
                    } else {
                        onFailed("上传配音失败");
                    }
                });
            }
        });
    }

    // ---------------------------------------------------------------- 提交作业的回调

    @Override
    public void submitComplete() {
        if (isAttached()) {
            mUIOption.submitComplete(mDubbingEntity.result, mDubbingEntity.category);
        }
    }

    @Override
    public void showWorkRedoDialig(String redoType) {
        if (isAttached()) {
            mUIOption.showWorkRedoDialog(redoType);
        }
    }

    @Override
    public void showWorkDeleteDialig() {
        if (isAttached()) {
            mUIOption.showWorkDeleteDialog();
        }
    }

    @Override
    public void showWorkStatusDialog(int errorCode, String msg) {
        if (isAttached()) {
            mUIOption.showMessage(msg);
        }
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog("正在提交...");
    }

    @Override
    public void closeLoadingDialog() {
        if (isAttached()) {
            mUIOption.closeLoadingDialog();
        }
    }

    private void showLoadingDialog(String msg) {
        if (isAttached()) {
            mUIOption.showLoadingDialog(msg);
        }
    }
}
