/*
 * Drives a choice-answer quiz screen. loadData parses the job's "content" array into question
 * entities, restores saved answers from the cache JSON, picks where to resume, and pushes the
 * item, its position and the button label to the attached UI option. Category 180 treats each
 * top-level entry as one question with its own answer list; every other category walks nested
 * children, tracked by indexQuestion plus indexQuestionChildren. When the user moves on with an
 * answer chosen, performClickFun screenshots the screen, submits the answer to the server and
 * switches page only after the server replies successfully. Navigation methods update the shared
 * indexes, then updateBtnChange refreshes the button label.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity.ChildrenBean;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ShotScreenUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.galnerex.interactive.core.CacheEntity;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.adapter.choose.answer.XSChooseAnswerItemEntity;
import com.galnerex.interactive.ui.view.XSChooseAnswerUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ListUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class XSChooseAnswerPresenter extends XSCommonPresenter<XSChooseAnswerUIOption> {


    /**
     * Parsed questions from the job's data JSON, replaced on each loadData. Selected answers are
     * stored on its entries and children as custom answers, so getDataString serializes progress
     * from here.
     */
    private List<XSFinishSentenceEntity> mQuestionList;
    /**
     * Index of the current top-level entry in mQuestionList.
     */
    private int                          indexQuestion;
    /**
     * Index of the current child inside the current entry; only the non-180 path reads it.
     */
    private int                          indexQuestionChildren;
    /**
     * Total count shown to the UI. It is the sum of child counts for grouped categories and the
     * list size for 180. performChooseNormal adds to it with +=, so it is not reset between loads.
     */
    private int                          totalSize;
    /**
     * Previously saved answers as JSON, turned into a map keyed by question or child id by
     * CacheEntity.objectFromListData.
     */
    private String                       mCacheJson;


    /**
     * 当前类型
     */
    private int    mCategory;
    /**
     * Result and task ids are sent with each save and exposed through the getters below.
     */
    private String mResultId;
    private String mTaskId;
    /**
     * Work name, also used as a folder name in the screenshot path.
     */
    private String mWorkName;
    /**
     * 截图文件夹父路径
     */
    private String mShotScreenPicPath;
    /**
     * 小题标记
     */
    private boolean isSmallQuestion;

    /**
     * The empty list lets navigation methods call size() before any data is loaded.
     */
    public XSChooseAnswerPresenter() {
        mQuestionList = new ArrayList<>();
    }

    /**
     * Left empty: answers are saved one at a time through performSmallSave instead.
     */
    @Override
    public void handleSaveData() {

    }

    /**
     * Returns without changing any field when the cache or its data JSON is missing. A JSON parse
     * error is only printed, after the ids and screenshot folder have already been set.
     */
    public void loadData(JobCacheEntity jobCache) {
        if (jobCache == null || TextUtils.isEmpty(jobCache.dataJson)) {
            return;
        }
        mCategory = jobCache.category;
        mWorkName = jobCache.workName;
        mResultId = jobCache.resultId;
        mTaskId = jobCache.taskId;

        String dataJson = jobCache.dataJson;
        mCacheJson = jobCache.cacheJson;
        // Must run after mWorkName is assigned above, because the folder path includes it.
        createPicParentPath();
        String content = null;
        try {
            // Only the "content" array is read; without it the method stops before any question is
            // parsed.
            JSONArray array = new JSONObject(dataJson).optJSONArray("content");
            if (array == null) {
                return;
            }
            content = array.toString();
            Type type = new TypeToken<List<XSFinishSentenceEntity>>() {
            }.getType();
            List<XSFinishSentenceEntity> list = new Gson().fromJson(content, type);
            this.mQuestionList = list;
            if (list == null) {
                return;
            }


            // 180 selects the single-question flow; every other category uses the grouped children
            // flow.
            if (mCategory != 180) {
                performChooseNormal(mQuestionList, mCacheJson);
            } else {
                performChooseSingle();
            }

            // Sets the button label for the resume position chosen by the branch above.
            updateBtnChange();

        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * Builds the path as screenshot root, today's folder, separator, work name, separator. The
     * trailing separator lets shotScreen append a file name directly. The result of mkdirs is not
     * checked, so an existing folder is fine.
     */
    private void createPicParentPath() {
        String todayData = TimeUtil.getTodayData();
        mShotScreenPicPath = NativeConfigs.getMockExamShotScreenPicPath(
                BuildConfigs.getInstance().getApplication())
                + todayData
                + File.separator
                +this.mWorkName
                + File.separator;
        File file=new File(mShotScreenPicPath);
        file.mkdirs();
    }

    /**
     * Walks the entries in order. For an entry with children it adds their count to totalSize and,
     * when a cache map exists, gives each cached child a finished AnswerBean whose id and title
     * are both the cached result string, with the flag copied from the child. The first entry
     * without children adds its answer count and ends the loop. Example: entries with 3 and 2
     * children, then one with 4 answers and no children, give totalSize 3 + 2 + 4 = 9.
     */
    private void performChooseNormal(List<XSFinishSentenceEntity> mQuestionList, String cacheJson) {
        Map<String, CacheEntity> cacheMap = CacheEntity.objectFromListData(cacheJson);
        for (XSFinishSentenceEntity entity : mQuestionList) {
            List<XSFinishSentenceEntity.ChildrenBean> children = entity.getChildren();
            if (children != null) {
                totalSize += children.size();
                if (cacheMap != null) {
                    for (XSFinishSentenceEntity.ChildrenBean child : children) {
                        String id = child.getId();
                        CacheEntity entity1 = cacheMap.get(id);
                        if (entity1 != null) {
                            LogUtils.error(entity1.toString());
                            String resultId = entity1.getResult();
                            XSFinishSentenceEntity
                                    .ChildrenBean
                                    .AnswerBean optionEntity = new XSFinishSentenceEntity
                                    .ChildrenBean
                                    .AnswerBean();
                            optionEntity.setId(resultId);
                            optionEntity.setTitle(resultId);
                            optionEntity.setFlag(child.getFlag());
                            optionEntity.setFinish(true);
                            optionEntity.setQ_id(child.getId());
                            child.setCustomAnswer(optionEntity);
                        }
                    }
                }
                // Skips the answer-count branch below for entries that have children.
                continue;
            }
            List<XSFinishSentenceEntity.ChildrenBean.AnswerBean> answer = entity.getAnswer();
            if (answer != null) {
                totalSize += answer.size();
            }
            // Stops the scan at the first entry without children, so entries after it are not
            // counted.
            break;
        }
        // The resume index looks for the first child with no custom answer, so it must run after
        // the cached answers are attached above.
        getCurrentDataIndexV1();
        this.notifyShowData();
    }

    /**
     * 数据填充
     */
    private void performChooseSingle() {
        // Cached answers are restored first so getCurrentDataIndex can find the first unanswered
        // entry.
        fillCacheAnswer();
        getCurrentDataIndex();
        // Assigned directly here, not accumulated: in 180 each entry counts as one question.
        totalSize = mQuestionList.size();
        // Covers an empty list, where getCurrentDataIndex sets indexQuestion to -1.
        if (!ListUtils.isValidIndex(mQuestionList, indexQuestion)) {
            return;
        }

        XSFinishSentenceEntity entity = mQuestionList.get(indexQuestion);
        List<XSFinishSentenceEntity.ChildrenBean.AnswerBean> answer = entity.getAnswer();
        if (answer != null) {
            XSChooseAnswerItemEntity itemEntity = XSChooseAnswerItemEntity.create(entity);
            notifyShowData(itemEntity);
        }
    }

    /**
     * For each top-level entry whose id is cached, finds the option whose id equals the cached
     * result and uses its title. It falls back to a single space when no option matches or the
     * title is empty. title is reset for each cached entry so a match from an earlier entry cannot
     * carry over.
     */
    private void fillCacheAnswer() {
        Map<String, CacheEntity> cacheMap = CacheEntity.objectFromListData(mCacheJson);
        String title = null;
        for (XSFinishSentenceEntity entity : mQuestionList) {
            String id = entity.getId();
            CacheEntity entity1 = cacheMap.get(id);
            if (entity1 != null) {
                String resultId = entity1.getResult();
                title = null;
                for (XSFinishSentenceEntity.ChildrenBean.AnswerBean optionBean : entity.getAnswer()) {
                    if (TextUtils.equals(resultId, optionBean.getId())) {
                        title = optionBean.getTitle();
                        break;
                    }
                }
                XSFinishSentenceEntity
                        .ChildrenBean
                        .AnswerBean optionEntity = new XSFinishSentenceEntity
                        .ChildrenBean
                        .AnswerBean();
                optionEntity.setId(resultId);
                optionEntity.setTitle(TextUtils.isEmpty(title) ? " " : title);
                optionEntity.setFinish(true);
                optionEntity.setQ_id(id);
                entity.customAnswer = optionEntity;
            }
        }
    }

    /**
     * Reports indexQuestion as the position, which in category 180 is the question number itself.
     */
    private void notifyShowData(XSChooseAnswerItemEntity itemEntity) {
        int curr = indexQuestion;
        mUIOption.showDataView(itemEntity, totalSize, curr, isSmallQuestion());
    }

    /**
     * The category is returned as text, the same form passed to JobDetailSaveHelper.getParamsMap.
     */
    public String getCategory() {
        return String.valueOf(mCategory);
    }

    public String getResultId() {
        return mResultId;
    }

    public String getTaskId() {
        return mTaskId;
    }


    /**
     * 获取data
     */
    public String getDataString() {
        // The output includes the custom answers chosen so far, so a caller can store current
        // progress.
        Gson gson = new Gson();
        return gson.toJson(mQuestionList);
    }


    /**
     * Shows the item at the current indexes. Grouped entries report their flat position from
     * getCurrentIndex; entries with only answers use the single-item overload. Indexes out of
     * range return silently.
     */
    private void notifyShowData() {
        if (!isAttached()) {
            return;
        }
        int size = mQuestionList.size();
        if (indexQuestion >= size)
            return;
        XSFinishSentenceEntity entity = mQuestionList.get(indexQuestion);
        List<XSFinishSentenceEntity.ChildrenBean> children = entity.getChildren();
        if (children != null) {
            int size1 = children.size();
            if (indexQuestionChildren >= size1) {
                return;
            }
            ChildrenBean child = children.get(indexQuestionChildren);
            XSChooseAnswerItemEntity itemEntity = XSChooseAnswerItemEntity.create(entity, child);
            int index = getCurrentIndex();
            mUIOption.showDataView(itemEntity, totalSize, index, isSmallQuestion());
            return;
        }

        List<XSFinishSentenceEntity.ChildrenBean.AnswerBean> answer = entity.getAnswer();
        if (answer == null) {
            return;
        }
        XSChooseAnswerItemEntity itemEntity = XSChooseAnswerItemEntity.create(entity);
        notifyShowData(itemEntity);

    }


    /**
     * Picks the navigation flow by category, in the same way as loadData.
     */
    public void nextQuestion() {
        if (mCategory != 180) {
            performNextQuestionNormal();
        } else {
            performNextQuestionChooseSingle();
        }

    }

    /**
     * 处理下一题 保存数据
     *
     * @param isNext true：下一题 false：上一题
     */
    public void performClickFun(boolean isNext) {
        // Only an answered item triggers the screenshot and server save; an unanswered one
        // switches page at once.
        XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean = getCustomAnswer();
        if (answerBean == null) {
            //未回答，直接切换下一页/上一页
            switchPage(isNext);
        } else {
            /**
             * 完成截屏 当前界面时候
             */
            shotScreen();
            // The page switch happens in the save callback, so a failed save keeps the user on the
            // current item.
            performSmallSave(isNext);
        }
    }

    /**
     * The file name is the child id for categories 182 and 183 and the entry id for 180. Other
     * categories leave it empty, so the file is named ".jpg". Any exception is swallowed, so
     * performClickFun still goes on to save.
     */
    private void shotScreen() {
        try {
            String screenPicName="";
            if (mCategory != 180) {
                if (mCategory == 182 || mCategory == 183) {
                    List<ChildrenBean> children = mQuestionList.get(indexQuestion).getChildren();
                    ChildrenBean bean = children.get(indexQuestionChildren);
                    String idBean=bean.getId();
                    screenPicName=idBean;
                }
            } else {
                screenPicName=mQuestionList.get(indexQuestion).getId();
            }
            String pathJPG = mShotScreenPicPath + screenPicName + ".jpg";
            ShotScreenUtils.screenShot(ActivityManager.getInstance().getTopActivity(),pathJPG);
        }catch (Exception e){

        }



    }

    /**
     * Returns the selected answer at the current position, or null when indexQuestion is out of
     * range. Grouped categories read the child at indexQuestionChildren; 180 reads the entry's own
     * customAnswer field.
     */
    private XSFinishSentenceEntity.ChildrenBean.AnswerBean getCustomAnswer() {
        XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean=null;
        if (ListUtils.isValidIndex(mQuestionList, indexQuestion)) {
            XSFinishSentenceEntity xsFinishSentenceEntity = mQuestionList.get(indexQuestion);
            if (mCategory != 180) {
                List<ChildrenBean> children = xsFinishSentenceEntity.getChildren();
                ChildrenBean bean = children.get(indexQuestionChildren);
                answerBean = bean.getCustomAnswer();
            } else {
                answerBean = xsFinishSentenceEntity.customAnswer;
            }
        }
        return answerBean;
    }


    /**
     * 保存答案，提交服务器
     */
    private void performSmallSave(final boolean isNext) {
        // The dialog is shown before the request; both callbacks below dismiss it.
        showDialog();
        Map<String, Object> paramsAll = JobDetailSaveHelper.getParamsMap(mResultId, String.valueOf(mCategory));
        // A second map with only the base parameters; both maps are passed to submitWorkByXTBC.
        Map<String, Object> paramsAll1 = JobDetailSaveHelper.getParamsMap(mResultId, String.valueOf(mCategory));
        // Needs a non-null custom answer; performClickFun reaches this only when one exists.
        addContentIdAndResult(paramsAll);
        //提交服务器
        Api.instance()
                .getTaskService()
                .submitWorkByXTBC(paramsAll, paramsAll1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onNext(BaseEntity<List<String>> value) {
                        switchPage(isNext);
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Server code 3001 opens the work-deleted dialog. Other server codes skip
                        // super.onError, so only the dialog is dismissed. Errors that are not
                        // server errors get XSObserver's default handling.
                        if (e instanceof XSServerException) {
                            XSServerException exception = (XSServerException) e;
                            if (exception.code == 3001) {
                                showWorkDeleteDialog();
                            }
                        } else {
                            super.onError(e);
                        }
                        dismissDialog();
                    }
                });
    }

    private void addContentIdAndResult(Map<String, Object> params) {
        XSFinishSentenceEntity.ChildrenBean.AnswerBean customAnswer = getCustomAnswer();
        // q_id identifies the question and id the chosen option.
        String qId = customAnswer.getQ_id();
        String choiceResult = customAnswer.getId();
        JobDetailSaveHelper.addWrittenQuestionAnswerParams(params, choiceResult, qId);
    }

    /**
     * Stays put at the last entry. Example: size 5 and index 4 give 4 + 1 >= 5, so it returns.
     * Otherwise it advances one entry, shows it if it has answers, and refreshes the button.
     */
    private void performNextQuestionChooseSingle() {
        int size = mQuestionList.size();
        LogUtils.error("laseQuestion: nextQuestion   " + indexQuestion);

        if (indexQuestion + 1 >= size) {
            return;
        }
        indexQuestion++;
        XSFinishSentenceEntity entity = mQuestionList.get(indexQuestion);
        List<XSFinishSentenceEntity.ChildrenBean.AnswerBean> answer = entity.getAnswer();
        if (answer != null) {
            XSChooseAnswerItemEntity itemEntity = XSChooseAnswerItemEntity.create(entity);
            notifyShowData(itemEntity);
        }
        updateBtnChange();
    }

    private void showDialog() {
        // Each UI call is guarded by isAttached, so network callbacks after the view detaches do
        // nothing.
        if (isAttached()) {
            mUIOption.showDialog();
        }
    }

    private void dismissDialog() {
        if (isAttached()) {
            mUIOption.dismissDialog();
        }
    }

    private void showWorkDeleteDialog() {
        if (isAttached()) {
            mUIOption.showWorkDeleteDialog();
        }
    }

    /**
     * Moves to the next child in the group. At the last child it goes to child 0 of the next
     * group, or stays if there is none. Example: group 0 has 3 children and child index 2; 2 + 1
     * >= 3, so it moves to group 1, child 0. For an entry without children it just advances
     * indexQuestion.
     */
    private void performNextQuestionNormal() {
        boolean isSmallAnswer = false;
        int size = mQuestionList.size();
        LogUtils.error("laseQuestion: nextQuestion   " + indexQuestion);

        if (indexQuestion + 1 > size) {
            return;
        }
        if (!ListUtils.isValidIndex(mQuestionList, indexQuestion))
            return;
        List<XSFinishSentenceEntity.ChildrenBean> children = mQuestionList.get(indexQuestion).getChildren();
        if (children != null) {
            int size1 = children.size();
            if (indexQuestionChildren + 1 >= size1) {
                if (hasNextQuestion()) {
                    indexQuestion += 1;
                    indexQuestionChildren = 0;
                    // children is reloaded so the last-index check below uses the new group.
                    children = mQuestionList.get(indexQuestion).getChildren();
                    notifyShowData();
                }
            } else {
                indexQuestionChildren += 1;
                notifyShowData();
            }

            /**
             * 小题
             */
            isSmallAnswer = ListUtils.isLastIndex(children, indexQuestionChildren);
            // The stored flag is true at the last child of a group; isSmallQuestion() returns its
            // negation.
            isSmallQuestion = isSmallAnswer;
        } else {
            indexQuestion += 1;
            notifyShowData();
        }

        updateBtnChange();
    }

    private void notifyShowCompleteBtn() {
        if (isAttached()) {
            mUIOption.showBtnCompleteTxt();
        }
    }

    /**
     * Shows the complete label at the last position. Otherwise it shows the small-next or next
     * label, chosen by isSmallQuestion().
     */
    private void updateBtnChange() {
        boolean isLast = isLaseQuestionCompat();
        LogUtils.error("laseQuestion:  " + isLast + "  " + indexQuestion);
        if (isLast) {
            notifyShowCompleteBtn();
        } else {

            if (isSmallQuestion()) {
                notifyShowSmallNextBtn();
            } else {
                notifyShowNextBtn();
            }
        }
    }

    /**
     * Returns the negation of the field. Before any navigation the field is false, so this returns
     * true.
     */
    private boolean isSmallQuestion() {
        return !isSmallQuestion;
    }

    private void notifyShowSmallNextBtn() {
        if (isAttached()) {
            mUIOption.showSmallQuestionNextBtn();
        }
    }

    /**
     * For grouped categories, the last position means the last entry and its last child, and an
     * index past the end also counts as last. Example: size 3, index 2, 4 children and child index
     * 3 give 3 + 1 >= 4, so it is last. For entries without children, and for 180, it is the last
     * entry.
     */
    private boolean isLaseQuestionCompat() {
        boolean isLast = false;
        int size = mQuestionList.size();
        if (mCategory != 180) {
            if (indexQuestion >= size) {
                return true;
            }
            List<ChildrenBean> children = mQuestionList.get(indexQuestion).getChildren();
            if (children != null) {
                if (indexQuestion + 1 == size) {
                    int size1 = children.size();
                    if (indexQuestionChildren + 1 >= size1) {
                        isLast = true;
                    }
                }
                return isLast;
            }
            if (indexQuestion + 1 >= size)
                isLast = true;
        } else {

            if (indexQuestion >= size - 1)
                isLast = true;
        }
        return isLast;
    }

    private boolean hasNextQuestion() {
        // True while at least one entry follows the current one.
        return indexQuestion + 1 < mQuestionList.size();
    }


    /**
     * moveToIndex picks the entry and moveToItemIndex the child, with -1 treated as 0. It returns
     * early when moveToIndex is greater than the list size or moveToItemIndex is greater than the
     * child count.
     */
    public void scrollToIndex(int moveToItemIndex, int moveToIndex) {
        int size = mQuestionList.size();
        if (moveToIndex > size) {
            return;
        }

        if (moveToIndex == -1) {
            moveToIndex = 0;
        }
        XSFinishSentenceEntity entity = mQuestionList.get(moveToIndex);
        if (entity.getChildren() != null) {
            List<XSFinishSentenceEntity.ChildrenBean> children = entity.getChildren();
            if (moveToItemIndex > children.size()) {
                return;
            }
            XSFinishSentenceEntity.ChildrenBean bean = children.get(moveToItemIndex);
            XSChooseAnswerItemEntity itemEntity = XSChooseAnswerItemEntity.create(entity, bean);

            // Indexes are set before getCurrentIndex, because it reads them.
            indexQuestionChildren = moveToItemIndex;
            indexQuestion = moveToIndex;
            int index = getCurrentIndex();

            mUIOption.showDataView(itemEntity, totalSize, index, isSmallQuestion());
            // The flag is updated after showDataView, so the view got the value from the previous
            // position, while updateBtnChange below uses the new one.
            final boolean smallAnswer = ListUtils.isLastIndex(children, indexQuestionChildren);
            isSmallQuestion = smallAnswer;
        } else {
            // For an entry without children, moveToItemIndex is used as the entry index.
            if (moveToItemIndex < size) {
                XSFinishSentenceEntity index = mQuestionList.get(moveToItemIndex);
                this.indexQuestion = moveToItemIndex;
                notifyShowData(XSChooseAnswerItemEntity.create(index));
            }
        }
        updateBtnChange();
    }


    private void notifyShowNextBtn() {
        if (isAttached()) {
            mUIOption.showBtnNextTxt();
        }
    }

    /**
     * 切换页面
     *
     * @param isNext true：下一题 false：上一题
     */
    private void switchPage(boolean isNext) {
        if (isAttached()) {
            mUIOption.switchPage(isNext);
        }
    }


    /**
     * Flat position is the sum of child counts of earlier entries plus the child index. Example:
     * groups of 3 and 2, indexQuestion 1 and child index 1 give 3 + 1 = 4. Every earlier entry
     * must have a children list.
     */
    public int getCurrentIndex() {
        int count = 0;
        for (int i = 0; i < indexQuestion; i++) {
            XSFinishSentenceEntity entity = mQuestionList.get(i);
            count += entity.getChildren().size();
        }
        count = count + indexQuestionChildren;
        return count;
    }

    /**
     * Picks the first entry without a custom answer, or the last entry when all are answered. An
     * empty list sets -1.
     */
    private void getCurrentDataIndex() {
        int index = mQuestionList.size() - 1;
        int size1 = mQuestionList.size();
        for (int i = 0; i < size1; i++) {
            XSFinishSentenceEntity entity = mQuestionList.get(i);
            if (entity.customAnswer == null) {
                index = i;
                break;
            }
        }
        indexQuestion = index;
    }

    /**
     * Resumes at the first child with no answer, scanning groups in order. If every child is
     * answered, it stays on the last child of the last group. An empty list leaves both indexes
     * as they are; groups without children are skipped.
     */
    private void getCurrentDataIndexV1() {
        if (mQuestionList.isEmpty()) {
            return;
        }
        int questionIndex = mQuestionList.size() - 1;
        List<ChildrenBean> lastChildren = mQuestionList.get(questionIndex)
                .getChildren();
        // When the last entry has no children, child index 0 is used as the default.
        int childrenIndex = lastChildren == null ? 0 : lastChildren.size() - 1;
        outer:
        for (int i = 0; i < mQuestionList.size(); i++) {
            List<ChildrenBean> children = mQuestionList.get(i)
                    .getChildren();
            if (children == null) {
                continue;
            }
            for (int j = 0; j < children.size(); j++) {
                ChildrenBean bean = children.get(j);
                if (bean.getCustomAnswer() == null) {
                    //为空找到第一个没选择的数据
                    questionIndex = i;
                    childrenIndex = j;
                    // The labeled break leaves both loops at the first unanswered child.
                    break outer;
                }
            }
        }
        indexQuestion = questionIndex;
        indexQuestionChildren = childrenIndex;
    }


}
