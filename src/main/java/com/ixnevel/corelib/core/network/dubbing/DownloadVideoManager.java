package com.ixnevel.corelib.core.network.dubbing;

import android.content.Context;

import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.entity.FileDownloadEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 配音作品的两个视频（原视频、合成视频）的下载：两个文件各带一个编号，
 * 每个下载成功或失败都按编号回调，两个都成功后回调 downloadFileAllSuccess；回调在主线程
 */
public class DownloadVideoManager implements DownLoadManagerNew.OnDownLoadCallback {

    private DownLoadManagerNew mDownLoadManager;
    private OnDownloadVideoListener mListener;
    private final List<FileDownloadEntity> mFiles = new ArrayList<>();

    /**
     * 文件写到调用方给的完整路径，不依赖 context 的目录
     */
    public DownloadVideoManager(Context context) {
    }

    /**
     * 建立下载器，之后才能 startDownload
     */
    public void registerDownloadVideoManager() {
        mDownLoadManager = new DownLoadManagerNew(this);
    }

    public void setDownloadVideoListener(OnDownloadVideoListener listener) {
        mListener = listener;
    }

    /**
     * 取消进行中的下载并清掉上次的文件
     */
    public void reset() {
        mDownLoadManager.cleanAllTask();
        mFiles.clear();
    }

    public void setDownloadFile1(int status, String url, String savePath) {
        addFile(status, url, savePath);
    }

    public void setDownloadFile2(int status, String url, String savePath) {
        addFile(status, url, savePath);
    }

    private void addFile(int status, String url, String savePath) {
        FileDownloadEntity entity = new FileDownloadEntity();
        entity.fileTag = String.valueOf(status);
        entity.fileUrl = url;
        entity.filePath = savePath;
        mFiles.add(entity);
    }

    public void startDownload() {
        mDownLoadManager.startDownloadTask(mFiles);
    }

    @Override
    public void downloadProgress(int downloadSize, int totalSize) {
    }

    @Override
    public void downloadFilesFailed(int code, String msg, FileDownloadEntity entity) {
        if (mListener != null) {
            mListener.downloadFileFailed(Integer.parseInt(entity.fileTag));
        }
    }

    @Override
    public void downloadCompleted(ArrayList<FileDownloadEntity> failedEntities) {
        if (mListener != null && failedEntities.isEmpty()) {
            mListener.downloadFileAllSuccess();
        }
    }

    @Override
    public void downloadFilesSuccess(FileDownloadEntity entity) {
        if (mListener != null) {
            mListener.downloadFileSuccess(Integer.parseInt(entity.fileTag), entity.fileUrl, entity.filePath);
        }
    }

    public interface OnDownloadVideoListener {

        void downloadFileAllSuccess();

        void downloadFileSuccess(int status, String serviceUrl, String filePath);

        void downloadFileFailed(int status);
    }
}
