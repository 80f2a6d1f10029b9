/*
 * Presenter for an answer menu: loadData parses a tagged JSON payload into one of three answer
 * models, chosen by a numeric category, and tells the attached view which menu items to show. The
 * parsed model stays in fields, and submitAnswers later reads the same fields, so loadData must
 * run first. Unless forced, submitAnswers checks that every answer is done and shows a dialog if
 * not. Otherwise it builds two parameter maps and posts the answers, then submits the category,
 * and submits all tasks when the server reports that every task is complete. Network work runs on
 * the io scheduler, results arrive on the Android main thread, and each view call is skipped while
 * isAttached is false.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitResEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.adapter.answer.menu.XSAnswerMenuItemEntity;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveCompleteSentenceEntity;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveItemCompleteSentenceEntity;
import com.galnerex.interactive.ui.adapter.open.question.ImgEntity;
import com.galnerex.interactive.ui.adapter.open.question.RecordEntity;
import com.galnerex.interactive.ui.adapter.open.question.TextEntity;
import com.galnerex.interactive.ui.view.XSAnswerMenuUIOption;
import com.galnerex.mrouter.entity.DataTagEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

/**
 * mUIOption and isAttached are inherited from XSCommonPresenter; every view call in this class
 * goes through a helper that checks isAttached first.
 */
public class XSAnswerMenuPresenter extends XSCommonPresenter<XSAnswerMenuUIOption> {


    /**
     * Taken from tag1 in loadData; sent with every request map and handed to the score view.
     */
    private String        resultId;
    /**
     * Numeric form of the tag, which picks both the parser in loadData and the check and parameter
     * builder in submitAnswers; for example tag "184" becomes 184, loads through handleChildren
     * and submits through formatToParamsCompletionV1.
     */
    private int           categoryInt;

    //完成句子-选择
    private List<XSFinishSentenceEntity>              xsFinishSentenceEntities;
    //完成句子-填空
    private XSInteractiveCompleteSentenceEntity       xsInteractiveCompleteSentenceEntity;
    //口语问答
    private List<List>                                totals;

    public String getResultId() {
        return resultId;
    }

    /**
     * A null entity returns at once, so resultId, categoryInt and every parsed field keep their
     * earlier values and no menu is shown.
     */
    public void loadData(DataTagEntity dataTagEntity) {

        if (dataTagEntity == null) {

            return;
        }

        Gson gson = new Gson();


        String category = dataTagEntity.tag;
        resultId = dataTagEntity.tag1;

        // Category 200 is the open-question path; any value not matched below, such as 180, falls
        // to the default branch and is parsed as a single-choice list.
        categoryInt = XSNumberFormatUtils.stringFormatInt(category);

        if (categoryInt != 200) {

            // 181 and 185 produce one combined menu item, 184 one item per blank group, and 182
            // and 183 the reading list with children.
            switch (categoryInt) {
                case 181:
                case 185:
                    handleChildrenSingle(dataTagEntity, gson);
                    break;
                case 184:
                    handleChildren(dataTagEntity, gson);
                    break;
                case 182:
                case 183:
                    handleAnswersChildrenReading(dataTagEntity, gson);
                    break;
                default:
                    handleAnswers(dataTagEntity, gson);
                    break;
            }
        } else {

            /** 口语问答 **/
            handleChildrenForOpenQuestion(dataTagEntity, gson);
        }
    }


    /**
     * 是否是口语问答
     */
    private boolean isOpenQuestion() {

        // Passed to the score view so it can tell open questions apart from the other categories.
        return categoryInt == 200;
    }


