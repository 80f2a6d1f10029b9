/*
 * Runs a sentence-completion style exercise and submits the student's answers question by
 * question. loadData parses the job's "content" JSON into one display item per content entry and
 * copies cached answers onto the matching children as custom answers. For categories 181, 184 and
 * 185 it then resumes at the first question that still has an unanswered child and pushes the
 * title, progress, bottom button and page to the attached UI option. indexQuestion and
 * indexQuestionChildren hold the navigation state: nextPosition and scrollToIndex move them, and
 * updateProcess, updateBottomBtn and isLastQuestion read them. Every UI call is guarded by
 * isAttached, so network callbacks that arrive after detach change no view.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.ShotScreenUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.galnerex.interactive.core.CacheEntity;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveCompleteSentenceEntity;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveItemCompleteSentenceEntity;
import com.galnerex.interactive.ui.view.XSCompleteSentenceUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class XSCompleteSentencePresenter extends XSCommonPresenter<XSCompleteSentenceUIOption> {

    /**
     * One display item per content entry, in content order, so indexQuestion addresses this list
     * and contentDatas alike.
     */
    private List<XSInteractiveItemCompleteSentenceEntity> mItemList;
    /**
     * Read and advanced only by the default branch of nextPosition, which covers categories other
     * than 181, 184 and 185.
     */
    private int currentPosition;
    /**
     * Zero-based index of the question on screen; progress shows it as indexQuestion + 1.
     */
    private int indexQuestion;
    /**
     * Child position inside the current question; reset to 0 whenever the question changes, and
     * read only by the fallback branch of isLastQuestion.
     */
    private int indexQuestionChildren;
    private XSInteractiveCompleteSentenceEntity xsInteractiveCompleteSentenceEntity;
    private int category;
    /**
     * Count of content entries, used as the progress denominator and in the last-question check.
     */
    private int totalSize;
    private String resultId;
    /**
     * Directory path ending in a separator; each screenshot is stored in it as the question id
     * plus ".jpg".
     */
    private String mShotScreenPicPath;
    /** 作业名称 **/
    private String mWorkName;

    private String taskId;

    public String getCategory() {
        return String.valueOf(category);
    }

    /**
     * Cached answers keyed by child id; a child counts as answered when its entry exists and has a
     * non-empty result.
     */
    private Map<String, CacheEntity> mCacheEntityMap;

    /**
     * Must run before any other call, because every other method reads mItemList, mCacheEntityMap
     * or the assembled entity set here.
     */
    public void loadData(JobCacheEntity jobCacheEntity) {
        String dataJson = jobCacheEntity.dataJson;
        category = jobCacheEntity.category;
        resultId = jobCacheEntity.resultId;
        mWorkName = jobCacheEntity.workName;
        taskId = jobCacheEntity.taskId;
        // Built before formatToItem, which looks up every child in this map.
        mCacheEntityMap = CacheEntity.objectFromListData(jobCacheEntity.cacheJson);
        Gson gson = new Gson();
        List<XSFinishSentenceEntity> contentDatas;
        try {
            JSONObject jsonObject = new JSONObject(dataJson);
            JSONArray content = jsonObject.optJSONArray("content");
            // Without a content array the method returns early, so no item list, totals or
            // screenshot directory are set.
            if (content == null) {
                return;
            }
            contentDatas = gson.fromJson(content.toString(), new TypeToken<List<XSFinishSentenceEntity>>() {
            }.getType());
            xsInteractiveCompleteSentenceEntity = formatToItem(contentDatas);
            xsInteractiveCompleteSentenceEntity.title = jobCacheEntity.title;
            xsInteractiveCompleteSentenceEntity.category = category;
            xsInteractiveCompleteSentenceEntity.resultId = jobCacheEntity.resultId;
            mItemList = xsInteractiveCompleteSentenceEntity.list;
            currentPosition = 0;
            // These three categories also resume at the first unanswered question and refresh the
            // UI; other categories only record the size.
            if (category == 181 || category == 184 || category == 185) {
                initCommonQuestion();
            } else {
                totalSize = mItemList.size();
            }
            createPicParentPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 创建图片父路径 **/
    private void createPicParentPath() {
        // The path is the exam screenshot base directory, then today's date string, then the work
        // name; mkdirs creates any missing levels and its result is ignored.
        String todayData = TimeUtil.getTodayData();
        mShotScreenPicPath = NativeConfigs.getMockExamShotScreenPicPath(BuildConfigs.getInstance()
                .getApplication()) + todayData + File.separator + mWorkName + File.separator;

        File file = new File(mShotScreenPicPath);
        file.mkdirs();
    }

    /**
     * setCurrentPosition has to run first, because progress, bottom button and page all read the
     * indexQuestion it sets.
     */
    private void initCommonQuestion() {
        totalSize = mItemList.size();
        notifyShowCenterTitle(xsInteractiveCompleteSentenceEntity.title);
        setCurrentPosition();
        updateProcess();
        updateBottomBtn();
        notifyShowCompletionQuestion();
    }

    /**
     * The flag is only passed through to switchPage, both directly and after a successful save.
     */
    public void performClickFun(boolean b) {

        // With at least one answer present, the screen is captured and the answers are submitted,
        // and the page switches only after the server accepts them; otherwise the page switches at
        // once with no request.
        if (isWriteAnswer()) {
            shotScreen();
            performSmallSave(b);
        } else {
            switchPage(b);
        }
    }

    /**
     * 截图
     **/
    private void shotScreen() {
        try {
            // Failures such as a bad index or no top activity are ignored, so the save still goes
            // ahead without a screenshot.
            String id = xsInteractiveCompleteSentenceEntity.contentDatas.get(indexQuestion).getId();
            String picPath = mShotScreenPicPath + id + ".jpg";
            ShotScreenUtils.screenShot(ActivityManager.getInstance()
                    .getTopActivity(), picPath);
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * Returns true at the first child whose custom answer has a non-empty id; answers restored
     * from the cache carry the child id, so they count too.
     */
    private boolean isWriteAnswer() {
        List<XSFinishSentenceEntity.ChildrenBean> children = getChildren();
        for (XSFinishSentenceEntity.ChildrenBean bean : children) {
            XSFinishSentenceEntity.ChildrenBean.AnswerBean customAnswer = bean.getCustomAnswer();
            if (customAnswer == null) {
                continue;
            }
            String id = customAnswer.getId();
            if (!TextUtils.isEmpty(id)) {
                return true;
            }
        }
        return false;
    }

    private List<XSFinishSentenceEntity.ChildrenBean> getChildren() {
        return mItemList.get(indexQuestion).finishSentenceEntity.getChildren();
    }

    /**
     * Both parameter maps start from the result id and category; the answers are added to the
     * first map only. A loading dialog stays up until the request finishes either way.
     */
    private void performSmallSave(final boolean next) {
        showDialog();
        Map<String, Object> smallParams = JobDetailSaveHelper.getParamsMap(resultId,
                String.valueOf(category));
        Map<String, Object> smallParams2 = JobDetailSaveHelper.getParamsMap(resultId,
                String.valueOf(category));
        addContentIdAndResult(smallParams);
        Api.instance()
           .getTaskService()
           .submitWorkByXTBC(smallParams, smallParams2)
           .subscribeOn(Schedulers.io())
           .observeOn(AndroidSchedulers.mainThread())
           .subscribe(new XSObserver<BaseEntity<List<String>>>() {
               @Override
               public void onNext(BaseEntity<List<String>> baseEntity) {
                   // The page changes only on success, and the dialog is dismissed after the
                   // switch request.
                   switchPage(next);
                   dismissDialog();
               }

               @Override
               public void onError(Throwable e) {
                   // Server error code 3001 shows the work-deleted dialog, other server codes just
                   // close the loading dialog, and non-server errors fall to XSObserver's default
                   // handling; the page never switches on error.
                   if (e instanceof XSServerException) {
                       int code = ((XSServerException)e).code;
                       if (code == 3001) {
                           showWorkDeleteDialog();
                       }
                   } else {
                       super.onError(e);
                   }
                   dismissDialog();
               }
           });
    }

    /**
     * Adds one answer entry per child that has a custom answer, with its title as the answer text
     * and its id as the content id; children without one are skipped.
     */
    private void addContentIdAndResult(Map<String, Object> params) {
        List<XSFinishSentenceEntity.ChildrenBean> children = getChildren();
        for (XSFinishSentenceEntity.ChildrenBean bean : children) {
            XSFinishSentenceEntity.ChildrenBean.AnswerBean customAnswer = bean.getCustomAnswer();
            if (customAnswer == null) {
                continue;
            }
            String id = customAnswer.getId();
            JobDetailSaveHelper.addWrittenQuestionAnswerParams(params, customAnswer.getTitle(), id);
        }
    }

    /**
     * Scans content entries in order and stops at the first one that has a child with no cache
     * entry or an empty cached result. Entries whose children are null count as answered. Example:
     * with three entries where entry 0 is fully cached and entry 1 has an uncached child, the loop
     * stops with i = 1.
     */
    private void setCurrentPosition() {
        List<XSFinishSentenceEntity> contentDatas = xsInteractiveCompleteSentenceEntity.contentDatas;
        boolean isFound = false;
        int i = 0;
        for (XSFinishSentenceEntity entity : contentDatas) {
            List<XSFinishSentenceEntity.ChildrenBean> children = entity.getChildren();
            if (children != null) {
                for (XSFinishSentenceEntity.ChildrenBean bean : children) {
                    CacheEntity itemCacheEntity = mCacheEntityMap.get(bean.getId());
                    if (itemCacheEntity == null || TextUtils.isEmpty(itemCacheEntity.getResult())) {
                        isFound = true;
                        break;
                    }
                }
            }
            if (isFound) {
                break;
            }
            i++;
        }
        // When everything is answered the loop ends with i equal to the entry count, so i - 1
        // points at the last entry; for 4 entries, indexQuestion becomes 3.
        indexQuestion = isFound ? i : i - 1;
    }

    private void notifyShowCompletionQuestion() {
        // The page is shown only while indexQuestion is below the list size.
        if (indexQuestion < mItemList.size()) {
            XSInteractiveItemCompleteSentenceEntity itemCompleteSentenceEntity = mItemList.get(
                    indexQuestion);
            if (isAttached()) {
                mUIOption.showCompletionPage(itemCompleteSentenceEntity);
            }
        }
    }

    private void notifyShowCenterTitle(String centerTitle) {
        if (isAttached()) {
            mUIOption.showCenterTitle(centerTitle);
        }
    }

    public String getResultId() {
        return resultId;
    }

    public void handleSaveData() {

    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * Serializes the whole assembled entity with Gson, including the item list, the raw content
     * and any restored custom answers.
     */
    public String getXsInteractiveCompleteSentenceEntityString() {
        Gson gson = new Gson();
        return gson.toJson(xsInteractiveCompleteSentenceEntity);
    }

    /**
     * Categories 181, 184 and 185 all end in nextCompletionPage; other categories advance
     * currentPosition and ask the UI to show that position.
     */
    public void nextPosition() {
        switch (category) {
            case 181:
                performNextQuestionForCompleteSentence();
                break;
            case 184:
                performNextQuestionForCompletion();
                break;
            case 185:
                performNextQuestionForCompleteSentence();
                break;
            default:
                int length = mItemList.size();
                if (this.currentPosition + 1 <= length) {
                    this.currentPosition = this.currentPosition + 1;
                    notifyShowNextDataView(currentPosition);
                }
                break;
        }
    }

    private void performNextQuestionForCompleteSentence() {
        nextCompletionPage();
    }

    private void performNextQuestionForCompletion() {
        nextCompletionPage();
    }

    /**
     * Moving past the end clamps back to the last question without re-showing the page, but
     * progress and button are still refreshed. Example: with 4 questions and indexQuestion 3, it
     * becomes 4 and is then set back to 3.
     */
    private void nextCompletionPage() {
        indexQuestionChildren = 0;
        indexQuestion = indexQuestion + 1;
        int length = mItemList.size();
        if (indexQuestion >= length) {
            indexQuestion = length - 1;
        } else {
            notifyShowCompletionQuestion();
        }
        updateProcess();
        updateBottomBtn();
    }

    /**
     * Only the three question categories show progress, for example indexQuestion 2 of totalSize 5
     * shows as 3 of 5.
     */
    private void updateProcess() {
        if (isAttached()) {
            switch (category) {
                case 181:
                    mUIOption.refreshProcess(totalSize, indexQuestion + 1);
                    break;
                case 184:
                    mUIOption.refreshProcess(totalSize, indexQuestion + 1);
                    break;
                case 185:
                    mUIOption.refreshProcess(totalSize, indexQuestion + 1);
                    break;
            }
        }
    }

    private void updateComplete() {
        if (isAttached()) {
            mUIOption.showBtnCompleteTxt();
        }
    }

    private void updateNext() {
        if (isAttached()) {
            mUIOption.showBtnNextTxt();
        }
    }

    /**
     * Shows the complete label on the last question and the next label otherwise; other categories
     * leave the button unchanged.
     */
    public void updateBottomBtn() {
        switch (category) {
            case 181:
                if (isLastQuestion()) {
                    updateComplete();
                } else {
                    updateNext();
                }
                break;
            case 184:
                if (isLastQuestion()) {
                    updateComplete();
                } else {
                    updateNext();
                }
                break;
            case 185:
                if (isLastQuestion()) {
                    updateComplete();
                } else {
                    updateNext();
                }
                break;
        }
    }

    /**
     * For fill-blank, complete-sentence and translation types, any indexQuestion at or past size -
     * 1 counts as last.
     */
    private boolean isLastQuestion() {
        boolean b = false;
        final int length = mItemList.size();
        if (isCompletion()) {
            b = (indexQuestion < length - 1) ? false : true;
        } else if (isCompleteSentence()) {
            b = (indexQuestion < length - 1) ? false : true;
        } else if (isTrans()) {
            b = (indexQuestion < length - 1) ? false : true;
        } else {
            // For other types the question must be exactly the last one, and the children counted
            // before it plus indexQuestionChildren must equal totalSize - 1. Example: two items
            // whose first has one child, at indexQuestion 1 and child 0, give before = 1, and 1 +
            // 0 equals 2 - 1, so the result is true.
            b = indexQuestion != (length - 1) ? false : true;
            if (b) {
                int before = 0;
                for (int i = 0; i < indexQuestion; i++) {
                    XSInteractiveItemCompleteSentenceEntity entity = mItemList.get(i);
                    List<XSFinishSentenceEntity.ChildrenBean> children = entity.children;
                    if (children != null) {
                        before = before + children.size();
                    }
                }
                b = (before + indexQuestionChildren == (totalSize - 1)) ? true : false;
            }
        }
        return b;
    }

    private boolean isCompletion() {
        return QuestionType.isFillBlank(category);
    }

    private void notifyShowNextDataView(int currentPosition) {
        if (isAttached()) {
            mUIOption.showNextQuestionView(currentPosition, totalSize);
        }
    }

    /**
     * Mutates the parsed children: every child that has a cache entry gets a custom answer whose
     * id is the child id, whose q_id is the child pid and whose title is the cached result, even
     * when that result is empty. Each content entry then becomes one display item.
     */
    private XSInteractiveCompleteSentenceEntity formatToItem(
            List<XSFinishSentenceEntity> contentDatas) {
        XSInteractiveCompleteSentenceEntity xsInteractiveCompleteSentenceEntity = new XSInteractiveCompleteSentenceEntity();
        ArrayList<XSInteractiveItemCompleteSentenceEntity> arrayList = new ArrayList<>();
        for (XSFinishSentenceEntity item : contentDatas) {
            List<XSFinishSentenceEntity.ChildrenBean> children = item.getChildren();
            if (children != null) {
                for (int i = 0; i < children.size(); i++) {
                    XSFinishSentenceEntity.ChildrenBean bean = children.get(i);
                    CacheEntity itemCacheEntity = mCacheEntityMap.get(bean.getId());
                    if (itemCacheEntity != null) {
                        XSFinishSentenceEntity.ChildrenBean.AnswerBean customAnswer = new XSFinishSentenceEntity.ChildrenBean.AnswerBean();
                        customAnswer.setId(bean.getId());
                        customAnswer.setQ_id(bean.getPid());
                        customAnswer.setTitle(itemCacheEntity.getResult());
                        bean.setCustomAnswer(customAnswer);
                    }
                }
            }
            XSInteractiveItemCompleteSentenceEntity itemCompleteSentenceEntity = XSInteractiveItemCompleteSentenceEntity.createEntity(
                    item);
            arrayList.add(itemCompleteSentenceEntity);
        }
        xsInteractiveCompleteSentenceEntity.list = arrayList;
        xsInteractiveCompleteSentenceEntity.contentDatas = contentDatas;
        // Total equals the number of content entries, not the number of children.
        xsInteractiveCompleteSentenceEntity.totalSize = contentDatas.size();
        return xsInteractiveCompleteSentenceEntity;
    }

    /** 是否为完成句子 **/
    private boolean isCompleteSentence() {
        return QuestionType.isCompleteSentence(category);
    }

    /** 是否为翻译 **/
    private boolean isTrans() {
        return QuestionType.isTranslation(category);
    }

    /**
     * An index of -2 updates only the child position in the current question, which the
     * complete-sentence type ignores. Other negative indexes treat indexCurrentChild as a question
     * index for complete-sentence and translation types. An index within range selects that item.
     * An index at or beyond the length changes nothing but still refreshes progress and button.
     */
    public void scrollToIndex(int index, int indexCurrentChild) {
        int length = mItemList.size();

        if (index == -2) {
            if (isCompleteSentence()) {
                return;
            }
            this.indexQuestionChildren = indexCurrentChild;
            updateBottomBtn();
            updateProcess();
            return;
        }
        if (index < 0) {
            if (isCompleteSentence() || isTrans()) {
                indexQuestion = indexCurrentChild;
                indexQuestionChildren = 0;
                notifyShowCompletionQuestion();
            }
        } else if (index < length) {
            //cancel select
            for (XSInteractiveItemCompleteSentenceEntity entity : mItemList) {
                entity.selectedIndex = -1;
            }
            XSInteractiveItemCompleteSentenceEntity itemCompleteSentenceEntity = mItemList.get(
                    index);
            itemCompleteSentenceEntity.selectedIndex = indexCurrentChild;
            // Categories 181 and 184 redraw the page for the new question, while all other
            // categories ask the UI to scroll to it.
            switch (category) {
                case 181:
                case 184:
                    this.indexQuestion = index;
                    indexQuestionChildren = 0;
                    notifyShowCompletionQuestion();
                    break;
                default:
                    this.indexQuestion = index;
                    indexQuestionChildren = 0;
                    notifyScrollToIndex(index);
                    break;
            }
        }
        updateProcess();
        updateBottomBtn();
    }

    private void notifyScrollToIndex(int index) {
        if (isAttached()) {
            mUIOption.scrollToPosition(index);
        }
    }

    private void showDialog() {
        if (isAttached()) {
            mUIOption.showDialog();
        }
    }

    private void dismissDialog() {
        if (isAttached()) {
            mUIOption.dismissDialog();
        }
    }

    private void switchPage(boolean next) {
        if (isAttached()) {
            mUIOption.switchPage(next);
        }
    }

    private void showWorkDeleteDialog() {
        if (isAttached()) {
            mUIOption.showWorkDeleteDialog();
        }
    }
}
