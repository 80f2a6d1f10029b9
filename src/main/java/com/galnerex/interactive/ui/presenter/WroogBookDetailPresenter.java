/*
 * Shows one wrong-answer record at a time and steps through a list of id pairs that arrive in the
 * Intent, one record per step. getWroogBookDetail fetches the current record. A map step then
 * marks each question bean with its error flag, its saved reason and the user's answer. onNext
 * flattens the beans into the shared list of mixed display entities and gathers audio urls along
 * the way. Audio files that are not yet on disk are downloaded before the list is drawn. Reasons
 * are later saved back into that same list by position. The position of the playing adapter item
 * is kept so that item can be refreshed when playback ends.
 */
package com.galnerex.interactive.ui.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.WroogBookDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.interactive.core.WroogBookDetailHelper;
import com.galnerex.interactive.ui.view.WroogBookDetailUIOption;
import com.galnerex.interactive.ui.wroogbook.entity.DetailIdInfoEntity;
import com.galnerex.interactive.ui.wroogbook.entity.ReasonEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookDetailListenEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookGrammarAnswerEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookOriginalEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookOriginalPlayEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookQuestionEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookQuestionReasonEntity;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppLogger;
import unnamed.ListUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * des:错题本详情
 */
public class WroogBookDetailPresenter extends XSCommonPresenter<WroogBookDetailUIOption> {

    /**
     * Used only as the AppLogger tag when a recording url is blanked.
     */
    private static final String TAG = "WroogBookDetail";
    /**
     * Holds the display entities of the current record and is rebuilt on each load. submitReason,
     * setDataReason and isLastSubmitReason index or scan it, and it is the list handed to
     * drawWroogBookDetailUI.
     */
    private List list = new ArrayList();
    /**
     * Ordered qid/result_id pairs; position indexes it. showCompleteDialog can replace it with a
     * new list.
     */
    private ArrayList<DetailIdInfoEntity> idEntitys;
    /**
     * Index into idEntitys. showCompleteDialog sets it to -1, so the next nextDetail increments it
     * to 0 and loads the first entry of the new list.
     */
    private int position;
    /**
     * resultId and qId come from the entry at position, set by getDetailCurrentId. They keep their
     * old values when position is out of range.
     */
    private String resultId;
    private String qId;
    private boolean isWroog;
    private IJKAudioRecorder ijkAudioRecorder;
    /**
     * Adapter position of the item whose audio is playing; -1 means no item is tracked.
     */
    private int adapterCurrenPosition = -1;

    /**
     * Reads the id list, start index (default 0) and mode flag (default true), then resolves the
     * ids. It does not fetch; getWroogBookDetail must be called to load data.
     */
    public WroogBookDetailPresenter(Intent intent) {
        idEntitys = intent.getParcelableArrayListExtra("WROOG_BOOK_DETAIL_ID_LIST");
        position = intent.getIntExtra("WROOG_BOOK_DETAIL_CURRENT_POSITION", 0);
        isWroog = intent.getBooleanExtra("WROOG_BOOK_DETAIL_IS_WROOG", true);
        ijkAudioRecorder = IJKAudioRecorder.getInstance();
        getDetailCurrentId();
    }

    public boolean isWroog() {
        return isWroog;
    }

    /**
     * 通过索引获取对应的数据
     */
    private void getDetailCurrentId() {
        // If position is outside the list, or the list is null, the previous ids are left
        // unchanged.
        if (ListUtils.hasIndex(idEntitys, position)) {
            DetailIdInfoEntity entity = idEntitys.get(position);
            resultId = entity.resultId;
            qId = entity.qid;
        }
    }

    /**
     * 设置下一道按钮是否显示
     */
    public void setNextVisible() {
        // The button is shown only when an entry exists after the current one. With 3 entries,
        // position 1 sees index 2 and shows it; position 2 sees no index 3 and hides it.
        if (ListUtils.hasIndex(idEntitys, position + 1)) {
            showNextButton();
        } else {
            hideNextButton();
        }
    }

    /**
     * 下一道
     */
    public void nextDetail() {
        // The order matters: the index moves first, the ids are refreshed from it, and only then
        // is the fetch built with the new qid and result_id. There is no bound check here, so
        // stepping past the end keeps the old ids and loads the same record again.
        position++;
        getDetailCurrentId();
        setNextVisible();
        getWroogBookDetail();
    }


