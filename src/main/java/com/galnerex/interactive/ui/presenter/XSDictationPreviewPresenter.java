/*
 * Drives a dictation preview screen. parseData loads the cached answers into a list for the UI,
 * and showEdit, setInputData and setAnswer change that list in place. When the edited row changes
 * or an answer is confirmed, the first answer that differs from its last saved value is captured
 * on screen and saved to the server. isSubmitAnswers then saves any pending answer before it
 * submits the category, and a second request submits every task when the server reports all are
 * complete. attach must run before playSound or stopSound, and parseData must run before any save,
 * because those calls rely on the recorder and the screenshot folder they set up.
 */
package com.galnerex.interactive.ui.presenter;

import android.os.Parcelable;
import android.text.TextUtils;

import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitResEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ShotScreenUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.adapter.XSDictationPreviewEntity;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.interactive.ui.view.XSDictationPreviewUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import unnamed.ListUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.StringResFormatter;

public class XSDictationPreviewPresenter extends XSCommonPresenter<XSDictationPreviewUIOption> {

    /**
     * One entry per question: inputStr holds the current text, result holds the last text the
     * server accepted, and isInput marks the row in edit mode. The same list is handed to the UI,
     * so entries are changed in place and the UI is then told which row to redraw.
     */
    private List<XSDictationPreviewEntity> totalList = new ArrayList<>();
    private PreviewCacheEntity entity;
    /**
     * Row currently in edit mode; -1 means none. Range checks before each use make -1 and stale
     * values harmless.
     */
    private int currentIndex = -1;
    private boolean mIsRedo;
    private String mResultId;
    private int mCategory;
    private String mWorkName;
    /**
     * Shared recorder instance, assigned in attach and unregistered in deAttach.
     */
    private IJKAudioRecorder mAudioRecorder;
    /**
     * Folder for answer screenshots, ending in a separator so a file name can be appended
     * directly.
     */
    private String mShotScreenPicPath;

    public String getResultId() {
        return mResultId;
    }

    /**
     * The entity is read from the IntentUtils cache, not from the argument. On missing data or an
     * empty cacheJson, an error is shown and the result id, category, work name and list keep
     * their earlier values.
     */
    public void parseData(Parcelable parcelable) {
        entity = IntentUtils.getInstance(BuildConfigs.getInstance().getApplication())
                .getEntity(PreviewCacheEntity.class);
        if (entity == null || TextUtils.isEmpty(entity.cacheJson)) {
            showErrorInfo(StringResFormatter.format(R.string.ssound_txt_empty_data, new Object[0]));
            return;
        }
        mCategory = entity.category;
        mResultId = entity.resultId;
        mWorkName = entity.workName;
        // Clearing first makes a repeated call replace the list instead of appending to it.
        totalList.clear();
        totalList.addAll(HelpUtils.getDictationPreviewData(entity));
        notifyList();
        // Runs after mWorkName is set, since the folder path includes it.
        createPicParentPath();
    }
    private void createPicParentPath(){
        String todayData= TimeUtil.getTodayData()  ;
        // The path is built as base folder + today's date + separator + work name + separator, so
        // one work's pictures for one day share a folder.
        mShotScreenPicPath = NativeConfigs.getMockExamShotScreenPicPath(BuildConfigs.getInstance().getApplication())+todayData+File.separator+mWorkName+ File.separator;
        File parentFile = new File(mShotScreenPicPath);
        // The result of mkdirs is ignored, so an existing folder is fine.
        parentFile.mkdirs();
    }
    private  void shotScreen(String fileName) {
        // Any exception from the capture is dropped so that a failed screenshot never stops the
        // save that follows it.
        try{
            // For an entry id "q7" the file becomes mShotScreenPicPath + "q7.jpg", so a later
            // capture of the same question on the same day reuses that name.
            String filePath=mShotScreenPicPath+fileName+".jpg";
            ShotScreenUtils.screenShot(ActivityManager.getInstance().getTopActivity(), filePath);
        }catch (Exception e){

        }
    }

    /**
     * Like the other notify helpers, this does nothing while no UI is attached, so results
     * arriving after detach are not shown.
     */
    private void showErrorInfo(String s) {
        if (isAttached()) {
            mUIOption.showErrorInfo(s);
        }
    }

    public void notifyList() {
        if (isAttached()) {
            mUIOption.nofityList(totalList);
        }
    }

    /**
     * Redraws the row in the field currentIndex, so callers must set or reset that field in the
     * right order around this call.
     */
    public void notifyItemChange() {
        if (isAttached()) {
            mUIOption.notifyItemChange(currentIndex);
        }
    }

    public void playSound(String url) {
        // A new url is ignored while something is already playing; stopSound must come first to
        // switch tracks.
        if (!mAudioRecorder.isPlaying()) {
            mAudioRecorder.onPlay(true, url);
        }
    }

    public void stopSound() {
        mAudioRecorder.onPlay(false, "");
    }

