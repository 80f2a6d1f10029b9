package com.ixnevel.dubbing.utils;

import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.core.network.dubbing.DownloadVideoManager;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoInfoEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.ixnevel.corelib.utils.ToastUtils;

/**
 * 开始配音前的准备：取这个视频的配音内容（/videodub/dubbing/content，带作业的 result_id；没配过时服务端新建），
 * 再把原视频（videoKey.mp4）和去掉人声的背景音（videoKey.mp3）下载到原视频目录，
 * 两个都在本地后把 orgPath、vocalremovePath 换成本地路径交给 downSuccess。
 * 失败时关掉加载框并提示。
 */
public class DubbingHelper implements RequestUtil.OnHttpCallBack<Object>, DownloadVideoManager.OnDownloadVideoListener {

    private DownloadVideoManager mDownloadManager;
    private OnDubbingCallback mCallback;
    private VideoDubbingEntity mDubbingEntity;
    private String mSaveOrgPath;
    private String mSaveDryPath;

    public DubbingHelper() {
        mDownloadManager = new DownloadVideoManager(BuildConfigs.getInstance().getApplication());
        mDownloadManager.registerDownloadVideoManager();
        mDownloadManager.setDownloadVideoListener(this);
    }

    public void sendVideoDubbingContent(String resultId, VideoInfoEntity videoInfoEntity, OnDubbingCallback callback) {
        mCallback = callback;
        callback.showLoadingDialog();
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = this;
        requestUtil.sendVideoDubbingContent(BuildConfigs.getInstance().getAccessToken(), videoInfoEntity.videoKey, resultId);
    }

    @Override
    public void onSuccessful(RequestTypeEnum requestTypeEnum, Object o) {
        if (requestTypeEnum != RequestTypeEnum.VIDEO_DUBBING_CONTENT) {
            return;
        }
        mDubbingEntity = (VideoDubbingEntity) o;
        mSaveOrgPath = FileSaveUtils.getOrgVideoPath(BuildConfigs.getInstance().getApplication(), mDubbingEntity.videoKey + ".mp4");
        mSaveDryPath = FileSaveUtils.getOrgVideoPath(BuildConfigs.getInstance().getApplication(), mDubbingEntity.videoKey + ".mp3");
        mDownloadManager.reset();
        mDownloadManager.setDownloadFile1(1, mDubbingEntity.orgPath, mSaveOrgPath);
        mDownloadManager.setDownloadFile2(2, mDubbingEntity.vocalremovePath, mSaveDryPath);
        mDownloadManager.startDownload();
    }

    @Override
    public void onFailed(String message) {
        DialogUtilsV1.closeLoadingDialog();
        ToastUtils.showShort(message);
    }

    @Override
    public void downloadFileAllSuccess() {
        mDubbingEntity.orgPath = mSaveOrgPath;
        mDubbingEntity.vocalremovePath = mSaveDryPath;
        mCallback.downSuccess(mDubbingEntity);
    }

    @Override
    public void downloadFileSuccess(int status, String serviceUrl, String filePath) {
    }

    @Override
    public void downloadFileFailed(int status) {
        DialogUtilsV1.closeLoadingDialog();
        ToastUtils.showShort("下载视频失败");
    }

    public interface OnDubbingCallback {

        void showLoadingDialog();

        void downSuccess(VideoDubbingEntity videoDubbingEntity);
    }
}