    /**
     * 判断是否在播放
     */
    public boolean isRunning() {
        return ijkAudioRecorder != null && ijkAudioRecorder.isPlaying();
    }

    /**
     * 开始播放
     */
    public void start(int currenPosition, String path, AudioStateCallback callback) {
        // The callback is registered before playback starts. The adapter position is stored so
        // notifySpecialItam can later refresh that row.
        ijkAudioRecorder.regist(callback);
        ijkAudioRecorder.onPlay(true, path);
        adapterCurrenPosition = currenPosition;
    }

    /**
     * 结束播放
     */
    public void stop() {
        // The recorder is told to stop only if it is playing. The tracked position is cleared in
        // every case.
        if (ijkAudioRecorder != null && ijkAudioRecorder.isPlaying()) {
            ijkAudioRecorder.onPlay(false, "");
        }
        resetAudioPosition();
    }

    /**
     * 播放的按钮状态
     */
    public void notifySpecialItam() {
        // Refreshes the row that was playing and then clears the position, so a second call does
        // nothing until start is called again.
        if (isAttached() && adapterCurrenPosition != -1) {
            mUIOption.notifySpecialItem(adapterCurrenPosition);
            resetAudioPosition();
        }
    }

    /**
     * 重置音频的position
     */
    public void resetAudioPosition() {
        adapterCurrenPosition = -1;
    }

    public int getCurrentAudioPosition() {
        return adapterCurrenPosition;
    }