    /**
     * 处理问题集合数据
     */
    private void handleChildrenForOpenQuestion(DataTagEntity dataTagEntity, Gson gson) {


        // With no static list the method returns before notifying the view, so no menu is shown
        // and the field keeps its earlier value.
        if (XSOpenQuestionPresenter.totals == null) {

            return;
        }

        // Assigning the reference shares one list object with XSOpenQuestionPresenter, so answers
        // later written into that list are what isFinishForQuestion sees at submit time.
        this.totals = XSOpenQuestionPresenter.totals;

        ArrayList<XSAnswerMenuItemEntity> entities = new ArrayList<>();

        if (totals != null) {

            int size = totals.size();

            for (int i = 0; i < size; i++) {

                // Each inner list is one question, and its index i is the menu position.
                XSAnswerMenuItemEntity itemEntity = XSAnswerMenuItemEntity.create(i, totals.get(i));

                entities.add(itemEntity);
            }

            // Shows the top hint only when every record, image and text entry already holds
            // content.
            isShowAllFinishedForOpen();
        }

        notifyShowAnswerMenu(entities);
    }

    /**
     * 处理带子题的阅读题
     */
    private void handleAnswersChildrenReading(DataTagEntity dataTagEntity, Gson gson) {

        // An empty payload skips parsing and the menu call, leaving the earlier list in the field.
        if (!TextUtils.isEmpty(dataTagEntity.object)) {

            // The list is kept in the field because both isFinishSentenceChildrenAll and
            // formatToParamsReadingComprehensionV1 walk it again at submit time.
            xsFinishSentenceEntities = gson.fromJson(dataTagEntity.object, new TypeToken<List<XSFinishSentenceEntity>>() {
            }.getType());

            ArrayList<XSAnswerMenuItemEntity> entities = new ArrayList<>();

            if (xsFinishSentenceEntities != null) {

                int size = xsFinishSentenceEntities.size();

                for (int i = 0; i < size; i++) {

                    // One menu item per passage, indexed by its position in the parsed list.
                    XSAnswerMenuItemEntity itemEntity = XSAnswerMenuItemEntity.create(i, xsFinishSentenceEntities.get(i));

                    entities.add(itemEntity);
                }

                // Checks whether the top hint should show as soon as the menu is built.
                isFinishSentenceChildren(xsFinishSentenceEntities);
            }

            notifyShowAnswerMenu(entities);
        }
    }

    /**
     * Drives the top hint; each caller decides by its own rule whether the answers count as
     * finished.
     */
    private void notifyShowAllFinished() {

        if (isAttached()) {

            mUIOption.showAllFinishStatus();
        }
    }

    /**
     * 处理句子选择
     */
    private void handleAnswers(DataTagEntity dataTagEntity, Gson gson) {


        // No empty check here; Gson returns null for empty or null input, in which case an empty
        // item list is sent to the view.
        this.xsFinishSentenceEntities = gson.fromJson(dataTagEntity.object, new TypeToken<List<XSFinishSentenceEntity>>() {
        }.getType());

        ArrayList<XSAnswerMenuItemEntity> entities = new ArrayList<>();

        if (xsFinishSentenceEntities != null) {

            // The whole list becomes a single menu item instead of one item per question.
            XSAnswerMenuItemEntity itemEntity = XSAnswerMenuItemEntity.create(xsFinishSentenceEntities);

            entities.add(itemEntity);

            isFinishSentence(xsFinishSentenceEntities);
        }

        notifyShowAnswerMenu(entities);
    }


    /**
     * 口语问答是否全部作答完成
     */
    private boolean isFinishForQuestion() {

        // Walks every question's items and returns false at the first record, image or text entry
        // whose content string is null or empty.
        for (List list : totals) {

            for (Object obj : list) {

                if (obj instanceof RecordEntity && TextUtils.isEmpty(((RecordEntity) obj).mp3Url)) {

                    return false;
                }

                if (obj instanceof ImgEntity && TextUtils.isEmpty(((ImgEntity) obj).imgUrl)) {

                    return false;
                }

                if (obj instanceof TextEntity && TextUtils.isEmpty(((TextEntity) obj).inputStr)) {

                    return false;
                }
            }
        }

        // Objects of other types are ignored, so an empty totals list, or one holding none of the
        // three types, counts as finished.
        return true;
    }

    /**
     * 通知顶部提示
     */
    private void isShowAllFinishedForOpen() {

        if (isFinishForQuestion()) {

            notifyShowAllFinished();
        }
    }


