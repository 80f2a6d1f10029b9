/*
 * Fetches a completed dubbing answer's detail and maps it into a VideoDubbingInfoEntity with its
 * subtitle lines. It makes sure the original video and the composed dubbing file are both on disk
 * before handing the entity to the registered IDubbingAnswer. If both files are already cached,
 * the view is updated at once. Otherwise both files are downloaded through DownloadVideoManager,
 * whose callbacks this class receives. The entity is kept in a field so those callbacks deliver,
 * or clean up after, the same object.
 */
package com.ixnevel.dubbing.ui.presenter;

import android.view.View;

import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.dubbing.DownloadVideoManager;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSDubbingDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.ixnevel.corelib.utils.FileUtil;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.mrouter.entity.DubbingSubtitleListEntity;
import com.galnerex.mrouter.entity.VideoDubbingInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * <p/>
 * 描述：对答案配音结果显示内容处理
 * 配音结果文件下载
 */
public class HandlerDubbingAnswerDetail implements DownloadVideoManager.OnDownloadVideoListener {
    /**
     * May be null, and every use checks for that; without a listener, results are still built and
     * downloaded but never shown.
     */
    private IDubbingAnswer dubbingAnswer;
    private DownloadVideoManager mDownloadManager;
    /**
     * The entity built by the latest lookDetailByDubbing call; download callbacks read it, so a
     * new lookup replaces the one they report.
     */
    private VideoDubbingInfoEntity entity;

    /**
     * The download manager is built with the application context and registered with this object
     * as its listener, so downloads report back here.
     */
    public HandlerDubbingAnswerDetail() {
        mDownloadManager = new DownloadVideoManager(BuildConfigs.getInstance().getApplication()
                .getApplicationContext());
        mDownloadManager.registerDownloadVideoManager();
        mDownloadManager.setDownloadVideoListener(this);
    }

    public void registerIDubbingAnswer(IDubbingAnswer dubbingAnswer) {
        this.dubbingAnswer = dubbingAnswer;
    }

    /**
     * 配音
     */
    public void lookDetailByDubbing(String category, String resultId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("result_id", resultId);
        map.put("category", category);
        Api.instance()
                .getTaskService()
                .getCompleteDubbingAnswerDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSDubbingDetailEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSDubbingDetailEntity> entityBaseEntity) {
                        XSDubbingDetailEntity detailEntity = entityBaseEntity.data;
                        XSDubbingDetailEntity.ContentBean.VideoInfoBean video_info = detailEntity
                                .getContent()
                                .getVideo_info();
                        entity = new VideoDubbingInfoEntity();
                        entity.id = video_info.getId();
                        // The user id comes from local configuration, not from the response.
                        entity.userId = UserInfoConfigs.getInstance().getUserId();
                        entity.dubPath = detailEntity.getDubbing_file_url();
                        entity.videoKey = video_info.getVideo_key();
                        entity.title = video_info.getTitle();
                        entity.duration = video_info.getDuration();
                        entity.imgpath = video_info.getImgpath();
                        entity.orgPath = video_info.getOrg_path();

                        entity.audioPath = video_info.getAudio_path();
                        entity.isHomeWork = true;
                        List<XSDubbingDetailEntity.ContentBean.VideoInfoBean
                                .VideoSubtitleListBean> videoSubtitleList =
                                video_info.getVideo_subtitle_list();
                        List<DubbingSubtitleListEntity> subtitleList = new ArrayList<>();
                        // Each server subtitle is copied, in order, into a
                        // DubbingSubtitleListEntity that keeps its text, timing, test result and
                        // score.
                        for (XSDubbingDetailEntity.ContentBean.VideoInfoBean.VideoSubtitleListBean
                                scrip : videoSubtitleList) {
                            String vsubtitle_id = scrip.getVsubtitle_id();
                            DubbingSubtitleListEntity item = new DubbingSubtitleListEntity();
                            item.id = vsubtitle_id;
                            item.testResult = scrip.getTest_result();
                            item.engText = scrip.getEng_text();
                            item.chText = scrip.getCh_text();
                            item.beginTime = scrip.getBegin_time();
                            item.endTime = scrip.getEnd_time();
                            item.score = scrip.getScore();
                            subtitleList.add(item);
                        }
                        entity.dubbingSubtitleList = subtitleList;
                        // Local targets: the original is named videoKey + ".mp4", and the composed
                        // file takes its name from the last part of dubPath's URL.
                        entity.saveOrgPath = FileSaveUtils.getOrgVideoPath(
                                BuildConfigs.getInstance().getApplication(),
                                entity.videoKey + ".mp4");
                        entity.saveComposePath = FileSaveUtils.getExercisePath(
                                BuildConfigs.getInstance().getApplication(),
                                FileUtil.getFileNameByUrl(entity.dubPath));
                        // Both files must exist to skip downloading; if either is missing,
                        // startDownloadFile queues both again.
                        if (FileSaveUtils.isFileExists(entity.saveOrgPath) &&
                                FileSaveUtils.isFileExists(entity.saveComposePath)) {
                            if (dubbingAnswer != null) {
                                // Same three GONE values as downloadFileAllSuccess, so the cached
                                // path and the downloaded path end in the same view state.
                                dubbingAnswer.updateLoadingView(View.GONE, View.GONE,
                                        View.GONE);
                                dubbingAnswer.updateDubbingDetail(entity);
                            }
                        } else {
                            startDownloadFile(entity);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Same VISIBLE, GONE, VISIBLE values as downloadFileFailed, so a request
                        // error and a download error look alike.
                        if (dubbingAnswer != null) {
                            dubbingAnswer.updateLoadingView(View.VISIBLE, View.GONE,
                                    View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Progress for a single file is ignored; the view is updated only when both downloads have
     * finished.
     */
    @Override
    public void downloadFileSuccess(int position, String desPath, String srcUrl) {
    }

    @Override
    public void downloadFileAllSuccess() {
        if (dubbingAnswer != null) {
            dubbingAnswer.updateLoadingView(View.GONE, View.GONE, View.GONE);
            dubbingAnswer.updateDubbingDetail(entity);
        }
    }

    @Override
    public void downloadFileFailed(int errorCode) {
        if (dubbingAnswer != null) {
            dubbingAnswer.updateLoadingView(View.VISIBLE, View.GONE, View.VISIBLE);
        }
        // Both target paths are deleted so that a partial file cannot pass the existence check on
        // the next lookup. entity is set before any download starts.
        FileSaveUtils.deleteFile(entity.saveOrgPath);
        FileSaveUtils.deleteFile(entity.saveComposePath);
    }

    //原生、合成
    private void startDownloadFile(VideoDubbingInfoEntity entity) {
        // reset clears the previous queue before slot 1 gets the original video and slot 2 gets
        // the composed dubbing file.
        mDownloadManager.reset();
        mDownloadManager.setDownloadFile1(1, entity.orgPath,
                entity.saveOrgPath);
        mDownloadManager.setDownloadFile2(2, entity.dubPath,
                entity.saveComposePath);
        mDownloadManager.startDownload();
    }

    /**
     * Callbacks for the screen showing the answer: one sets three view visibilities, the other
     * delivers the finished entity.
     */
    public interface IDubbingAnswer {

        /**
         * 更新文件下载状态的显示
         */
        void updateLoadingView(int visible, int invisible1, int invisible2);

        /**
         * 更新详情
         */
        void updateDubbingDetail(VideoDubbingInfoEntity entity);
    }

}
