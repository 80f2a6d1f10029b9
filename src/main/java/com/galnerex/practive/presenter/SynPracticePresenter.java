/*
 * Loads a textbook's units and lessons into a flat list for the adapter. It expands or collapses a
 * unit's lessons in place, and when a lesson is chosen it checks storage and network. It then
 * fetches the lesson's categories, downloads the audio for the category matching `type`, and
 * fetches that category's raw details. From those details it builds a JobCacheEntity, stores it
 * through IntentUtils and routes to a detail screen. `type` is set only by getBookList and read in
 * downTopicData, so getBookList has to run first; every view call goes through a helper that
 * checks isAttached.
 */
package com.galnerex.practive.presenter;

import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.LessonWordEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.interactive.ui.adapter.XSInteractiveEntity;
import com.galnerex.interactive.ui.adapter.XSInteractiveItemEntity;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.practive.adapter.PracticeAdapter;
import com.galnerex.practive.adapter.delegate.TextDetailLessonEntity;
import com.galnerex.practive.adapter.delegate.TextUnitsEntity;
import com.galnerex.practive.ui.view.SynPracticeUIOption;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.ListUtils;

public class SynPracticePresenter extends XSCommonPresenter<SynPracticeUIOption> {
    /**
     * Tag set on every FileDownloadEntity built in performAudioQuestion.
     */
    private static final String TAG_INTERACTIVE_INFO_DOWN = "-AC32DS43_00100";
    /**
     * One manager serves all downloads: performAudioQuestion replaces its callback on each call,
     * and cancelDownload clears its tasks.
     */
    private final DownLoadManagerNew mDownLoadManager = new DownLoadManagerNew(null);
    /**
     * Directory every downloaded audio file is written to, read once at construction.
     */
    private final String mMusicDownloadPath;
    /**
     * Category selector parsed in getBookList; downTopicData compares each category against it, so
     * it stays 0 until getBookList has run.
     */
    private int type;

    public SynPracticePresenter() {
        this.mMusicDownloadPath = NativeConfigs.getTaskDownloadPath();
    }