    /**
     * 任一子题已完成作答时顶部提示
     */
    private void isFinishSentenceChildren(List<XSFinishSentenceEntity> xsFinishSentenceEntities) {

        // The flag is overwritten for each child and the loops stop on the first true, so the
        // result means at least one child has a finished answer.
        boolean isFinishAll = false;

        for (XSFinishSentenceEntity xsFinishSentenceEntity : xsFinishSentenceEntities) {

            List<XSFinishSentenceEntity.ChildrenBean> childrenBeen = xsFinishSentenceEntity.getChildren();

            // Passages without children are skipped and cannot set the flag.
            if (childrenBeen == null) {

                continue;
            }

            for (XSFinishSentenceEntity.ChildrenBean bean : childrenBeen) {

                XSFinishSentenceEntity.ChildrenBean.AnswerBean childrenAnswer = bean.getCustomAnswer();

                if (childrenAnswer != null && childrenAnswer.isFinish()) {

                    isFinishAll = true;

                } else {

                    isFinishAll = false;
                }

                if (isFinishAll) {

                    break;
                }
            }

            if (isFinishAll) {

                break;
            }
        }

        if (isFinishAll) {

            notifyShowAllFinished();
        }
    }

    /**
     * 任一题目已完成作答时顶部提示
     */
    private void isFinishSentence(List<XSFinishSentenceEntity> xsFinishSentenceEntities) {

        // Same rule at the parent level: the hint shows once any question's own answer is
        // finished, and a missing answer counts as not finished.
        boolean isFinishAll = false;

        for (XSFinishSentenceEntity xsFinishSentenceEntity : xsFinishSentenceEntities) {

            XSFinishSentenceEntity.ChildrenBean.AnswerBean parentAnswer = xsFinishSentenceEntity.customAnswer;

            if (parentAnswer != null && parentAnswer.isFinish()) {

                isFinishAll = true;

            } else {

                isFinishAll = false;
            }

            if (isFinishAll) {

                break;
            }
        }

        if (isFinishAll) {

            notifyShowAllFinished();
        }
    }

    /**
     * 全部句子是否作答完成
     */
    private boolean isFinishSentenceChildrenAll() {

        // Nothing loaded means nothing to submit, so the check fails and the not-finished dialog
        // is shown.
        if (xsFinishSentenceEntities == null) {

            return false;
        }

        // Starts false, so a list with no entities, or with only null children lists, returns
        // false.
        boolean isFinishAll = false;

        for (XSFinishSentenceEntity xsFinishSentenceEntity : xsFinishSentenceEntities) {

            List<XSFinishSentenceEntity.ChildrenBean> childrenBeen = xsFinishSentenceEntity.getChildren();

            if (childrenBeen == null) {

                continue;
            }

            for (XSFinishSentenceEntity.ChildrenBean bean : childrenBeen) {

                XSFinishSentenceEntity.ChildrenBean.AnswerBean childrenAnswer = bean.getCustomAnswer();

                if (childrenAnswer != null && childrenAnswer.isFinish()) {

                    isFinishAll = true;

                } else {

                    // The first missing or unfinished child answer ends the inner loop with false,
                    // and the check after the loop ends the outer one too.
                    isFinishAll = false;

                    break;
                }
            }

            if (!isFinishAll) {

                break;
            }
        }

        // Example: two passages whose children all have finished answers give true; one unfinished
        // child anywhere gives false.
        return isFinishAll;
    }

    /**
     * 单选题是否全部作答完成
     */
    private boolean isFinishSentenceAll() {

        if (xsFinishSentenceEntities == null) {

            return false;
        }

        // Starts false, so an empty list returns false; otherwise the result is true only when
        // every question has a finished answer.
        boolean isFinishAll = false;

        for (XSFinishSentenceEntity xsFinishSentenceEntity : xsFinishSentenceEntities) {

            XSFinishSentenceEntity.ChildrenBean.AnswerBean parentAnswer = xsFinishSentenceEntity.customAnswer;

            if (parentAnswer != null && parentAnswer.isFinish()) {

                isFinishAll = true;

            } else {

                // Stops at the first question whose answer is missing or unfinished.
                isFinishAll = false;

                break;
            }
        }

        return isFinishAll;
    }