    /**
     * 部分理由未提交则无法提交试卷
     */
    private boolean isLastSubmitReason() {
        // Returns false whenever another entry follows the current one. On the last entry it
        // returns true unless a reason entity in list has an empty reason. An empty list also
        // counts as complete. Example: on the last of 3 entries, a list holding one reason entity
        // with an empty reason gives false.
        if (!ListUtils.hasIndex(idEntitys, position + 1)) {
            if (ListUtils.isNotEmpty(list)) {
                for (Object o : list) {
                    if (o instanceof WroogBookQuestionReasonEntity) {
                        WroogBookQuestionReasonEntity reasonEntity = (WroogBookQuestionReasonEntity) o;
                        String submitReason = reasonEntity.reason;
                        if (TextUtils.isEmpty(submitReason)) {
                            return false;
                        }
                    }
                }
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * 弹出完成试卷对话框
     */
    public void showCompleteDialog(ArrayList<DetailIdInfoEntity> idEntitys) {
        // The dialog appears only in wrong-book mode and only once isLastSubmitReason passes. A
        // non-empty new id list replaces the current one and resets position to -1, and hasIdList
        // tells the view whether such a list was supplied.
        if (isWroog() && isLastSubmitReason()) {
            boolean hasIdList = false;
            if (ListUtils.isNotEmpty(idEntitys)) {
                hasIdList = true;
                this.idEntitys = idEntitys;
                this.position = -1;
            }
            showCompleteDialog(hasIdList);
        }
    }

    /**
     * 获取原因
     */
    public void getReason() {
        // Requests the selectable reason texts. Each returned string is wrapped as an unselected
        // ReasonEntity before it reaches the view.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "android");
        Api.instance()
                .getTaskService()
                .errorReason(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onNext(BaseEntity<List<String>> baseEntity) {
                        List<String> data = baseEntity.data;
                        // This local list shadows the field; the reason options are never stored
                        // in the presenter.
                        List<ReasonEntity> list = new ArrayList();
                        for (String s : data) {
                            ReasonEntity entity = new ReasonEntity(s, false);
                            list.add(entity);
                        }
                        showReasonList(list);
                    }
                });
    }

    /**
     * 上传原因
     */
    public void submitReason(final int position, final String reason) {
        // position is an index into list, and the request is sent only when that item is a reason
        // entity. The question id comes from that entity, while result_id comes from the current
        // record.
        if (ListUtils.hasIndex(list, position)) {
            Object obj = list.get(position);
            if (obj instanceof WroogBookQuestionReasonEntity) {
                final WroogBookQuestionReasonEntity entity = (WroogBookQuestionReasonEntity) obj;
                String questionId = entity.id;
                showSubmitReasonDialog();
                HashMap<String, String> map = new HashMap();
                map.put("result_id", resultId);
                map.put("qid", questionId);
                map.put("reason", reason);
                Api.instance()
                        .getTaskService()
                        .submitReason(map)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new XSObserver<BaseEntity<Boolean>>() {
                            @Override
                            public void onNext(BaseEntity<Boolean> entity) {
                                Boolean data = entity.data;
                                // On true the reason is written into the local item and an event
                                // is posted for other subscribers. On false only a toast is shown.
                                if (data) {
                                    setDataReason(position, reason);
                                    EventBusManager.getInstance().post(new EventBusManager.MessageEvent(90000102));
                                } else {
                                    showToast("保存失败，请重试。");
                                }
                                // The loading dialog is dismissed after both outcomes here and
                                // also in onError.
                                dismissLoadingDetailDialog();
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                dismissLoadingDetailDialog();
                            }

                        });
            }
        }
    }

    /**
     * 设置数据
     */
    private void setDataReason(int position, String reason) {
        // Updates the reason entity in place and asks the view to refresh only that position.
        // Because the object is changed in place, isLastSubmitReason sees the saved reason without
        // a reload.
        if (ListUtils.hasIndex(list, position)) {
            Object obj = list.get(position);
            if (obj instanceof WroogBookQuestionReasonEntity) {
                WroogBookQuestionReasonEntity entity = (WroogBookQuestionReasonEntity) obj;
                entity.reason = reason;
                notifyItemByReason(position);
            }
        }
    }

    /**
     * 获取数据
     */
    public void getWroogBookDetail() {
        // The loading dialog is shown first and dismissed in onNext or onError. The request is
        // keyed by the current qid and result_id.
        showLoadingDetailDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("qid", qId);
        map.put("result_id", resultId);
        Api.instance()
                .getTaskService()
                .errorQuestionInfo(map)
                .observeOn(AndroidSchedulers.mainThread())
                .map(baseEntity -> {
                    WroogBookDetailEntity entity = baseEntity.data;
                    List<List<WroogBookDetailEntity.QuantionBean>> quantionList = entity.question;
                    //回答赋值
                    WroogBookDetailEntity.AnswerBean answerBean = entity.answer;
                    //语法句型赋值
                    List<WroogBookDetailEntity.GrammarAnswerBean> grammarAnswerBeans = entity.grammarAnswer;
                    //错题分析赋值
                    List<WroogBookDetailEntity.ErrorListBean> errors = entity.errorList;
                    // Collects the content ids of the error list, so marking a question as wrong
                    // is a simple membership test on its id.
                    List<String> errorsId = new ArrayList<>();
                    if (ListUtils.isNotEmpty(errors)) {
                        for (WroogBookDetailEntity.ErrorListBean errorListBean : errors) {
                            errorsId.add(errorListBean.cotentId);
                        }
                    }
                    //题的原因
                    List<WroogBookDetailEntity.ReasonBean> reasonBeanList = entity.reason;
                    // Maps question id to reason. If ids repeat, the later entry overwrites the
                    // earlier one.
                    HashMap<String, String> reasonMaps = new HashMap<>();
                    if (ListUtils.isNotEmpty(reasonBeanList)) {
                        for (WroogBookDetailEntity.ReasonBean reasonBean : reasonBeanList) {
                            reasonMaps.put(reasonBean.questionId, reasonBean.reason);
                        }
                    }
                    if (ListUtils.isNotEmpty(quantionList)) {
                        for (List<WroogBookDetailEntity.QuantionBean> beans : quantionList) {
                            if (ListUtils.isNotEmpty(beans)) {
                                // The label lets the grammar matching below jump straight to the
                                // next question bean once its answer is found deep in the nested
                                // loops.
                                questionLoop:
                                for (WroogBookDetailEntity.QuantionBean quantionBean : beans) {
                                    String id = quantionBean.id;
                                    // isError and reason are set before the type check, so beans
                                    // of no recognised type still carry them.
                                    quantionBean.isError = errorsId.contains(id);
                                    if (reasonMaps.containsKey(id)) {
                                        quantionBean.reason = reasonMaps.get(id);
                                    }
                                    WroogBookDetailHelper.TYPE questionType = WroogBookDetailHelper.getQuestionType(quantionBean);
                                    // Beans without a type get no answer. onNext later treats them
                                    // as plain source material.
                                    if (questionType == null) {
                                        continue;
                                    }
                                    switch (questionType) {
                                        case SPEAK:
                                            // For a spoken question, every paper answer whose
                                            // contentId equals the bean id sets the user's
                                            // recording url. If several match, the last one wins.
                                            if (WroogBookDetailHelper.isQuestion(quantionBean.stitleType) && answerBean != null) {
                                                List<WroogBookDetailEntity.AnswerBean.PaperAnswerBean> paperAnswer = answerBean.paperAnswer;
                                                if (ListUtils.isNotEmpty(paperAnswer)) {
                                                    for (WroogBookDetailEntity.AnswerBean.PaperAnswerBean answerBeans : paperAnswer) {
                                                        if (TextUtils.equals(answerBeans.contentId, id)) {
                                                            //我的音频
                                                            String quality = answerBeans.quality;
                                                            String myVoiceAudioUrl = WroogBookDetailHelper.getMyVoiceAudioUrl(quality);
                                                            // A url ending in "/" is taken to lack a record id
                                                            // and is blanked. buildSpeakData then passes an
                                                            // empty url to its entity, and nothing is queued for
                                                            // download.
                                                            if (myVoiceAudioUrl.endsWith("/")) {
                                                                AppLogger.error(TAG, "音频是以/结尾的，应该是没有recordId");
                                                                myVoiceAudioUrl = "";
                                                            }
                                                            answerBeans.myAudioUrl = myVoiceAudioUrl;
                                                            quantionBean.myAudioUrl = answerBeans.myAudioUrl;
                                                        }
                                                    }
                                                }
                                            }
                                            break;
                                        case LISTEN:
                                            // For a listening question, the raw result of the
                                            // matching paper answer becomes mySelectAnswer. If
                                            // several match, the last one wins.
                                            if (WroogBookDetailHelper.isQuestion(quantionBean.stitleType) && answerBean != null) {
                                                List<WroogBookDetailEntity.AnswerBean.PaperAnswerBean> paperAnswer = answerBean.paperAnswer;
                                                if (ListUtils.isNotEmpty(paperAnswer)) {
                                                    for (WroogBookDetailEntity.AnswerBean.PaperAnswerBean answer : paperAnswer) {
                                                        if (TextUtils.equals(answer.contentId, id)) {
                                                            //答案Id
                                                            quantionBean.mySelectAnswer = answer.result;
                                                        }
                                                    }
                                                }
                                            }
                                            break;
                                        case GRAMMAR:
                                            // Scans each grammar answer's content for this bean's
                                            // id. Fill-blank, translation and complete-sentence
                                            // children give the raw result. Cloze and reading
                                            // children, and single-choice items, map the chosen
                                            // option id to that option's flag, or "" if none
                                            // matches.
                                            if (WroogBookDetailHelper.isQuestion(quantionBean.stitleType) && ListUtils.isNotEmpty(grammarAnswerBeans)) {
                                                String myAnswerId = "";
                                                for (WroogBookDetailEntity.GrammarAnswerBean grammar : grammarAnswerBeans) {
                                                    List<WroogBookDetailEntity.QuantionBean> beanList = grammar.content;
                                                    if (ListUtils.isNotEmpty(beanList)) {
                                                        for (WroogBookDetailEntity.QuantionBean bean : beanList) {
                                                            int category = bean.category;
                                                            if (QuestionType.isFillBlank(category)
                                                                    || QuestionType.isTranslation(category)
                                                                    || QuestionType.isCompleteSentence(category)) {
                                                                List<WroogBookDetailEntity.QuantionBean> beans1 = bean.children;
                                                                if (ListUtils.isNotEmpty(beans1)) {
                                                                    for (WroogBookDetailEntity.QuantionBean bean1 : beans1) {
                                                                        if (TextUtils.equals(id, bean1.id)) {
                                                                            //答案Id
                                                                            quantionBean.mySelectAnswer = bean1.myAnswer.result;
                                                                            // Once the answer is found, the label skips every
                                                                            // remaining grammar entry for this bean.
                                                                            continue questionLoop;
                                                                        }
                                                                    }
                                                                }
                                                            } else if (QuestionType.isCloze(category)
                                                                    || QuestionType.isReadingComprehension(category)) {
                                                                List<WroogBookDetailEntity.QuantionBean> beans2 = bean.children;
                                                                if (ListUtils.isNotEmpty(beans2)) {
                                                                    for (WroogBookDetailEntity.QuantionBean bean1 : beans2) {
                                                                        if (TextUtils.equals(id, bean1.id)) {
                                                                            //答案Id
                                                                            myAnswerId = bean1.myAnswer.result;
                                                                            List<WroogBookDetailEntity.QuantionBean.SelectedBean> selectedBeans = bean1.answer;
                                                                            String flag = "";
                                                                            // Converts the selected option id into its flag.
                                                                            // Example: if result is an option id whose
                                                                            // SelectedBean has flag "B", mySelectAnswer becomes
                                                                            // "B".
                                                                            for (WroogBookDetailEntity.QuantionBean.SelectedBean selectedBean : selectedBeans) {
                                                                                if (TextUtils.equals(myAnswerId, selectedBean.id)) {
                                                                                    flag = selectedBean.flag;
                                                                                    break;
                                                                                }
                                                                            }
                                                                            quantionBean.mySelectAnswer = flag;
                                                                            continue questionLoop;
                                                                        }
                                                                    }
                                                                }
                                                            } else if (QuestionType.isSingleChoice(category)) {
                                                                if (TextUtils.equals(id, bean.id)) {
                                                                    //答案Id
                                                                    myAnswerId = bean.myAnswer.result;
                                                                    List<WroogBookDetailEntity.QuantionBean.SelectedBean> selectedBeans = bean.answer;
                                                                    String flag = "";
                                                                    for (WroogBookDetailEntity.QuantionBean.SelectedBean selectedBean : selectedBeans) {
                                                                        if (TextUtils.equals(myAnswerId, selectedBean.id)) {
                                                                            flag = selectedBean.flag;
                                                                            break;
                                                                        }
                                                                    }
                                                                    quantionBean.mySelectAnswer = flag;
                                                                    // This break only leaves the content loop of one
                                                                    // grammar entry. Later grammar entries are still
                                                                    // scanned for the same bean.
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            break;
                                    }
                                }
                            }
                        }
                    }
                    return entity;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new XSObserver<WroogBookDetailEntity>() {
                    @Override
                    public void onNext(WroogBookDetailEntity entity) {
                        List<String> audioUrl = new ArrayList();
                        // The shared list is cleared so entries from the previous record do not
                        // remain. audioUrl is built fresh for each load.
                        list.clear();
                        List<List<WroogBookDetailEntity.QuantionBean>> quantionList = entity.question;
                        if (ListUtils.isNotEmpty(quantionList)) {
                            for (List<WroogBookDetailEntity.QuantionBean> beans : quantionList) {
                                if (ListUtils.isNotEmpty(beans)) {
                                    for (WroogBookDetailEntity.QuantionBean quantionBean : beans) {
                                        // Beans with no recognised type go through
                                        // addOriginalAndAudioUrl as stem material. The others are
                                        // built according to their type.
                                        WroogBookDetailHelper.TYPE questionType = WroogBookDetailHelper.getQuestionType(quantionBean);
                                        if (questionType == null) {
                                            addOriginalAndAudioUrl(audioUrl, quantionBean);
                                            continue;
                                        }
                                        switch (questionType) {
                                            case SPEAK:
                                                buildSpeakData(audioUrl, quantionBean);
                                                break;
                                            case LISTEN:
                                                buildListenData(audioUrl, quantionBean);
                                                break;
                                            case GRAMMAR:
                                                buildGrammarData(audioUrl, quantionBean);
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                        // After building there are three outcomes. Audio plus items means download
                        // first and then draw. Items only means draw at once. No items means a
                        // toast.
                        dismissLoadingDetailDialog();
                        if (ListUtils.isNotEmpty(audioUrl) && ListUtils.isNotEmpty(list)) {
                            downloadAudioFiles(audioUrl, list);
                        } else if (ListUtils.isNotEmpty(list)) {
                            drawWroogBookDetailUI(list);
                        } else {
                            showToast("没有题型的数据，请联系运维人员。");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissLoadingDetailDialog();
                    }
                });
    }

    /**
     * Adds a play entity when there is either an audio or a video url, and a stem entity when
     * there is a name or a picture. Only the audio url is queued for download. Example: a bean
     * with audio and qname but no video adds two entities and one url.
     */
    private void addOriginalAndAudioUrl(List<String> audioUrl, WroogBookDetailEntity.QuantionBean quantionBean) {
        String audio = quantionBean.audioUrl;
        String v_audio = quantionBean.videoUrl;
        String originName = quantionBean.qname;
        if (!TextUtils.isEmpty(audio) || !TextUtils.isEmpty(v_audio)) {
            WroogBookOriginalPlayEntity entity = new WroogBookOriginalPlayEntity(this, audio, v_audio);
            list.add(entity);
        }
        if (!TextUtils.isEmpty(originName) || !TextUtils.isEmpty(quantionBean.pic)) {
            WroogBookOriginalEntity originalEntity = new WroogBookOriginalEntity(originName, quantionBean.pic);
            list.add(originalEntity);
        }
        if (!TextUtils.isEmpty(audio)) {
            audioUrl.add(audio);
        }
    }

    /**
     * 语法和综合的
     */
    private void buildGrammarData(List<String> audioUrl, WroogBookDetailEntity.QuantionBean quantionBean) {
        // Source beans add nothing here. A topic bean of a structure category adds its text only
        // if qname is non-empty. A question bean adds entities only when it is marked as wrong.
        int stitleType = quantionBean.stitleType;
        int category = quantionBean.category;
        if (!WroogBookDetailHelper.isOriginal(stitleType)) {
            if (WroogBookDetailHelper.isTopic(stitleType) && WroogBookDetailHelper.isWorkDetailStructure(category)) {
                String qname = quantionBean.qname;
                if (!TextUtils.isEmpty(qname)) {
                    WroogBookOriginalEntity originalEntity = new WroogBookOriginalEntity(qname, quantionBean.pic);
                    list.add(originalEntity);
                }
            } else if (WroogBookDetailHelper.isQuestion(stitleType) && isErrorQuestion(quantionBean)) {
                // Typed answers are shown as a grammar answer entity followed by a reason entity
                // from createEntityV2. The other categories use a choice entity and a reason
                // entity from createEntity.
                if (QuestionType.isFillBlank(category) || QuestionType.isTranslation(category) || QuestionType.isCompleteSentence(category)) {
                    WroogBookGrammarAnswerEntity grammarAnswerEntity = WroogBookGrammarAnswerEntity.createEntity(quantionBean);
                    list.add(grammarAnswerEntity);
                    WroogBookQuestionReasonEntity reasonEntity = WroogBookQuestionReasonEntity.createEntityV2(isWroog(), getQuestionId(quantionBean), quantionBean.reason);
                    list.add(reasonEntity);
                } else {
                    // Only single choice also adds its own stem and audio before the choice
                    // entity.
                    if (QuestionType.isSingleChoice(category)) {
                        addOriginalAndAudioUrl(audioUrl, quantionBean);
                    }
                    WroogBookDetailListenEntity entity = new WroogBookDetailListenEntity(false, quantionBean);
                    list.add(entity);
                    WroogBookQuestionReasonEntity reasonEntity = WroogBookQuestionReasonEntity.createEntity(isWroog(), getQuestionId(quantionBean), quantionBean.reason);
                    list.add(reasonEntity);
                }
            }
        }
    }

    /**
     * 听力
     */
    private void buildListenData(List<String> audioUrl, WroogBookDetailEntity.QuantionBean quantionBean) {
        // Source beans add their stem and audio. Question beans add entities only when marked as
        // wrong: listening choice gives stem, audio, a choice entity flagged true and a reason
        // entity, while listening fill-blank gives a grammar answer entity and a V2 reason entity.
        int category = quantionBean.category;
        int stitleType = quantionBean.stitleType;
        if (WroogBookDetailHelper.isOriginal(stitleType)) {
            addOriginalAndAudioUrl(audioUrl, quantionBean);
        } else if (WroogBookDetailHelper.isQuestion(stitleType)) {
            if (isErrorQuestion(quantionBean)) {
                WroogBookQuestionReasonEntity reasonEntity = null;
                if (QuestionType.isListeningChoice(category)) {
                    addOriginalAndAudioUrl(audioUrl, quantionBean);
                    WroogBookDetailListenEntity listenEntity = new WroogBookDetailListenEntity(true, quantionBean);
                    list.add(listenEntity);
                    reasonEntity = WroogBookQuestionReasonEntity.createEntity(isWroog(), getQuestionId(quantionBean), quantionBean.reason);
                } else if (QuestionType.isListeningFillBlank(category)) {
                    WroogBookGrammarAnswerEntity grammarAnswerEntity = WroogBookGrammarAnswerEntity.createEntity(quantionBean);
                    list.add(grammarAnswerEntity);
                    reasonEntity = WroogBookQuestionReasonEntity.createEntityV2(isWroog(), getQuestionId(quantionBean), quantionBean.reason);
                }
                list.add(reasonEntity);
                // The bean's own recording url, if any, is queued so it is on disk before drawing.
                String myAudioUrl = quantionBean.myAudioUrl;
                if (!TextUtils.isEmpty(myAudioUrl)) {
                    audioUrl.add(myAudioUrl);
                }
            }
        }
    }

    /**
     * 口语
     */
    private void buildSpeakData(List<String> audioUrl, WroogBookDetailEntity.QuantionBean quantionBean) {
        // Source beans add their stem and audio. For questions in the four oral categories, stem
        // and audio are added whether or not the answer was wrong.
        if (WroogBookDetailHelper.isOriginal(quantionBean.stitleType)) {
            addOriginalAndAudioUrl(audioUrl, quantionBean);
        } else if (WroogBookDetailHelper.isQuestion(quantionBean.stitleType)) {
            int category = quantionBean.category;
            if (QuestionType.isOralReading(category)
                    || QuestionType.isOralExpression(category)
                    || QuestionType.isOralSpokenInquiryInformation(category)
                    || QuestionType.isSituationalResponse(category)) {
                //音频
                addOriginalAndAudioUrl(audioUrl, quantionBean);
            }
            // Only wrong answers get a question entity with the user's recording and a reason
            // entity. The recording is queued for download only when its url is non-empty.
            if (isErrorQuestion(quantionBean)) {
                String myAudioUrl = quantionBean.myAudioUrl;
                WroogBookQuestionEntity entity = new WroogBookQuestionEntity(this, myAudioUrl);
                list.add(entity);
                WroogBookQuestionReasonEntity reasonEntity = WroogBookQuestionReasonEntity.createEntity(isWroog(), getQuestionId(quantionBean), quantionBean.reason);
                list.add(reasonEntity);
                if (!TextUtils.isEmpty(myAudioUrl)) {
                    audioUrl.add(myAudioUrl);
                }
            }
        }
    }

    /**
     * 获取对应的Id先的是qid,在是id
     */
    private String getQuestionId(WroogBookDetailEntity.QuantionBean quantionBean) {
        // Prefers qId and falls back to id when qId is empty. This value is stored in the reason
        // entity and later sent as qid by submitReason.
        return TextUtils.isEmpty(quantionBean.qId) ? quantionBean.id : quantionBean.qId;
    }

    /**
     * 是否是错题
     */
    private boolean isErrorQuestion(WroogBookDetailEntity.QuantionBean quantionBean) {
        // The value read here is the one set in the map step from the error list.
        return quantionBean.isError;
    }

    /**
     * 下载音频
     */
    private void downloadAudioFiles(List<String> audioUrls, final List list) {
        // The storage check runs before any download is planned. If it fails the view is told and
        // nothing is drawn.
        if (FileUtil.hasEnoughStorageSpace()) {
            // A one-element array so the anonymous callback can change the flag that
            // downloadCompleted reads.
            final boolean[] isSuccess = {true};
            List<FileDownloadEntity> paths = new ArrayList();
            for (String url : audioUrls) {
                if (!TextUtils.isEmpty(url)) {
                    FileDownloadEntity entity = new FileDownloadEntity();
                    BuildConfigs buildConfigs = BuildConfigs.getInstance();
                    String path = NativeConfigs.getMockExamDownloadPath(buildConfigs.getApplication());
                    entity.setFileDownloadInfo("", url, path);
                    // Files already present at the path that setFileDownloadInfo filled in are
                    // skipped, so a reload only fetches what is missing.
                    if (!new File(entity.filePath).exists()) {
                        paths.add(entity);
                    }
                }
            }
            if (ListUtils.isNotEmpty(paths)) {
                showDownLoadingAudioProgressDialog();
                DownLoadManagerNew downloadManager = new DownLoadManagerNew(new DownLoadManagerNew.OnDownLoadCallback() {
                    @Override
                    public void downloadProgress(int progress, int totalProgress) {
                        notifyAudioDownLoadProgress(progress, totalProgress);
                    }

                    @Override
                    public void downloadCompleted(ArrayList<FileDownloadEntity> fileDownloadEntities) {
                        // Draws only if no non-timeout failure was reported. Otherwise it shows a
                        // toast and nothing is drawn.
                        if (isSuccess[0]) {
                            drawWroogBookDetailUI(list);
                        } else {
                            showToast("音频下载失败");
                        }
                        dismissDownLoadingAudioProgressDialog();
                    }

                    @Override
                    public void downloadFilesSuccess(FileDownloadEntity entity) {
                    }

                    @Override
                    public void downloadFilesFailed(int errorCode, String msg, FileDownloadEntity entity) {
                        // The progress dialog is dismissed here as well as in downloadCompleted.
                        dismissDownLoadingAudioProgressDialog();
                        // -10003: download timed out
                        if (errorCode == -10003) {
                            showToast("超时导致下载失败");
                            LogUtils.error("超时导致的下载失败");
                        } else {
                            // A timeout keeps isSuccess true, so downloadCompleted still draws the
                            // list. Any other error code clears it.
                            isSuccess[0] = false;
                        }
                    }
                });
                // Turns on the manager's timeout with the value 10 * 1000 before the task list is
                // started.
                downloadManager.setDownLoadTimeOut(true, 10 * 1000);
                downloadManager.startDownloadTask(paths);
            } else {
                // Every url is already on disk, so the list is drawn with no progress dialog.
                drawWroogBookDetailUI(list);
            }
        } else {
            noEnoughStorageSpace();
        }
    }

    //===============调用view 层开始===================
    private void showReasonList(List<ReasonEntity> list) {
        // Each wrapper in this section calls mUIOption only while the view is attached. This stops
        // network or download callbacks that arrive after detach from reaching the view.
        if (isAttached()) {
            mUIOption.showReasonList(list);
        }
    }

    private void noEnoughStorageSpace() {
        if (isAttached()) {
            mUIOption.noEnoughStorageSpace();
        }
    }

    private void showSubmitReasonDialog() {
        if (isAttached()) {
            mUIOption.showSubmitReasonDialog();
        }
    }

    private void showLoadingDetailDialog() {
        if (isAttached()) {
            mUIOption.showLoadingDetailDialog();
        }
    }

    private void dismissLoadingDetailDialog() {
        if (isAttached()) {
            mUIOption.dismissLoadingDetailDialog();
        }
    }

    private void showDownLoadingAudioProgressDialog() {
        if (isAttached()) {
            mUIOption.showDownLoadingAudioProgressDialog();
        }
    }

    private void dismissDownLoadingAudioProgressDialog() {
        if (isAttached()) {
            mUIOption.dismissDownLoadingAudioProgressDialog();
        }
    }

    private void notifyAudioDownLoadProgress(int progress, int totalProgress) {
        if (isAttached()) {
            mUIOption.notifyAudioDownLoadProgress(progress, totalProgress);
        }
    }

    private void showToast(String content) {
        if (isAttached()) {
            mUIOption.showToast(content);
        }
    }

    private void drawWroogBookDetailUI(List list) {
        if (isAttached()) {
            // Receives the same shared list object that later reason updates mutate.
            mUIOption.drawWroogBookDetailUI(list);
        }
    }

    private void notifyItemByReason(int position) {
        if (isAttached()) {
            // The position is the list index used by submitReason, so the view refreshes the
            // matching row.
            mUIOption.notifyItemByReason(position);
        }
    }

    private void showNextButton() {
        if (isAttached()) {
            mUIOption.showNextButton();
        }
    }

    private void hideNextButton() {
        if (isAttached()) {
            mUIOption.hideNextButton();
        }
    }

    private void showCompleteDialog(boolean hasIdList) {
        if (isAttached()) {
            // hasIdList is true only when showCompleteDialog received a non-empty new id list.
            mUIOption.showCompleteDialog(hasIdList);
        }
    }

    //===============调用view 层结束===================

    @Override
    public void onDestroy() {
        // After the base teardown, stop halts any playback and clears the tracked audio position.
        super.onDestroy();
        stop();
    }
}