    public void getBookList(String versionName, String contentName, String bookId, String req_type) {
        // Integer.valueOf throws NumberFormatException on a null or non-numeric req_type, before
        // any request is made.
        type = Integer.valueOf(req_type);
        Api.instance().getPracticeService().getBookList(bookId, req_type)
                .map(entity -> entity.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<List<TextBookDetail>>() {
                    @Override
                    public void onNext(List<TextBookDetail> textBookDetails) {
                        // Only TextUnitsEntity headers go into uiList; their lessons are inserted
                        // later by showData when a unit is expanded.
                        List<Object> uiList = new ArrayList<>();
                        // parentPos is 1-based and is counted before the empty-lesson check, so a
                        // skipped unit still uses a number: for units A (no lessons) and B, B gets
                        // 2.
                        int parentPos = 0;
                        for (TextBookDetail textBookDetail : textBookDetails) {
                            parentPos++;
                            String unitName = textBookDetail.getUnit_name(); //单元
                            List<TextBookDetail.LessonsBean> lessonsBeanList = textBookDetail.getLessons();
                            List<TextDetailLessonEntity> textDetailLessonEntityList = new ArrayList<>();
                            for (TextBookDetail.LessonsBean lessonsBean : lessonsBeanList) {
                                TextDetailLessonEntity lessonEntity = new TextDetailLessonEntity();
                                lessonEntity.textBookDetail = textBookDetail;
                                lessonEntity.lessonsBean = lessonsBean;
                                lessonEntity.parentPos = parentPos;
                                lessonEntity.presenter = SynPracticePresenter.this;
                                // For versionName "V", contentName "C" and unit "U1" this gives "V
                                // C-U1".
                                lessonEntity.fullName = versionName + " " + contentName + "-" + unitName;
                                lessonEntity.isSynClass = false;
                                textDetailLessonEntityList.add(lessonEntity);
                            }
                            // A unit with no lessons gets no header row.
                            if (ListUtils.isNotEmpty(textDetailLessonEntityList)) {
                                uiList.add(TextUnitsEntity.createEntity(unitName, textDetailLessonEntityList, false, SynPracticePresenter.this, parentPos));
                            }
                        }
                        // An empty response yields an empty list, which is still passed to the
                        // view.
                        notifyShowTextBookDetailInfo(uiList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Network failures show the no-network state; any other error shows the
                        // empty-content state.
                        if (e instanceof XSNetWorkException) {
                            notifyShowNetError();
                        } else {
                            showEmptyContent();
                        }
                    }
                });
    }

    /**
     * Toggles a unit: expanding inserts its lessons directly after the header, and collapsing
     * removes them again.
     */
    public void showData(PracticeAdapter adapter, TextUnitsEntity entity) {
        List<Object> list = adapter.getList();
        // Nothing to toggle when the adapter list is null or empty.
        if (!ListUtils.isNotEmpty(list)) {
            return;
        }
        boolean isExpand = entity.isExpand;
        int pos = list.indexOf(entity);
        List<TextDetailLessonEntity> textDetailLessonEntitie = entity.textDetailLessonEntities;
        if (isExpand) {
            entity.isExpand = false;
            // Collapse assumes the lessons sit contiguously right after the header: a header at
            // index 2 with 3 lessons notifies removal of indices 3 to 5.
            list.removeAll(textDetailLessonEntitie);
            adapter.notifyItemRangeRemoved(pos + 1, textDetailLessonEntitie.size());
        } else {
            entity.isExpand = true;
            // When the header is the last row, e.g. index 4 in a list of 5, endIndex 5 is not
            // below the size, so the lessons are appended instead of inserted.
            int endIndex = pos + 1;
            if (endIndex < list.size()) {
                adapter.addAll(textDetailLessonEntitie, endIndex);
            } else {
                adapter.addAll(textDetailLessonEntitie);
            }
        }
    }

    /**
     * Checks run in a fixed order: storage space first, then network availability, then Wi-Fi.
     */
    public void checkSpace(TextDetailLessonEntity data) {
        if (FileUtil.hasEnoughStorageSpace()) {
            checkNet(data);
        } else {
            showSpaceNoEnoughDialog();
        }
    }

    private void checkNet(TextDetailLessonEntity data) {
        if (XSNetUtils.isNetAvailable()) {
            // On Wi-Fi the download starts at once; on other networks the view is asked to
            // confirm, with the lesson passed along.
            if (XSNetUtils.isWifiState()) {
                downTopicData(data);
            } else {
                showMakeSureDownloadDialog(data);
            }
        } else {
            showNoNetToast();
        }
    }

    /**
     * 下载话题信息
     *
     * @param data
     */
    public void downTopicData(TextDetailLessonEntity data) {
        String lessonId = data.lessonsBean.getLesson_id();
        String bookId = data.textBookDetail.getBook_id();
        // Unit name and lesson name are joined with no separator.
        String mTitleName = data.textBookDetail.getUnit_name() + data.lessonsBean.getAname();
        Api.instance().getPracticeService().getTextBookDetails(lessonId, bookId)
                .map(entity -> entity.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<List<TextBookDetail.LessonsBean.CategorysBean>>() {

                    @Override
                    public void onNext(List<TextBookDetail.LessonsBean.CategorysBean> categorysBeans) {
                        XSInteractiveEntity entity = XSInteractiveEntity.createPracticeEntity(mTitleName, lessonId, categorysBeans);
                        // Only the first item whose category equals type is downloaded; if none
                        // matches, nothing happens and no dialog is shown.
                        for (XSInteractiveItemEntity itemEntity : entity.list) {
                            if (itemEntity.category == type) {
                                performAudioQuestion(data, itemEntity, itemEntity.proLoads);
                                break;
                            }
                        }

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 下载音频
     *
     * @param textDetailLessonEntity
     * @param data
     * @param files
     */
    private void performAudioQuestion(TextDetailLessonEntity textDetailLessonEntity, XSInteractiveItemEntity data, List<String> files) {
        showLoadingDialog();
        // Each relative file path is prefixed with the data host, and every file targets the same
        // download directory.
        ArrayList<FileDownloadEntity> filesEntity = new ArrayList<>();
        for (String file : files) {
            FileDownloadEntity fileDownloadEntity = new FileDownloadEntity();
            fileDownloadEntity.setFileDownloadInfo(TAG_INTERACTIVE_INFO_DOWN, BuildConfigs.getInstance().getDataHost() + file, mMusicDownloadPath);
            filesEntity.add(fileDownloadEntity);
        }
        // A one-element array lets the anonymous callback record a failure that downloadCompleted
        // reads later.
        final boolean[] bRet = {true};
        // Enables the manager's timeout at 6 * 1000 ms, that is 6 seconds.
        mDownLoadManager.setDownLoadTimeOut(true, 6 * 1000L);
        mDownLoadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
            @Override
            public void downloadFilesSuccess(FileDownloadEntity data) {
            }

            @Override
            public void downloadProgress(int downloadFileSize, int totalFile) {
                // With 3 of 5 files done the view receives "3/5".
                LogUtils.info("---------downloadProgress: " + downloadFileSize + "/" + totalFile);
                String mProgressText = downloadFileSize + "/" + totalFile;
                notifyDownloadProgress(mProgressText);
            }

            @Override
            public void downloadCompleted(ArrayList<FileDownloadEntity> filedowns) {
                // The loading dialog is closed on completion whatever the outcome; the practice
                // data is fetched only if no non-(-10003) failure cleared the flag.
                dismissLoadingDialog();
                if (bRet[0]) {
                    preparePracticeInteractiveData(textDetailLessonEntity, data);
                } else {
                    notifyShowDownloadAudioFailed();
                }
            }

            @Override
            public void downloadFilesFailed(int state, String message, FileDownloadEntity data) {
                // A failure with state -10003 is reported at once; any other failure only clears
                // the flag, so it is reported when downloadCompleted runs.
                if (state == -10003) {
                    dismissLoadingDialog();
                    notifyShowDownloadAudioFailed();
                } else {
                    bRet[0] = false;
                }
            }
        });
        mDownLoadManager.startDownloadTask(filesEntity);
    }

    /**
     * Fetches the category's raw details string and turns it into a JobCacheEntity whose JSON
     * format depends on the category.
     */
    private void preparePracticeInteractiveData(TextDetailLessonEntity textDetailLessonEntity, XSInteractiveItemEntity data) {
        showLoadingDataDialog();
        Api.instance().getPracticeService()
                .getTextBookLessonDetailsWords(data.lessonId, data.getCategoryType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<String>() {
                    @Override
                    public void onNext(String details) {
                        List<LessonWordEntity> mList;
                        JobCacheEntity cacheEntity = null;

                        // Role play is tested first and titles its entry with unit name plus
                        // lesson name, while categories 1 to 3 use fullName.
                        if (QuestionType.isRolePlay(data.category)) {
                            cacheEntity = JobCacheEntity.createEntityForPractice(
                                    textDetailLessonEntity.lessonsBean.getLesson_id(),
                                    textDetailLessonEntity.textBookDetail.getUnit_id(),
                                    data.category,
                                    textDetailLessonEntity.textBookDetail.getUnit_name() + textDetailLessonEntity.lessonsBean.getAname(),
                                    data.name, HelpUtils.getRoleDataJson(data.lessonId, data.category, details));
                        } else if (3 == data.category) {
                            cacheEntity = JobCacheEntity.createEntityForPractice(
                                    textDetailLessonEntity.lessonsBean.getLesson_id(),
                                    textDetailLessonEntity.textBookDetail.getUnit_id(),
                                    data.category,
                                    textDetailLessonEntity.fullName,
                                    data.name, HelpUtils.formatCacheJson(details));
                        } else if (1 == data.category
                                || 2 == data.category
                                ) {
                            // Words (1) and sentences (2) are parsed into LessonWordEntity items
                            // first and then re-serialised for the cache.
                            mList = HelpUtils.getPracticeWordAndSentenceEntity(details);
                            cacheEntity = JobCacheEntity.createEntityForPractice(
                                    textDetailLessonEntity.lessonsBean.getLesson_id(),
                                    textDetailLessonEntity.textBookDetail.getUnit_id(),
                                    data.category,
                                    textDetailLessonEntity.fullName,
                                    data.name, HelpUtils.getPracticeWordAndSentenceDataJson(data.category, mList));
                        }
                        // A category that matches no branch leaves cacheEntity null: the dialog
                        // closes and no screen is opened.
                        if (cacheEntity == null) {
                            dismissLoadingDataDialog();
                            return;
                        }
                        int category = cacheEntity.category;
                        XSUnFinishWorkDetailEntity.CategoryBean mCategoryBean = data.categoryBean;

                        // The entity is stored before the jump, so it is already in place when
                        // navigation is requested.
                        IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).putString(cacheEntity);
                        // Categories 1 to 4 open the words, sentence, text and role-play screens;
                        // any other value stores the entity without navigating.
                        switch (category) {
                            case 1:
                                CoreRouter.getInstance().jumpToTaskDetailWords();
                                break;
                            case 2:
                                CoreRouter.getInstance().jumpToTaskDetailSentence();
                                break;
                            case 3:
                                CoreRouter.getInstance().jumpToTaskDetailText();
                                break;
                            case 4:
                                CoreRouter.getInstance().jumpToTaskDetailRolePlay();
                                break;
                        }
                        dismissLoadingDataDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the data dialog is closed, and the audio downloaded earlier
                        // stays in the download directory.
                        super.onError(e);
                        dismissLoadingDataDialog();
                    }
                });

    }

    /**
     * Stops the shared manager's pending tasks, for example after a download has been abandoned.
     */
    public void cancelDownload() {
        if (mDownLoadManager != null) {
            mDownLoadManager.cleanAllTask();
        }
    }

    /**
     * Each helper drops the call when no view is attached, so network or download callbacks that
     * arrive after the view has detached do not touch it.
     */
    private void dismissLoadingDataDialog() {
        if (isAttached()) {
            mUIOption.dismissLoadingDataDialog();
        }
    }

    private void showLoadingDataDialog() {
        if (isAttached()) {
            mUIOption.showLoadingDataDialog();
        }
    }

    private void dismissLoadingDialog() {
        if (isAttached()) {
            mUIOption.dismissLoadingDialog();
        }
    }

    private void showLoadingDialog() {
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
    }

    private void showMakeSureDownloadDialog(TextDetailLessonEntity data) {
        if (isAttached()) {
            mUIOption.showMakeSureDownloadDialog(data);
        }
    }

    private void showNoNetToast() {
        if (isAttached()) {
            mUIOption.showNoNetToast();
        }
    }

    private void showSpaceNoEnoughDialog() {
        if (isAttached()) {
            mUIOption.showSpaceNoEnoughDialog();
        }
    }

    private void notifyShowTextBookDetailInfo(List<Object> textBookEntityList) {
        if (isAttached()) {
            mUIOption.showUIAllDetails(textBookEntityList);
        }
    }

    private void notifyShowNetError() {
        if (isAttached()) {
            mUIOption.showUINoNet();
        }
    }

    private void showEmptyContent() {
        if (isAttached()) {
            mUIOption.showEmptyContent();
        }
    }

    private void notifyShowDownloadAudioFailed() {
        if (isAttached()) {
            mUIOption.showDownloadAudioFailed();
        }
    }

    private void notifyDownloadProgress(String progressNum) {
        if (isAttached()) {
            mUIOption.downloadProgress(progressNum);
        }
    }

}
