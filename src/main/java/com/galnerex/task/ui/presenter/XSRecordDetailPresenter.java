/*
 * Drives a record-detail screen. The constructor reads the result id, category, memo, score and
 * practice flag from a deep-link URI or from intent extras, and registers this presenter as
 * listener of a DownloadVideoManager. refresh either builds a local list for practice records or
 * fetches the score detail into data. lookDetailByDubbing needs that data: it builds a
 * VideoDubbingInfoEntity into the shared entity field, then opens it or downloads both videos, and
 * the download callbacks read that same entity. performRedoTask requests a redo for the same
 * result id, and every view call goes through an isAttached check because results arrive
 * asynchronously.
 */
package com.galnerex.task.ui.presenter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.dubbing.DownloadVideoManager;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSDubbingDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSPracticeCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.mrouter.entity.DubbingSubtitleListEntity;
import com.galnerex.mrouter.entity.VideoDubbingInfoEntity;
import com.galnerex.task.ui.adapter.XSRecordDetailHeadEntity;
import com.galnerex.task.ui.view.XSRecordDetailUIOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class XSRecordDetailPresenter extends XSCommonPresenter<XSRecordDetailUIOption> implements DownloadVideoManager.OnDownloadVideoListener {
    /**
     * mCategoryId and mScore use -1 to mean "not given"; showDataForPractice leaves out the score
     * header when mScore is -1.
     */
    private int mCategoryId;
    private String mResultId;
    private boolean mIsPractice;
    private String memo;
    private int mScore;
    /**
     * Set only when loadData succeeds, so it stays null in practice mode, where refresh never
     * fetches it.
     */
    private XSCompleteWorkScoreDetailEntity data;
    private DownloadVideoManager mDownloadManager;
    /**
     * Written by lookDetailByDubbing and read later by the download callbacks, so a download has
     * to be started from that method before those callbacks fire.
     */
    private VideoDubbingInfoEntity entity;

    public XSRecordDetailPresenter(Intent intent) {
        // A URI in the intent takes priority, and extras are read only when getData is null. A
        // missing or empty query parameter falls back to -1 for numbers and "" for memo. A
        // non-numeric category or score makes Integer.parseInt throw NumberFormatException out of
        // the constructor.
        if (intent.getData() != null) {
            Uri uri = intent.getData();
            mResultId = uri.getQueryParameter("resultId");
            String categoryId = uri.getQueryParameter("category");
            if (TextUtils.isEmpty(categoryId))
                mCategoryId = -1;
            else
                mCategoryId = Integer.parseInt(categoryId);
            String memoStr = uri.getQueryParameter("memo");
            if (TextUtils.isEmpty(memoStr))
                memo = "";
            else
                memo = memoStr;
            String score = uri.getQueryParameter("score");
            if (TextUtils.isEmpty(score))
                mScore = -1;
            else
                mScore = Integer.parseInt(score);
            String type = uri.getQueryParameter("type");
            mIsPractice = false;
            // Only the exact value "practice" sets the flag; any other value, or none, leaves it
            // false.
            if (!TextUtils.isEmpty(type) && type.equals("practice")) {
                mIsPractice = true;
            }
        } else {
            mResultId = intent.getStringExtra("task_detail.result_id");
            mCategoryId = intent.getIntExtra("task_detail.category_id", -1);
            // Unlike the URI branch, this branch can leave memo null; the TextUtils.isEmpty check
            // in showDataForPractice covers that.
            memo = intent.getStringExtra("task_detail.memo");
            mScore = intent.getIntExtra("task_detail.score", -1);
            mIsPractice = intent.getBooleanExtra("task_detail.is_practice", false);
        }
        // The manager is created, registered and given this presenter as listener once, at
        // construction. downloadFileAllSuccess and downloadFileFailed are the callbacks that act.
        mDownloadManager = new DownloadVideoManager(BuildConfigs.getInstance().getApplication().getApplicationContext());
        mDownloadManager.registerDownloadVideoManager();
        mDownloadManager.setDownloadVideoListener(this);
    }

    public boolean isPractice() {
        return mIsPractice;
    }

    /**
     * Practice records are shown from constructor values alone, with no request; other records are
     * fetched from the server.
     */
    public void refresh() {
        if (isPractice()) {
            showDataForPractice();
        } else {
            loadData();
        }
    }

    public void lookDetailByDubbing() {
        showLoadingDialog("正在获取信息，请稍后...");
        // Requires that loadData has already delivered data with at least one category. Only the
        // first category's id is sent with the request.
        XSCompleteWorkScoreDetailEntity.CategoryBean bean = data.getCategory().get(0);
        int category = bean.getCategory();
        Map<String, Object> map = JobDetailSaveHelper.getParamsMap(getResultId());
        JobDetailSaveHelper.addParamsCategory(map, String.valueOf(category));
        Api.instance().getTaskService()
                .getCompleteDubbingAnswerDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSDubbingDetailEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSDubbingDetailEntity> entity) {
                        XSDubbingDetailEntity data = entity.data;
                        XSDubbingDetailEntity.ContentBean.VideoInfoBean videoInfo = data.getContent().getVideo_info();
                        // The result goes into the field rather than a local because the download
                        // callbacks need it after this callback has returned.
                        XSRecordDetailPresenter.this.entity = new VideoDubbingInfoEntity();
                        XSRecordDetailPresenter.this.entity.id = videoInfo.getId();
                        XSRecordDetailPresenter.this.entity.userId = UserInfoConfigs.getInstance().getUserId();
                        XSRecordDetailPresenter.this.entity.dubPath = data.getDubbing_file_url();
                        XSRecordDetailPresenter.this.entity.videoKey = videoInfo.getVideo_key();
                        XSRecordDetailPresenter.this.entity.title = videoInfo.getTitle();
                        XSRecordDetailPresenter.this.entity.duration = videoInfo.getDuration();
                        XSRecordDetailPresenter.this.entity.imgpath = videoInfo.getImgpath();
                        XSRecordDetailPresenter.this.entity.orgPath = videoInfo.getOrg_path();
                        XSRecordDetailPresenter.this.entity.audioPath = videoInfo.getAudio_path();
                        XSRecordDetailPresenter.this.entity.isHomeWork = true;
                        List<XSDubbingDetailEntity.ContentBean.VideoInfoBean.VideoSubtitleListBean> listBeans = videoInfo.getVideo_subtitle_list();
                        List<DubbingSubtitleListEntity> subtitleListEntities = new ArrayList<>();
                        // Each server subtitle maps to one DubbingSubtitleListEntity, in the same
                        // order. An empty server list gives an empty subtitle list.
                        for (XSDubbingDetailEntity.ContentBean.VideoInfoBean.VideoSubtitleListBean item : listBeans) {
                            String videoId = item.getVsubtitle_id();
                            DubbingSubtitleListEntity subtitle = new DubbingSubtitleListEntity();
                            subtitle.id = videoId;
                            subtitle.testResult = item.getTest_result();
                            subtitle.engText = item.getEng_text();
                            subtitle.chText = item.getCh_text();
                            subtitle.beginTime = item.getBegin_time();
                            subtitle.endTime = item.getEnd_time();
                            subtitle.score = item.getScore();
                            subtitleListEntities.add(subtitle);
                        }
                        XSRecordDetailPresenter.this.entity.dubbingSubtitleList = subtitleListEntities;
                        // The original video is cached under its video key plus ".mp4", so a key
                        // abc gives abc.mp4. The composed dubbing is cached under the file name
                        // taken from the dubbing URL.
                        XSRecordDetailPresenter.this.entity.saveOrgPath = FileSaveUtils.getOrgVideoPath(BuildConfigs.getInstance().getApplication(),
                                XSRecordDetailPresenter.this.entity.videoKey + ".mp4");
                        XSRecordDetailPresenter.this.entity.saveComposePath = FileSaveUtils.getExercisePath(BuildConfigs.getInstance().getApplication(),
                                FileUtil.getFileNameByUrl(XSRecordDetailPresenter.this.entity.dubPath));
                        // Both videos already cached locally: open directly, otherwise download first
                        if (FileSaveUtils.isFileExists(XSRecordDetailPresenter.this.entity.saveOrgPath) && FileSaveUtils.isFileExists(XSRecordDetailPresenter.this.entity.saveComposePath)) {
                            closeLoadingDialog();
                            jumpDubbingDetail(XSRecordDetailPresenter.this.entity);
                        } else {
                            startDownloadFile(XSRecordDetailPresenter.this.entity);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The default handler runs first, and then the loading dialog opened at
                        // the start of the request is closed.
                        super.onError(e);
                        closeLoadingDialog();
                    }
                });
    }

    /**
     * reset clears any earlier pair before the two files are set. The original video goes in slot
     * 1 and the dubbed file in slot 2, each with its remote URL and local target path.
     */
    private void startDownloadFile(VideoDubbingInfoEntity info) {
        showLoadingDialog("正在下载视频，请稍后...");
        mDownloadManager.reset();
        mDownloadManager.setDownloadFile1(1, info.orgPath, info.saveOrgPath);
        mDownloadManager.setDownloadFile2(2, info.dubPath, info.saveComposePath);
        mDownloadManager.startDownload();
    }

    /**
     * On success the view receives the data before the completion signal. On error the completion
     * signal comes first and then the error state, so the refresh indicator stops either way.
     */
    private void loadData() {
        Map<String, Object> map = JobDetailSaveHelper.getParamsMap(mResultId);
        Api.instance()
                .getTaskService()
                .getCompleteRecordDetailWithResultId(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSCompleteWorkScoreDetailEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSCompleteWorkScoreDetailEntity> entity) {
                        data = entity.data;
                        notifyShowData(data);
                        notifyLoadDataComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyLoadDataComplete();
                        notifyShowLoadDataError();
                    }
                });
    }

    private void showDataForPractice() {
        List<Object> datas = new ArrayList<>();
        // The header row is added only when a score was given: a score of 85 adds a head entity
        // with "85", while -1 leaves it out. The rows then follow in order: the optional header,
        // the practice detail, and the memo string if it is not empty.
        if (mScore != -1) {
            datas.add(new XSRecordDetailHeadEntity(mCategoryId, String.valueOf(mScore), 1));
        }
        datas.add(new XSPracticeCompleteWorkScoreDetailEntity(mResultId, mCategoryId, mScore));
        if (!TextUtils.isEmpty(memo)) {
            datas.add(memo);
        }
        showPracticeData(datas);
    }

    private void showPracticeData(List<Object> datas) {
        if (isAttached()) {
            mUIOption.showDatasForPractice(datas);
        }
    }

    private void notifyShowLoadDataError() {
        if (isAttached()) {
            mUIOption.showLoadDataError();
        }

    }

    private void notifyLoadDataComplete() {
        if (isAttached()) {
            mUIOption.showLoadDataComplete();
        }
    }

    private void notifyShowData(XSCompleteWorkScoreDetailEntity data) {
        if (isAttached()) {
            mUIOption.showDatas(data);
        }
    }

    public String getResultId() {
        return mResultId;
    }

    /**
     * Shows the loading state and posts the redo for mResultId. On success it passes the redo
     * entity to the view and then closes the loading state.
     */
    public void performRedoTask() {
        notifyShowDataLoading();
        Map<String, Object> map = JobDetailSaveHelper.getParamsMap(mResultId);
        Api.instance().getTaskService()
                .requestRedoCategoryTask(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSRedoEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSRedoEntity> entity) {
                        notifyRedoSuccess(entity.data);
                        notifyCloseLoadData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading state is closed before any error handling. Server code 3001
                        // shows the work-deleted dialog; all other errors reach the default handler.
                        notifyCloseLoadData();
                        if (e instanceof XSServerException) {
                            if (((XSServerException) e).code == 3001) {
                                showWorkDeleteDialog();
                            } else {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                    }
                });
    }

    private void notifyRedoSuccess(XSRedoEntity data) {
        if (isAttached()) {
            mUIOption.showRedoSuccess(data);
        }
    }

    private void notifyCloseLoadData() {
        if (isAttached()) {
            mUIOption.closeDataLoading();
        }
    }

    private void showWorkDeleteDialog() {
        if (isAttached()) {
            mUIOption.showWorkDeleteDialog();
        }
    }

    private void notifyShowDataLoading() {
        if (isAttached()) {
            mUIOption.showDataLoading();
        }
    }

    private void closeLoadingDialog() {
        if (isAttached()) {
            mUIOption.closeLoadingDialog();
        }
    }

    private void showLoadingDialog(String text) {
        if (isAttached()) {
            mUIOption.showLoadingDialog(text);
        }
    }

    private void toast(String msg) {
        if (isAttached()) {
            mUIOption.toast(msg);
        }
    }

    private void jumpDubbingDetail(VideoDubbingInfoEntity entity) {
        if (isAttached()) {
            mUIOption.jumpDubbingDetail(entity);
        }
    }

    @Override
    public void downloadFileAllSuccess() {
        // The work goes through ensureRunOnMainThread, so the view calls happen on the main thread
        // whichever thread reports the result.
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                closeLoadingDialog();
                jumpDubbingDetail(entity);
            }
        });
    }

    /**
     * Per-file success is not acted on; only the all-files callback opens the dubbing screen.
     */
    @Override
    public void downloadFileSuccess(int status, String serviceUrl, String filePaht) {

    }

    @Override
    public void downloadFileFailed(int status) {
        // Both target paths are deleted on failure. This keeps a partial file from passing the
        // cache check in lookDetailByDubbing later and being opened as complete.
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                closeLoadingDialog();
                toast("下载文件失败");
                FileSaveUtils.deleteFile(entity.saveOrgPath);
                FileSaveUtils.deleteFile(entity.saveComposePath);
            }
        });
    }
}