    /**
     * 处理填空类题目，整体生成一个菜单项
     */
    private void handleChildrenSingle(DataTagEntity dataTagEntity, Gson gson) {

        if (!TextUtils.isEmpty(dataTagEntity.object)) {

            // The parsed object is kept in the field; isFinishCompleteSentenceAll and
            // formatToParamsCompletionV1 read its list at submit time.
            xsInteractiveCompleteSentenceEntity = gson.fromJson(dataTagEntity.object, XSInteractiveCompleteSentenceEntity.class);

            List<XSInteractiveItemCompleteSentenceEntity> xsInteractiveItemCompleteSentenceEntities = xsInteractiveCompleteSentenceEntity.list;

            ArrayList<XSAnswerMenuItemEntity> xsAnswerMenuItemPresenters = new ArrayList<>();

            if (xsInteractiveItemCompleteSentenceEntities != null) {

                // createEntity turns the whole list into one menu item.
                XSAnswerMenuItemEntity entity = XSAnswerMenuItemEntity.createEntity(xsInteractiveItemCompleteSentenceEntities);
                xsAnswerMenuItemPresenters.add(entity);
                // Shows the top hint if any blank already has a finished answer.
                isFinishComplete(xsInteractiveItemCompleteSentenceEntities);
            }
            notifyShowAnswerMenu(xsAnswerMenuItemPresenters);
        }
    }


    /**
     * 处理填空类题目，每项生成一个菜单项
     */
    private void handleChildren(DataTagEntity dataTagEntity, Gson gson) {

        if (!TextUtils.isEmpty(dataTagEntity.object)) {

            // Same parse as handleChildrenSingle; only the menu layout differs.
            xsInteractiveCompleteSentenceEntity = gson.fromJson(dataTagEntity.object, XSInteractiveCompleteSentenceEntity.class);

            List<XSInteractiveItemCompleteSentenceEntity> xsInteractiveItemCompleteSentenceEntities = xsInteractiveCompleteSentenceEntity.list;

            ArrayList<XSAnswerMenuItemEntity> xsAnswerMenuItemPresenters = new ArrayList<>();

            if (xsInteractiveItemCompleteSentenceEntities != null) {

                int size = xsInteractiveItemCompleteSentenceEntities.size();

                for (int i = 0; i < size; i++) {
                    // One menu item per list entry, indexed by position.
                    final XSAnswerMenuItemEntity answerMenuItemEntity = XSAnswerMenuItemEntity.create(i, xsInteractiveItemCompleteSentenceEntities.get(i));
                    xsAnswerMenuItemPresenters.add(answerMenuItemEntity);
                }
                isFinishComplete(xsInteractiveItemCompleteSentenceEntities);
            }

            notifyShowAnswerMenu(xsAnswerMenuItemPresenters);
        }
    }


    /**
     * 任一填空已完成作答时顶部提示
     */
    private void isFinishComplete(List<XSInteractiveItemCompleteSentenceEntity> xsInteractiveItemCompleteSentenceEntities) {

        boolean isFinishAll = false;

        for (XSInteractiveItemCompleteSentenceEntity xsInteractiveItemCompleteSentenceEntity : xsInteractiveItemCompleteSentenceEntities) {

            // The children list is read without a null check, unlike the loops over
            // XSFinishSentenceEntity.
            List<XSFinishSentenceEntity.ChildrenBean> childrenBeen = xsInteractiveItemCompleteSentenceEntity.children;

            for (XSFinishSentenceEntity.ChildrenBean bean : childrenBeen) {

                XSFinishSentenceEntity.ChildrenBean.AnswerBean childrenAnswer = bean.getCustomAnswer();

                if (childrenAnswer != null && childrenAnswer.isFinish()) {

                    isFinishAll = true;

                } else {

                    isFinishAll = false;
                }

                if (isFinishAll) {

                    break;
                }
            }

            if (isFinishAll) {

                break;
            }
        }

        // True here means one finished blank was found, not that all blanks are done.
        if (isFinishAll) {

            notifyShowAllFinished();
        }
    }


