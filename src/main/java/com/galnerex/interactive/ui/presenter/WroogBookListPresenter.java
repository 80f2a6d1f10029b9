/*
 * Loads pages of either the wrong-answer book (list "1") or the favourites book (list "2"), chosen
 * by an intent extra. It flattens them into one list of date header entities and question beans
 * for the view. `getWroogBookList` requests on the io scheduler and handles the result on the main
 * thread. `dealData` first fills each question's description and id, then headers are inserted, an
 * empty state is added if needed, and the list is shown. `timeList`, `hasMore` and `offset` carry
 * state between pages. `startWroogDetail` later maps a tapped adapter position to an index among
 * question items only.
 */
package com.galnerex.interactive.ui.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.ErrorListEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.TimeUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.core.WroogBookDetailHelper;
import com.galnerex.interactive.ui.view.WroogBookListUIOption;
import com.galnerex.interactive.ui.wroogbook.entity.DetailIdInfoEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookListTimeEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.EmptyLayoutConfig;
import unnamed.ListUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WroogBookListPresenter extends XSCommonPresenter<WroogBookListUIOption> {

    /**
     * Empty by default; `getTime` substitutes today's date for the header shown in the empty
     * state.
     */
    private String time = "";
    /**
     * Dates already given a header since the last refresh; it persists across load-more pages so a
     * day split over two pages gets one header.
     */
    private List<String> timeList = new ArrayList<>();
    private int page = 0;
    /**
     * Server-provided offset from the last response, sent back with the next request.
     */
    private int offset = 0;
    /**
     * False until a response sets it, so a load-more call before any successful load returns at
     * once.
     */
    private boolean hasMore;
    /**
     * 错题本 1; 收藏本 2
     */
    private String list;

    private boolean isWroog;

    public WroogBookListPresenter(Intent intent) {
        // A missing extra defaults to the wrong-answer book.
        isWroog = intent.getBooleanExtra("xs_wroog_book_is_wroog", true);
        list = isWroog ? "1" : "2";
    }

    public boolean isWroog() {
        return isWroog;
    }

    public void setTime(String time) {
        this.time = time;
    }

    private String getTime() {
        return TextUtils.isEmpty(time) ? TimeUtil.getTodayData() : time;
    }


    public void getWroogBookList(boolean isRefresh) {
        if (!isRefresh) {
            if (!hasMore) {
                return;
            }
        }
        if (isRefresh) {
            // A refresh resets paging state and forgets the seen dates, so headers are rebuilt
            // from scratch.
            page = 0;
            offset = 0;
            timeList.clear();
        } else {
            page++;
        }

        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(0));
        map.put("offset", String.valueOf(offset));
        map.put("list", list);
        map.put("time", time);
        // The loading dialog is closed in both `onNext` and `onError`.
        showLoadingDialog();
        // Work runs on the io scheduler while results are delivered on the Android main thread, so
        // the callbacks can touch the view.
        Api.instance().getTaskService().errorList(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new
                XSObserver<BaseEntity<ErrorListEntity>>() {
            @Override public void onNext(BaseEntity
                    <ErrorListEntity> errorListEntity) {
                // `dealData` runs before flattening so each bean already carries its description
                // and qId when added to the list.
                dealData(errorListEntity);
                ErrorListEntity data = errorListEntity.data;
                List<Object> entityList = new ArrayList<>();
                if (data != null) {
                    hasMore = data.hasMore;
                    offset = data.offset;
                    for (ErrorListEntity.ContentBean content : data.content) {
                        String time = content.time;
                        // Example: page one has days A and B, and page two starts with B again. B
                        // is already in `timeList`, so page two adds only B's questions without a
                        // second header.
                        if (!timeList.contains(time)) {
                            timeList.add(time);
                            entityList.add(WroogBookListTimeEntity.createEntity(time, isWroog()));
                        }
                        entityList.addAll(content.dayQuestion);
                    }
                }
                // The empty state is built only on refresh: a header for `getTime()` plus an
                // empty-layout config, with scrolling disabled. An empty load-more page appends
                // nothing and leaves scrolling enabled.
                if (!ListUtils.isNotEmpty(entityList) && isRefresh) {
                    entityList.add(WroogBookListTimeEntity.createEntity(getTime(), isWroog()));
                    EmptyLayoutConfig config = new EmptyLayoutConfig();
                    config.emptyIconRes = R.drawable.ssound_ic_no_need_correct_wroog_book;
                    config.emptyTextRes = isWroog() ? R.string.ssound_txt_no_need_correct :
                            R.string.ssound_txt_no_need_correct_1;
                    entityList.add(config);
                    setScrollEnable(false);
                } else {
                    setScrollEnable(true);
                }
                showList(entityList, isRefresh);
                dismissLoadingDialog();
                // The posted ids come from this batch's `entityList` only, not from earlier pages.
                if (isWroog()) {
                    //如果是错题本则发送通知
                    EventBusManager.getInstance().post(new EventBusManager
                            .MessageEvent(90000103,
                            getDetailIdList(entityList)));
                }
            }

            @Override public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
            }
        });
    }

    public void startWroogDetail(List list, int postion) {
        //逻辑页面 postion -实体 -详细答案id
        startWroogDetailActivity(getDetailIdList(list), getFinalPostion(list, postion));
    }

    /**
     * Counts header entities among the first `postion` items and subtracts them. Example: for [H,
     * q, q, H, q] and `postion` 4, items 0..3 hold two headers, giving 4 - 2 = 2, the index of
     * that question in the id list built by `getDetailIdList`.
     */
    private int getFinalPostion(List list, int postion) {
        int timeNum = 0;
        int backNum = 0;
        for (Object o : list) {
            if (o instanceof WroogBookListTimeEntity) {
                timeNum++;
            }
            backNum++;
            if (backNum >= postion) {
                break;
            }
        }
        return postion - timeNum;
    }

    /**
     * Keeps only question beans in list order, skipping date headers and the empty-layout config,
     * so indexes line up with `getFinalPostion`.
     */
    private ArrayList<DetailIdInfoEntity> getDetailIdList(List list) {
        ArrayList<DetailIdInfoEntity> detailIdList = new ArrayList<>();
        for (Object o : list) {
            if (o instanceof ErrorListEntity.ContentBean.DayQuestionBean) {
                ErrorListEntity.ContentBean.DayQuestionBean bean = (ErrorListEntity.ContentBean
                        .DayQuestionBean) o;
                detailIdList.add(DetailIdInfoEntity.createEntity(bean.resultId, bean.qId));
            }
        }
        return detailIdList;
    }

    /**
     * 处理数据（拼接 要显示的文字题干 ）
     *
     * @param errorListEntity 题目信息
     */
    private void dealData(BaseEntity<ErrorListEntity> errorListEntity) {
        ErrorListEntity data = errorListEntity.data;
        if (data == null) {
            return;
        }
        for (ErrorListEntity.ContentBean bean : data.content) {
            List<ErrorListEntity.ContentBean.DayQuestionBean> dayQuestion = bean.dayQuestion;
            for (ErrorListEntity.ContentBean.DayQuestionBean dayQuestionBean : dayQuestion) {

                List<List<ErrorListEntity.ContentBean.DayQuestionBean.QuestionBean>> questionBeanList
                        = dayQuestionBean.question;
                // `qid` takes the first non-empty qId among sub-questions, and `question` takes
                // the first non-empty id as a fallback.
                String qid = "";
                String question = "";
                StringBuilder stringBuilder = new StringBuilder();
                for (List<ErrorListEntity.ContentBean.DayQuestionBean.QuestionBean> questionBeens : questionBeanList) {

                    for (ErrorListEntity.ContentBean.DayQuestionBean.QuestionBean question1 :
                            questionBeens) {
                        if (TextUtils.isEmpty(question)) {
                            question = question1.id;
                        }
                        if (!TextUtils.isEmpty(question1.qId)) {
                            if (TextUtils.isEmpty(qid)) {
                                qid = question1.qId;
                            }
                        }
                        int category = question1.category;
                        // The category decides which part's name goes into the description:
                        // question parts for single choice or oral expression, topic parts for the
                        // reading, sentence, cloze, fill-blank and translation types, and
                        // otherwise original parts, each followed by a newline.
                        if (QuestionType.isSingleChoice(category) || QuestionType
                                .isOralExpression(category)) {
                            if (WroogBookDetailHelper.isQuestion(question1.type)) {
                                stringBuilder.append(question1.qname);
                            }
                        } else if (QuestionType.isReadingComprehension(category) || QuestionType
                                .isCompleteSentence(category) || QuestionType.isCloze(category) ||
                                QuestionType.isFillBlank(category) || QuestionType
                                .isTranslation(category)) {
                            if (WroogBookDetailHelper.isTopic(question1.type)) {
                                stringBuilder.append(question1.qname);
                            }
                        } else {
                            if (WroogBookDetailHelper.isOriginal(question1.type)) {
                                stringBuilder.append(question1.qname);
                                stringBuilder.append("\n");
                            }
                        }
                    }
                }
                // The joined text is turned into a Spanned by the helper and stored on the bean
                // for display.
                dayQuestionBean.desc = WroogBookDetailHelper.getSpanned(stringBuilder.toString());
                // When no sub-question has a qId, the first sub-question id is used instead.
                if (TextUtils.isEmpty(qid)) {
                    qid = question;
                }
                dayQuestionBean.qId = (qid);
            }
        }
    }


    /**
     * 跳转到详情界面
     *
     * @param detailIdList 详情id
     * @param postion      具体的逻辑位置
     */
    private void startWroogDetailActivity(ArrayList<DetailIdInfoEntity> detailIdList, int postion) {
        // Like the other private wrappers below, this skips the view call when no view is
        // attached, for example when a response arrives after the screen has gone.
        if (isAttached()) {
            mUIOption.startWroogDetailActivity(detailIdList, postion, isWroog);
        }
    }

    /**
     * 显示loading弹窗
     */
    private void showLoadingDialog() {
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
    }

    /**
     * 取消loading弹窗
     */
    private void dismissLoadingDialog() {
        if (isAttached()) {
            mUIOption.dismissLoadingDialog();
        }
    }

    /**
     * 展示列表
     *
     * @param entityList 列表数据
     * @param isRefresh  是否是刷新
     */
    private void showList(List entityList, boolean isRefresh) {
        if (isAttached()) {
            mUIOption.showList(entityList, isRefresh);
        }
    }

    /**
     * recyclerview是否可以滑动，用于控制没有数据时候recyclerview的滑动禁止
     *
     * @param scrollEnable 是否可以滑动
     */
    private void setScrollEnable(boolean scrollEnable) {
        if (isAttached()) {
            mUIOption.setScrollEnable(scrollEnable);
        }
    }


}