    /**
     * If row 2 is being edited and row 5 is tapped, row 2 is cleared and redrawn while the field
     * still holds 2; then the field becomes 5 and row 5 is redrawn. Passing -1 only closes the
     * current editor.
     */
    public void showEdit(int currentIndex) {
        if (ListUtils.isIndexInRange(totalList, this.currentIndex)) {
            totalList.get(this.currentIndex).isInput = false;
            notifyItemChange();
        }
        this.currentIndex = currentIndex;
        if (ListUtils.isIndexInRange(totalList, currentIndex)) {
            totalList.get(currentIndex).isInput = true;
            notifyItemChange();
        }
        // Switching rows saves at most one pending answer, the first in list order, and refreshes
        // its row once that save succeeds.
        XSDictationPreviewEntity needXTBC = isNeedXTBC();
        if(needXTBC!=null){
            performSetCache(needXTBC,false,true);
        }
    }

    /**
     * Returns true when any entry's text is null or empty; an empty list gives false.
     */
    private boolean isHasEmpty() {
        int size = totalList.size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.isEmpty(totalList.get(i).inputStr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first entry whose inputStr differs from result; null when all match. The entry's
     * result is updated only once its save succeeds.
     */
    private XSDictationPreviewEntity isNeedXTBC() {
        int size = totalList.size();
        for (int i = 0; i < size; i++) {
            XSDictationPreviewEntity entity = totalList.get(i);
            // TextUtils.equals treats two nulls as equal, but null and "" count as different.
            if (!TextUtils.equals(entity.inputStr, entity.result)) {
                return entity;
            }
        }
       return null;
    }

    /**
     * Only stores the text; nothing is redrawn or saved until showEdit or isSubmitAnswers finds
     * the difference.
     */
    public void setInputData(int position, String s) {
        if (position >= totalList.size()) {
            return;
        }
        XSDictationPreviewEntity entity = totalList.get(position);
        entity.inputStr = s;
    }

    /**
     * Setting result and inputStr to the same value makes the entry count as saved for isNeedXTBC.
     * The row is redrawn before currentIndex is reset, because notifyItemChange reads that field.
     */
    public void setAnswer(int position, String result) {
        if (!ListUtils.isIndexInRange(totalList, position)) {
            return;
        }
        XSDictationPreviewEntity entity = totalList.get(position);
        entity.isInput = false;
        entity.result = result;
        entity.inputStr=result;
        notifyItemChange();
        currentIndex=-1;
        performSetCache(entity,false,false);

    }

    /**
     * Saves one answer. isSubmitAll chains submitAnswers and isNotifyList refreshes the saved
     * entry's row, both only on success; the save-loading state is closed on success and on
     * error.
     */
    private void performSetCache(final XSDictationPreviewEntity entity,final boolean isSubmitAll,final boolean isNotifyList) {
        //根据id来截图
        shotScreen(entity.id);
        // Both maps come from the same result id and category. Only saveParams receives the answer
        // fields, and both are passed to submitWorkByXTBC.
        Map<String, Object> saveParams = JobDetailSaveHelper.getParamsMap(mResultId, String.valueOf(mCategory))
                ;
        Map<String, Object> savePram = JobDetailSaveHelper.getParamsMap(mResultId, String.valueOf(mCategory));
        // The text is captured now, so on success result stores exactly what was sent. If the user
        // edits again before the reply, the entry stays different and is picked up by the next
        // check.
        final String answer = entity.inputStr;
        JobDetailSaveHelper.addWrittenQuestionAnswerParams(saveParams,
                entity.id,
                answer, true);
        notifyShowAnswerSaveLoading();
        Api.instance().getTaskService().submitWorkByXTBC(saveParams,savePram)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {

                    @Override
                    public void onNext(BaseEntity<List<String>> resultBaseEntity) {
                        entity.result=answer;
                        if(isSubmitAll){
                            submitAnswers();
                        }
                        // The position is looked up again after the asynchronous reply; if the
                        // entry is no longer in the list, indexOf gives -1 and the range check
                        // skips the redraw.
                        int index = totalList.indexOf(entity);
                        if(isNotifyList && isAttached() && ListUtils.isIndexInRange(totalList, index)){
                            mUIOption.notifyItemChange(index);
                        }
                        notifyShowAnswerSaveComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof XSServerException) {
                            int code = ((XSServerException) e).code;
                            // Server code 3001 shows the work-deleted dialog in place of the
                            // observer's default error handling.
                            if (code == 3001) {
                                showWorkDeleteDialig();
                            } else {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                        notifyShowAnswerSaveComplete();
                    }


                });
    }

    private void notifyShowAnswerSaveLoading() {

        if (isAttached()) {
            mUIOption.showAnswerSaveLoading();
        }
    }

    private void notifyShowAnswerSaveComplete() {
        if (isAttached()) {
            mUIOption.showAnswerSaveComplete();
        }
    }

    @Override
    public void attach(IUIOption iuiOption) {
        super.attach(iuiOption);
        mAudioRecorder = IJKAudioRecorder.getInstance();
        // The registered callbacks have empty bodies, so playback completion, errors and duration
        // reports cause no change here.
        mAudioRecorder.regist(new AudioStateCallback() {
            @Override
            public void audioPlayComplete() {

            }

            @Override
            public void audioPlayError() {

            }

            @Override
            public void audioUrlDuration(long duration) {

            }
        });
    }

    @Override
    public void deAttach() {
        super.deAttach();
        mAudioRecorder.unregist();
    }

    /**
     * An empty input blocks submission with an error. Otherwise a pending answer is saved first,
     * with submitAnswers chained to its success, and only when nothing is pending is the category
     * submitted at once.
     */
    public void isSubmitAnswers() {
        // This runs before the empty check; it only finds the entry and changes nothing, so
        // stopping on an empty input leaves every entry as it was.
        XSDictationPreviewEntity needXTBC = isNeedXTBC();
       if(isHasEmpty()){
           showErrorInfo(StringResFormatter.format(R.string.ssound_txt_input_is_empty, new Object[0]));
           return;
       }
       if(needXTBC!=null){
           performSetCache(needXTBC,true,false);
           return;
       }
        submitAnswers();
    }

    private void submitAnswers() {
        // The category is added to the base parameters for this result id.
        Map<String, Object> paramsMap = JobDetailSaveHelper.getParamsMap(mResultId);
        JobDetailSaveHelper.addParamsCategory(paramsMap, String.valueOf(mCategory));
        notifyShowSubmitAnswerLoading();
        // On success with isCompleteAll, a second request submits all tasks. Then the completion
        // notice waits for that inner request.
        Api.instance().getTaskService().submitCategoryTask(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSSubmitResEntity>>() {

                    @Override
                    public void onNext(BaseEntity<XSSubmitResEntity> resultBaseEntity) {
                        // If the response has no data, no score dialog is shown and only the
                        // loading state is closed.
                        XSSubmitResEntity data = resultBaseEntity.data;
                        if (data != null) {
                            final int totalScore = data.totalScore;
                            final boolean isCompleteAll = data.isCompleteAll;
                            // Read here so the inner callbacks can pass the redo flag to the score
                            // dialog.
                            final boolean redo = data.isRedo();
                            if (isCompleteAll) {
                                notifyShowSubmitAnswerLoading();
                                Map<String, Object> params = JobDetailSaveHelper.getParamsMapWithAppMemo(mResultId);
                                Api.instance().getTaskService()
                                        .submitAllTasks(params)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new XSObserver<BaseEntity<Object>>() {
                                            @Override
                                            public void onNext(BaseEntity<Object> objectBaseEntity) {
                                                // Passes isComplete as true because every task has
                                                // now been submitted.
                                                notifyShowSuccessScoreDialog(totalScore, true, redo);
                                                notifyShowSubmitAnswerComplete();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // Every error path sends a completion notice.
                                                // Code 3002 passes the server's result text
                                                // to the redo dialog.
                                                if (e instanceof XSServerException) {
                                                    int code = ((XSServerException) e).code;
                                                    if (code == 3001) {
                                                        showWorkDeleteDialig();
                                                    } else if (code == 3002) {
                                                        String result = ((XSServerException) e).result;
                                                        showWorkRedoDialig(result);
                                                    } else {
                                                        super.onError(e);
                                                    }
                                                    notifyShowSubmitAnswerComplete();
                                                } else {
                                                    // Non-server errors also report a submit-all
                                                    // failure, so the UI can tell a failed final
                                                    // submission apart from a failed category
                                                    // submission.
                                                    super.onError(e);
                                                    notifyShowSubmitAnswerComplete();
                                                    notifyShowSubmitAllTaskError();
                                                }
                                            }

                                        });
                                // Returning here skips the completion notice below, which the
                                // inner callbacks send instead.
                                return;
                            } else {
                                // The category was accepted but not every task is complete, so the
                                // score dialog is shown with isComplete false.
                                notifyShowSuccessScoreDialog(totalScore, false, redo);
                            }
                        }
                        notifyShowSubmitAnswerComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof XSServerException) {
                            int code = ((XSServerException) e).code;
                            if (code == 3001) {
                                showWorkDeleteDialig();
                            } else {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                        notifyShowSubmitAnswerComplete();

                    }


                });
    }

    private void notifyShowSubmitAllTaskError() {
        if (isAttached()) {
            mUIOption.showSubmitAddTaskError();
        }
    }

    private void notifyShowSubmitAnswerComplete() {
        if (isAttached()) {
            mUIOption.showSubmitAnswerComplete();
        }
    }


    private void showWorkDeleteDialig() {

        if (isAttached()) {
            mUIOption.showWorkDeleteDialog();
        }
    }


    private void showWorkRedoDialig(String result) {
        if (isAttached()) {
            mUIOption.showWorkRedoDialig(result);
        }
    }

    /**
     * The UI method takes the redo flag before the completion flag, the reverse of this helper's
     * parameter order.
     */
    private void notifyShowSuccessScoreDialog(int totalScore, boolean isComplete, boolean isCanRedo) {
        if (isAttached()) {
            mUIOption.showSuccessScoreDialog(String.valueOf(mCategory), mResultId, totalScore, isCanRedo, isComplete);
        }
    }

    private void notifyShowSubmitAnswerLoading() {
        if (isAttached()) {
            mUIOption.ShowSubmitAnswerLoading();
        }
    }

}