    /**
     * 通知显示答题菜单
     */
    private void notifyShowAnswerMenu(ArrayList<XSAnswerMenuItemEntity> xsAnswerMenuItemPresenters) {

        // The view receives the list even when it is empty.
        if (isAttached()) {

            mUIOption.showAnswerMenuView(xsAnswerMenuItemPresenters);
        }
    }


    /**
     * A normal submit: unfinished answers stop at the not-finished dialog instead of being sent.
     */
    public void submitAnswers() {

        submitAnswers(false);
    }

    /**
     * 提交答案
     */
    public void submitAnswers(boolean isForceSubmit) {

        // Categories not listed here, including the other values that loadData sends to
        // handleAnswers, leave the switch without a request.
        switch (categoryInt) {
            case 180:

                // With isForceSubmit true the completeness check is skipped and blank answers are
                // sent as empty strings.
                if (!isForceSubmit && !isFinishSentenceAll()) {

                    notifyShowNotFinishAll();

                    return;
                }

                formatToParamsSingleChooseV1();

                break;
            // 184, 181 and 185 share one completion check and one builder because all three load
            // into xsInteractiveCompleteSentenceEntity.
            case 184:

                if (!isForceSubmit && !isFinishCompleteSentenceAll()) {

                    notifyShowNotFinishAll();

                    return;
                }

                formatToParamsCompletionV1();
                break;
            case 182:
            case 183:

                // Reading answers live on the children, so this check looks at child answers
                // instead of parent ones.
                if (!isForceSubmit && !isFinishSentenceChildrenAll()) {

                    notifyShowNotFinishAll();

                    return;
                }

                formatToParamsReadingComprehensionV1();
                break;
            case 181:
            case 185:

                if (!isForceSubmit && !isFinishCompleteSentenceAll()) {

                    notifyShowNotFinishAll();

                    return;
                }

                formatToParamsCompletionV1();
                break;

            case 200:

                // Open questions skip the answer-posting call and go straight to the category
                // submit.
                if (!isForceSubmit && !isFinishForQuestion()) {

                    notifyShowNotFinishAll();

                } else {

                    submitTask();
                }

                break;
        }
    }


    /**
     * 填空题是否全部作答完成
     */
    private boolean isFinishCompleteSentenceAll() {

        // Starts false so that a null list, or an empty one, returns false.
        boolean isFinishAll = false;

        if (xsInteractiveCompleteSentenceEntity == null) {

            return false;
        }

        List<XSInteractiveItemCompleteSentenceEntity> xsInteractiveItemCompleteSentenceEntities = xsInteractiveCompleteSentenceEntity.list;

        if (xsInteractiveItemCompleteSentenceEntities != null) {

            for (XSInteractiveItemCompleteSentenceEntity itemCompleteSentenceEntity : xsInteractiveItemCompleteSentenceEntities) {

                // Each item reports its own finish state; the first unfinished item returns false
                // at once.
                isFinishAll = itemCompleteSentenceEntity.isFinish();

                if (!isFinishAll) {

                    return false;
                }
            }
        }

        return isFinishAll;
    }

    /**
     * 弹窗提示用户检查子进行完成
     */
    private void notifyShowNotFinishAll() {

        // Shown when a normal submit finds unfinished answers; nothing is sent in that case.
        if (isAttached()) {

            mUIOption.showNotFinishAllDialog();
        }
    }


    /**
     * 组装填空题作答参数并提交
     */
    private void formatToParamsCompletionV1() {

        // A forced submit of a category loaded with an empty object has no blanks to send.
        if (xsInteractiveCompleteSentenceEntity == null || xsInteractiveCompleteSentenceEntity.list == null) {

            return;
        }

        // Built from the same resultId and category, the first map gains answer entries while the
        // second stays as built and is sent next to it.
        List<XSInteractiveItemCompleteSentenceEntity> xsInteractiveItemCompleteSentenceEntities = xsInteractiveCompleteSentenceEntity.list;

        Map<String, Object> xsAnswerParamsMap = JobDetailSaveHelper.getParamsMap(resultId, String.valueOf(categoryInt));
        //提交一些字段
        final Map<String, Object> answerParamsMap = JobDetailSaveHelper.getParamsMap(resultId, String.valueOf(categoryInt));


        for (XSInteractiveItemCompleteSentenceEntity item : xsInteractiveItemCompleteSentenceEntities) {

            List<XSInteractiveItemCompleteSentenceEntity.XSInteractiveItemStatusEntity> statusEntities = item.answers;

            // Each answer entry is one blank, keyed by its id.
            for (XSInteractiveItemCompleteSentenceEntity.XSInteractiveItemStatusEntity statusEntity : statusEntities) {

                String finalAnswer = statusEntity.answer;

                // Null or empty answers are sent as empty strings so every blank still has an
                // entry.
                if (TextUtils.isEmpty(finalAnswer)) {

                    finalAnswer = "";
                }

                JobDetailSaveHelper.addWrittenQuestionAnswerParams(xsAnswerParamsMap, statusEntity.id, finalAnswer, false);
            }
        }

        // Shows the loading dialog and posts both maps.
        performSubmitFunction(xsAnswerParamsMap, answerParamsMap);
    }

    /**
     * The loading dialog shown here is hidden only on the error paths below or later in the submit
     * chain, not in this onNext.
     */
    private void performSubmitFunction(Map<String, Object> xsAnswerParamsMap, Map<String, Object> answerParamsMap) {

        notifyShowSubmitAnswerLoading();


        // The request runs on the io scheduler and its callbacks arrive on the main thread, where
        // the view is updated.
        Api.instance().getTaskService().submitWorkByXTBC(xsAnswerParamsMap, answerParamsMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<BaseEntity<List<String>>>() {
            @Override
            public void onNext(BaseEntity<List<String>> entity) {

                // A null data list ends the chain silently, without calling submitTask or showing
                // a toast.
                if (entity.data != null) {

                    List<String> data = entity.data;

                    // A non-empty list moves on to submitTask; an empty one stops the chain and
                    // shows a toast that includes the list.
                    if (!data.isEmpty()) {

                        submitTask();

                    } else {

                        ToastUtils.showCenterToast("有题目遗漏!!," + data.toString());
                    }

                }
            }

            @Override
            public void onError(Throwable e) {

                // The loading dialog is hidden before any error dialog is shown.
                notifyShowSubmitAnswerComplete();

                // Server code 3001 shows the work-deleted dialog, and every other error is left to
                // XSObserver's default handling.
                if (e instanceof XSServerException) {

                    // Code 3001 shows the work-deleted dialog. Any other error goes to
                    // super.onError.
                    if (((XSServerException) e).code == 3001) {

                        showWorkDeleteDialig();
                    } else {

                        super.onError(e);
                    }

                } else {

                    super.onError(e);
                }
            }
        });

    }

    /**
     * Second step of the chain, and the only step for open questions: it submits the category and
     * shows the score.
     */
    private void submitTask() {

        //提交当前状态的任务
        Map<String, Object> answerParamsMap = JobDetailSaveHelper.getParamsMap(resultId);

        JobDetailSaveHelper.addParamsCategory(answerParamsMap, String.valueOf(categoryInt));

        Api.instance().getTaskService().submitCategoryTask(answerParamsMap)
                .filter(new Predicate<BaseEntity<XSSubmitResEntity>>() {
                    @Override
                    public boolean test(BaseEntity<XSSubmitResEntity> shareAwardEntityBaseEntity) throws Exception {
                        // Drops null responses, so onNext always receives an entity, though its
                        // data may still be null.
                        return shareAwardEntityBaseEntity != null;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<BaseEntity<XSSubmitResEntity>>() {
            @Override
            public void onNext(BaseEntity<XSSubmitResEntity> entity) {

                // Null data means no score dialog and no further request.
                final XSSubmitResEntity xsSubmitResEntity = entity.data;

                if (xsSubmitResEntity != null) {

                    // Kept in final locals so the nested observer for submitAllTasks can use them.
                    final int totalScore = xsSubmitResEntity.totalScore;
                    boolean isCompleteAll = xsSubmitResEntity.isCompleteAll;
                    final boolean isRedo = xsSubmitResEntity.isRedo();


                    // The server reports whether every task is now complete; only then is the
                    // submit-all request sent.
                    if (isCompleteAll) {

                        //提交所有任务
                        notifyShowSubmitAnswerLoading();

                        // This map is built by a different helper from the one used for the
                        // category submit.
                        Map<String, Object> allAnswerParamsMap = JobDetailSaveHelper.getParamsMapWithAppMemo(resultId);

                        Api.instance().getTaskService().submitAllTasks(allAnswerParamsMap).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<BaseEntity<Object>>() {
                            @Override
                            public void onNext(BaseEntity<Object> entity) {

                                // The score dialog is shown with isCompleteAll true, then the
                                // loading dialog is hidden.
                                notifyShowSuccessScoreDialog(totalScore, true, isRedo);

                                notifyShowSubmitAnswerComplete();
                            }

                            @Override
                            public void onError(Throwable e) {

                                // Server errors map to dialogs: 3001 means the work was deleted,
                                // 3002 shows the redo dialog with the server's result text, and
                                // any other code goes to the default handling.
                                if (e instanceof XSServerException) {

                                    final XSServerException serverException = (XSServerException) e;

                                    int code = serverException.code;

                                    if (code == 3001) {

                                        showWorkDeleteDialig();

                                    } else if (code == 3002) {

                                        String result = serverException.result;

                                        showWorkRedoDialig(result);

                                    } else {

                                        super.onError(e);
                                    }

                                    // The loading dialog is hidden for every server error code.
                                    notifyShowSubmitAnswerComplete();
                                } else {

                                    // Errors that are not server errors also show the commit-all
                                    // error view once the loading dialog is hidden.
                                    super.onError(e);

                                    notifyShowSubmitAnswerComplete();

                                    notifyShowCommitAllTaskError();
                                }
                            }
                        });

                    } else {

                        // Not every task is complete yet, so the score is shown with isCompleteAll
                        // false and no further request is made.
                        notifyShowSuccessScoreDialog(totalScore, false, isRedo);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

                // Only code 3001 gets its own dialog here; 3002 is handled only in the submit-all
                // step.
                if (e instanceof XSServerException) {

                    if (((XSServerException) e).code == 3001) {

                        showWorkDeleteDialig();
                    } else {

                        super.onError(e);
                    }

                } else {

                    super.onError(e);
                }

                // Runs on every error path, after any dialog has been chosen.
                notifyShowSubmitAnswerComplete();
            }
        });
    }

    /**
     * Used only when submitAllTasks fails with an error that is not a server error.
     */
    private void notifyShowCommitAllTaskError() {

        if (isAttached()) {

            mUIOption.showCommitAllTaskError();
        }
    }


    /**
     * 阅读精读
     */
    private void formatToParamsReadingComprehensionV1() {
        //作答接口字段
        Map<String, Object> xsAnswerParamsMap = JobDetailSaveHelper.getParamsMap(resultId, String.valueOf(categoryInt));
        //提交一些字段
        final Map<String, Object> answerParamsMap = JobDetailSaveHelper.getParamsMap(resultId, String.valueOf(categoryInt));

        //阅读精读
        for (XSFinishSentenceEntity finishSentenceEntity : xsFinishSentenceEntities) {

            // Passages without children add nothing to the map.
            List<XSFinishSentenceEntity.ChildrenBean> children = finishSentenceEntity.getChildren();

            if (children == null) {

                continue;
            }

            for (XSFinishSentenceEntity.ChildrenBean bean : children) {

                XSFinishSentenceEntity.ChildrenBean.AnswerBean childrenAnswerBean = bean.getCustomAnswer();

                // If a child has an answer, the answer's q_id is the key and its id the value;
                // otherwise the child's own id is sent with an empty value, so every child gets an
                // entry.
                if (childrenAnswerBean != null) {

                    final String uAnswerId = childrenAnswerBean.getId();

                    String finalAnswer = uAnswerId;

                    // A null or empty answer id is sent as an empty string.
                    if (TextUtils.isEmpty(finalAnswer)) {

                        finalAnswer = "";
                    }

                    JobDetailSaveHelper.addWrittenQuestionAnswerParams(xsAnswerParamsMap, childrenAnswerBean.getQ_id(), finalAnswer, false);

                } else {

                    JobDetailSaveHelper.addWrittenQuestionAnswerParams(xsAnswerParamsMap, bean.getId(), "", false);
                }

            }
        }

        // Same posting path as the completion builder, which chains to submitTask on success.
        performSubmitFunction(xsAnswerParamsMap, answerParamsMap);
    }

    /**
     * Builds single-choice parameters from each question's own answer instead of from children.
     */
    private void formatToParamsSingleChooseV1() {
        //作答接口字段
        Map<String, Object> xsAnswerParamsMap = JobDetailSaveHelper.getParamsMap(resultId, String.valueOf(categoryInt));
        //提交一些字段
        final Map<String, Object> answerParamsMap = JobDetailSaveHelper.getParamsMap(resultId, String.valueOf(categoryInt));


        //单选
        for (XSFinishSentenceEntity finishSentenceEntity : xsFinishSentenceEntities) {


            XSFinishSentenceEntity.ChildrenBean.AnswerBean parentAnswerBean = finishSentenceEntity.customAnswer;

            // With no answer the question's id is sent with an empty value; with one, the answer's
            // q_id and id are sent, and a null id becomes an empty string.
            if (parentAnswerBean != null) {

                final String uAnswerId = parentAnswerBean.getId();

                String finalAnswer = uAnswerId;

                if (TextUtils.isEmpty(finalAnswer)) {

                    finalAnswer = "";
                }

                JobDetailSaveHelper.addWrittenQuestionAnswerParams(xsAnswerParamsMap, parentAnswerBean.getQ_id(), finalAnswer, false);

            } else {

                JobDetailSaveHelper.addWrittenQuestionAnswerParams(xsAnswerParamsMap, finishSentenceEntity.getId(), "", false);
            }
        }


        // Sends the answer map together with the unchanged map through the shared posting path.
        performSubmitFunction(xsAnswerParamsMap, answerParamsMap);
    }

    /**
     * 任务提交成功弹出得分提示框
     *
     * @param totalScore 任务总分
     */
    private void notifyShowSuccessScoreDialog(int totalScore, boolean isCompleteAll, boolean isRedo) {

        if (isAttached()) {

            // The view also receives the category as a string, resultId, the redo flag and whether
            // this is an open question.
            mUIOption.showScoreView(totalScore, String.valueOf(categoryInt), resultId, isRedo, isCompleteAll, isOpenQuestion());
        }
    }

    /**
     * 提交答案完成
     * 隐藏加载框
     */
    private void notifyShowSubmitAnswerComplete() {

        if (isAttached()) {

            // Called on the error paths and after a successful submit-all, but not after a
            // category submit that leaves tasks incomplete.
            mUIOption.showSubmitHideLoadingDialog();
        }
    }

    /**
     * 作业已被删除提示
     */
    private void showWorkDeleteDialig() {

        if (isAttached()) {

            // Shown for server code 3001 at every step of the submit chain.
            mUIOption.showWorkDeleteDialog();
        }
    }

    private void showWorkRedoDialig(String desc) {

        if (isAttached()) {

            // desc is the result text carried by a 3002 server error from submitAllTasks.
            mUIOption.showWorkRedoDialig(desc);
        }
    }

    /**
     * 提交答案过程中
     * 显示加载框
     */
    private void notifyShowSubmitAnswerLoading() {

        if (isAttached()) {

            // Shown before the answer post and again before the submit-all request.
            mUIOption.showSubmitShowLoadingDialog();
        }
    }

}
