/*
 * Loads the answer details of one finished exercise record, turns the server response into a flat
 * list of row objects for the view, and plays reference or learner audio for those rows. The
 * constructor resolves a JobCacheEntity, either from the launch Uri query or from IntentUtils.
 * loadData then picks a request by category and practice flag, and each response passes through a
 * format method and an isAttached-guarded notify method to mUIOption. Row entities are handed this
 * presenter so their play buttons call back into it. The isPlaying flag is shared by every play
 * method, so a new playback cannot start until the flag is cleared. Audio plays from a local file
 * when one exists; otherwise it is fetched through the shared DownLoadManagerNew, and playback
 * starts again once the download finishes.
 */
package com.galnerex.interactive.ui.presenter;

import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.google.gson.Gson;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.DataEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailAllEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSDictationEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSenAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSTextAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSWordsAnswerDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.adapter.answer.details.dictation.XSAnswerDictationEntity;
import com.galnerex.interactive.ui.adapter.answer.details.roleplay.SentenceBeanEntity;
import com.galnerex.interactive.ui.adapter.answer.details.roleplay.SentenceLessonEntity;
import com.galnerex.interactive.ui.adapter.answer.details.sen.SentenceJustEntity;
import com.galnerex.interactive.ui.adapter.answer.details.text.XSTextArticleSentenceEntity;
import com.galnerex.interactive.ui.adapter.answer.details.text.XSTextArticleTitleEntity;
import com.galnerex.interactive.ui.adapter.answer.details.words.WordsBeanEntity;
import com.galnerex.interactive.ui.adapter.open.question.ImgEntity;
import com.galnerex.interactive.ui.adapter.open.question.OpenAnswerDetailEntity;
import com.galnerex.interactive.ui.adapter.open.question.QuestionStemEntity;
import com.galnerex.interactive.ui.adapter.open.question.RecordEntity;
import com.galnerex.interactive.ui.adapter.open.question.TextEntity;
import com.galnerex.interactive.ui.adapter.open.question.TipEntity;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.interactive.ui.view.XSAnswerDetailUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringResFormatter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * des:
 *    答案详解
 */
public class XSAnswerDetailsPresenter extends XSCommonPresenter<XSAnswerDetailUIOption> {

    /**
     * Set only by the generic-category response in normalQuestionDetail; it keeps the last list
     * passed to showDetailSingleChoose.
     */
    private List<XSAnswerDetailEntity> detailEntities;
    /**
     * Shared player instance. Every playback registers the caller's AudioStateCallback on it
     * before playing, and onDestroy unregisters it.
     */
    private final IJKAudioRecorder ijkAudioPlayer;
    /**
     * One download manager serves every download in this presenter. Each download sets its own
     * callback on it just before starting the task.
     */
    private final DownLoadManagerNew mDownLoadManager;
    /**
     * Directory that downloaded audio is written to. playOriginalOpenQuestion also uses it as the
     * fallback location when the record directory lacks the file.
     */
    private final String mMusicDownloadPath;
    /**
     * Tag passed with every FileDownloadEntity this presenter creates.
     */
    private static final String TAG_INTERACTIVE_INFO_DOWN = "-AC32DS43_00100";

    /**
     * The record being shown. It stays null when there is no Uri and IntentUtils returns nothing,
     * and then loadData does nothing.
     */
    private JobCacheEntity entity;

    /**
     * False when no record was resolved, so every category then takes its non-practice branch.
     */
    public boolean isPractice() {
        return entity != null && entity.isPractice;
    }

    /**
     * A Uri such as "?recordId=r1&category=2&isPractice=true" builds a practice-detail record.
     * Without a Uri, the record comes from the cached intent data.
     */
    public XSAnswerDetailsPresenter(Intent intent) {
        ijkAudioPlayer = IJKAudioRecorder.getInstance();
        mDownLoadManager = new DownLoadManagerNew(null);
        mMusicDownloadPath = NativeConfigs.getTaskDownloadPath();

        Uri data = intent.getData();
        if (data != null) {
            String recordId = data.getQueryParameter("recordId");
            String category = data.getQueryParameter("category");
            String isPractice = data.getQueryParameter("isPractice");
            // Integer.parseInt throws NumberFormatException for a missing or non-numeric category,
            // so a Uri without a valid category makes construction fail.
            int categoryAsInt = Integer.parseInt(category);
            // Boolean.valueOf gives true only for "true" in any letter case, so a missing
            // isPractice parameter means false.
            entity = JobCacheEntity.createEntityForPracticeDetail(recordId, categoryAsInt, Boolean.valueOf(isPractice));
        } else {
            entity = IntentUtils.getInstance(BuildConfigs.getInstance().getApplication())
                    .getEntity(JobCacheEntity.class);
        }
    }

    /**
     * Dispatches one request per call according to the record's category. Categories 1 to 4 use
     * the practice endpoint when isPractice is true. Categories 200 and 20 ignore the practice
     * flag, and any other value uses the generic endpoint. Role play (4) outside practice goes to
     * showRolePlayDetails, while practice role play is shown through showAllWordsData.
     */
    public void loadData() {
        if (entity == null) {
            return;
        }
        switch (entity.category) {
            case 1: // 单词朗读
                if (isPractice()) {
                    getPracticeDetailInfo();
                } else {
                    wordsQuestionDetail(entity);
                }

                break;
            case 2: // 句子朗读
                if (isPractice()) {
                    getPracticeDetailInfo();
                } else {
                    sentenceQuestionDetail(entity);
                }

                break;
            case 3: //全文朗读
                if (isPractice()) {
                    getPracticeDetailInfo();
                } else {
                    textQuestionDetail(entity);
                }

                break;

            // Open (subjective) question.
            case 200:
                openQuestionDetail(entity);
                break;
            case 4: // 角色扮演
                if (isPractice()) {
                    getPracticeDetailInfo();
                } else {
                    rolePlayQuestionDetail(entity);
                }

                break;
            case 20: //听写
                dictationQuestionDetail(entity);
                break;
            default:
                normalQuestionDetail(entity);
                break;
        }
    }

    /**
     * Sends resultId and the category as a string. The response is converted by
     * formatToOpenQuesionBeans, and only the successful result is handled in this method.
     */
    private void openQuestionDetail(JobCacheEntity entity) {
        Map<String, Object> params = JobDetailSaveHelper.getParamsMap(entity.resultId);
        JobDetailSaveHelper.addParamsCategory(params, String.valueOf(entity.category));
        Api.instance().getTaskService().getCompleteOpenQuestionAnswerDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<DataEntity>>() {
                    @Override
                    public void onNext(BaseEntity<DataEntity> entity) {
                        ArrayList<Object> beans = formatToOpenQuesionBeans(entity);
                        notifyShowWordsDatas(beans);
                    }
                });
    }

    /**
     * Walks the three-level content list and reads only the first inner list of each outer entry.
     * stitle_type "1" yields a TipEntity. Type "3" yields a stem row, a score row, the attachment
     * rows in answer_type order, and the memo as a plain String row. Other types add nothing. With
     * answer_type ["text","sound"], the rows are stem, detail, TextEntity, RecordEntity.
     */
    private ArrayList<Object> formatToOpenQuesionBeans(BaseEntity<DataEntity> entity) {
        ArrayList<Object> beans = new ArrayList<>();
        DataEntity data = entity.data;
        if (data == null) {
            return beans;
        }
        // The loop below dereferences content, so data must carry a non-null content list.
        List<List<List<DataEntity.ContentBean>>> content = data.getContent();

        for (List<List<DataEntity.ContentBean>> lists : content) {
            // Empty groups are skipped, and for non-empty groups only index 0 is read.
            if (lists.size() > 0) {
                List<DataEntity.ContentBean> contentBeans = lists.get(0);
                for (DataEntity.ContentBean contentBean : contentBeans) {
                    String stitleType = contentBean.getStitle_type();
                    if (TextUtils.equals(stitleType, "1")) {
                        TipEntity tipEntity = new TipEntity();
                        // The tip is marked shown only when display is exactly "0".
                        tipEntity.isShow = TextUtils.equals("0", contentBean.getDisplay());
                        tipEntity.tip = contentBean.getTitle();
                        tipEntity.pic = contentBean.getPic();

                        beans.add(tipEntity);
                    } else if (TextUtils.equals(stitleType, "3")) {
                        String audio_url = contentBean.getAudio_url();
                        if (!TextUtils.isEmpty(audio_url)) {
                            FileUtil.getFileNameByUrl(audio_url);
                        }
                        QuestionStemEntity stemEntity = new QuestionStemEntity();
                        stemEntity.describe = contentBean.getQname();
                        // The stem is given an empty audio URL, so no stem audio is offered.
                        stemEntity.audioUrl = "";
                        stemEntity.pic = contentBean.getPic();
                        stemEntity.color = StringResFormatter.getColor(R.color.ssound_white);
                        beans.add(stemEntity);
                        DataEntity.ContentBean.AnswerBean answer1 = contentBean.getAnswer();
                        // The answer bean is read without a null check, so every type "3" item
                        // must carry one.
                        int correctStatus = answer1.getCorrect_status();
                        OpenAnswerDetailEntity detailEntity = new OpenAnswerDetailEntity();
                        detailEntity.correctStatus = correctStatus;
                        detailEntity.score = answer1.getScore();
                        beans.add(detailEntity);
                        // Because later entries overwrite these, only the last image and the last
                        // recording in the quality array survive.
                        ImgEntity imgEntity = null;
                        RecordEntity recordEntity = null;
                        try {
                            // quality is parsed as a JSON array of {url, type} objects, where type
                            // 1 is an image and type 2 is a recording; other types are ignored. A
                            // parse failure is only logged and leaves both rows null, so "updimg"
                            // and "sound" then add nothing.
                            JSONArray array = new JSONArray(answer1.getQuality());

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.optJSONObject(i);
                                String url = object.optString("url");
                                int type = object.optInt("type");

                                switch (type) {
                                    case 1: //图片
                                        imgEntity = new ImgEntity();
                                        imgEntity.id = contentBean.getId();
                                        imgEntity.type = type + "";
                                        imgEntity.imgUrl = url;
                                        break;
                                    case 2: //录音
                                        recordEntity = new RecordEntity();
                                        recordEntity.id = contentBean.getId();
                                        recordEntity.type = type + "";
                                        recordEntity.mp3Url = url;

                                        // The recording row keeps this presenter so it can call
                                        // playOriginalOpenQuestion.
                                        recordEntity.answerDetailsPresenter = this;
                                        break;
                                    default:
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        TextEntity textEntity = new TextEntity();
                        textEntity.inputStr = answer1.getResult();
                        List<String> answerTypes = contentBean.getAnswer_type();
                        // Row order follows the answer_type list. "text" always adds the text row,
                        // while the image and recording rows appear only if the quality array
                        // supplied them.
                        for (String answerType : answerTypes) {
                            switch (answerType) {
                                case "updimg":
                                    if (imgEntity != null) {
                                        beans.add(imgEntity);
                                    }
                                    break;
                                case "sound":
                                    if (recordEntity != null) {
                                        beans.add(recordEntity);
                                    }
                                    break;
                                case "text":
                                    beans.add(textEntity);
                                    break;
                                default:
                            }

                        }
                        // A non-empty memo is appended as a raw String, so the adapter must handle
                        // String items.
                        String memo = answer1.getMemo();
                        if (!TextUtils.isEmpty(memo)) {
                            beans.add(memo);
                        }
                    }
                }
            }
        }
        return beans;
    }


    /**
     * 获取练习模式的学情详情
     */
    private void getPracticeDetailInfo() {
        Api.instance().getPracticeService().getDetail(entity.resultId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<String>() {
                    @Override
                    public void onNext(String resultJsonStr) {
                        ArrayList<Object> beans = new ArrayList<>();
                        int category = entity.category;
                        switch (category) {
                            case 1: {
                                // The word and sentence practice responses share one parser, and
                                // word rows are built from the result.
                                List<XSWordsAnswerDetailEntity.ContentBean> contentBeans = HelpUtils.getAnswerDetailsWordAndSentenceEntity(resultJsonStr);
                                formatToWordForChild(beans, contentBeans);
                                notifyShowWordsDatas(beans);
                            }
                            break;
                            case 2: {
                                // Sentence practice reuses the word-bean parser, and
                                // formatToSentenceForChild remaps each bean into a sentence bean.
                                List<XSWordsAnswerDetailEntity.ContentBean> contentBeans = HelpUtils.getAnswerDetailsWordAndSentenceEntity(resultJsonStr);
                                formatToSentenceForChild(beans, contentBeans);
                                notifyShowWordsDatas(beans);
                            }
                            break;
                            case 3: {
                                try {
                                    // A missing or non-object "data" member shows the load error,
                                    // and the break leaves the switch with nothing shown.
                                    JSONObject dataObj = new JSONObject(resultJsonStr).optJSONObject("data");
                                    if (dataObj == null) {
                                        notifyShowLoadError();
                                        break;
                                    }
                                    // Gson maps the bare data object, so the overload taking an
                                    // unwrapped XSTextAnswerDetailEntity is used.
                                    XSTextAnswerDetailEntity textDetailEntity = new Gson().fromJson(dataObj.toString(), XSTextAnswerDetailEntity.class);
                                    ArrayList<Object> objects = formatToTextSentenceBeans(textDetailEntity);
                                    notifyShowWordsDatas(objects);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    notifyShowLoadError();
                                }
                            }
                            break;
                            case 4: {
                                // Practice role play is built with the same flattening as the
                                // non-practice path, but it is shown as a plain list rather than
                                // through showRolePlayDetails.
                                BaseEntity<XSRolePlayAnswerDetailEntity> roleDetailEntity = HelpUtils.getAnswerDetailsRoleEntity(resultJsonStr);
                                beans.addAll(formatToSentenceBeans(roleDetailEntity));
                                notifyShowWordsDatas(beans);
                            }
                            break;
                            default:
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Runs XSObserver's own error handling first, then shows the error view
                        // when the UI is attached.
                        super.onError(e);
                        notifyShowLoadError();
                    }
                });
    }

    /**
     * Dictation detail is requested with the same resultId and category parameters as the other
     * categories.
     */
    private void dictationQuestionDetail(JobCacheEntity entity) {
        Map<String, Object> params = JobDetailSaveHelper.getParamsMap(entity.resultId);
        JobDetailSaveHelper.addParamsCategory(params, String.valueOf(entity.category));
        Api.instance().getTaskService().getCompleteDictationAnswerDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSDictationEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSDictationEntity> dictationEntityBaseEntity) {
                        ArrayList<Object> beans = formatToDictationSentenceBeans(dictationEntityBaseEntity);
                        notifyShowWordsDatas(beans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyShowLoadError();
                    }

                    // Overriding without calling super skips whatever XSObserver does with the
                    // Disposable in onSubscribe.
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // 不保存此次订阅
                    }
                });
    }

    /**
     * Every notify method checks isAttached first, because responses and download callbacks can
     * arrive after the view has gone.
     */
    private void notifyShowLoadError() {
        if (isAttached()) {
            mUIOption.showLoadDataError();
        }
    }

    /**
     * Produces one row per dictated word. A null data, content or word list at any level returns
     * an empty list, which is still shown.
     */
    private ArrayList<Object> formatToDictationSentenceBeans(BaseEntity<XSDictationEntity> dictationEntityBaseEntity) {
        ArrayList<Object> beans = new ArrayList<>();
        XSDictationEntity data = dictationEntityBaseEntity.data;
        if (data == null) {
            return beans;
        }
        XSDictationEntity.ContentBean content = data.getContent();
        if (content == null) {
            return beans;
        }
        List<XSDictationEntity.ContentBean.WordBean> word = content.getWord();
        if (word == null) {
            return beans;
        }
        for (XSDictationEntity.ContentBean.WordBean bean : word) {
            // Each row keeps this presenter for playOriginalDictationAudio.
            XSAnswerDictationEntity dictationEntity = XSAnswerDictationEntity.instance(bean, this);
            beans.add(dictationEntity);
        }
        return beans;
    }

    /**
     * On success the article rows go to showAllWordsData; on failure the load error is shown.
     */
    private void textQuestionDetail(JobCacheEntity entity) {
        Map<String, Object> params = JobDetailSaveHelper.getParamsMap(entity.resultId);
        JobDetailSaveHelper.addParamsCategory(params, String.valueOf(entity.category));
        Api.instance().getTaskService().getCompleteTextAnswerDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSTextAnswerDetailEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSTextAnswerDetailEntity> entity) {
                        ArrayList<Object> beans = formatToTextSentenceBeans(entity);
                        notifyShowWordsDatas(beans);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyShowLoadError();
                    }
                });

    }

    /**
     * Emits, for each paragraph, a title row with the paragraph's index and then one row per
     * sentence. sentenceIndex runs across all paragraphs, so only the article's very first
     * sentence gets the evaluation detail. Two paragraphs of 3 and 2 sentences give 7 rows: title
     * 0, sentence (flagged), two sentences, title 1, two sentences.
     */
    private ArrayList<Object> formatToTextSentenceBeans(BaseEntity<XSTextAnswerDetailEntity> entity) {
        ArrayList<Object> beans = new ArrayList<>();
        if (entity == null) {
            return beans;
        }
        XSTextAnswerDetailEntity data = entity.data;
        if (data == null) {
            return beans;
        }
        List<XSTextAnswerDetailEntity.ContentBean> content = data.getContent();
        if (content == null) {
            return beans;
        }
        int index = 0;
        int sentenceIndex = 0;
        for (XSTextAnswerDetailEntity.ContentBean contentBean : content) {
            XSTextArticleTitleEntity titleEntity = XSTextArticleTitleEntity.instance(contentBean, this, index);
            beans.add(titleEntity);
            // getDuan is iterated without a null check, so each paragraph must carry a list.
            for (XSTextAnswerDetailEntity.ContentBean.DuanBean duanBean : contentBean.getDuan()) {
                if (sentenceIndex == 0) {
                    duanBean.setShowEvalDetail(true);
                } else {
                    duanBean.setShowEvalDetail(false);
                }
                XSTextArticleSentenceEntity sentenceEntity = XSTextArticleSentenceEntity.instance(duanBean, this);
                beans.add(sentenceEntity);
                sentenceIndex++;
            }
            index++;
        }
        return beans;
    }

    /**
     * Same flattening as the overload above, for the unwrapped entity parsed on the practice path;
     * a change to one should be mirrored in the other.
     */
    private ArrayList<Object> formatToTextSentenceBeans(XSTextAnswerDetailEntity entity) {
        ArrayList<Object> beans = new ArrayList<>();
        if (entity == null) {
            return beans;
        }
        List<XSTextAnswerDetailEntity.ContentBean> content = entity.getContent();
        if (content == null) {
            return beans;
        }
        int index = 0;
        int sentenceIndex = 0;
        for (XSTextAnswerDetailEntity.ContentBean contentBean : content) {
            XSTextArticleTitleEntity titleEntity = XSTextArticleTitleEntity.instance(contentBean, this, index);
            beans.add(titleEntity);
            for (XSTextAnswerDetailEntity.ContentBean.DuanBean duanBean : contentBean.getDuan()) {
                if (sentenceIndex == 0) {
                    duanBean.setShowEvalDetail(true);
                } else {
                    duanBean.setShowEvalDetail(false);
                }
                XSTextArticleSentenceEntity sentenceEntity = XSTextArticleSentenceEntity.instance(duanBean, this);
                beans.add(sentenceEntity);
                sentenceIndex++;
            }
            index++;
        }
        return beans;
    }

    /**
     * Sentence-reading detail, shown through showAllWordsData.
     */
    private void sentenceQuestionDetail(JobCacheEntity entity) {
        Map<String, Object> params = JobDetailSaveHelper.getParamsMap(entity.resultId);
        JobDetailSaveHelper.addParamsCategory(params, String.valueOf(entity.category));
        Api.instance().getTaskService().getCompleteSenAnswerDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSSenAnswerDetailEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSSenAnswerDetailEntity> entity) {
                        ArrayList<Object> beans = formatToWordsJustSentenceBeans(entity);
                        notifyShowWordsDatas(beans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyShowLoadError();
                    }
                });
    }

    /**
     * One SentenceJustEntity per sentence, and only the first sentence shows the evaluation
     * detail. A null entity, data or content returns an empty list.
     */
    private ArrayList<Object> formatToWordsJustSentenceBeans(BaseEntity<XSSenAnswerDetailEntity> entity) {
        ArrayList<Object> beans = new ArrayList<>();
        if (entity == null) {
            return beans;
        }
        XSSenAnswerDetailEntity data = entity.data;
        if (data == null) {
            return beans;
        }
        List<XSSenAnswerDetailEntity.ContentBean> content = data.getContent();

        if (content == null) {
            return beans;
        }
        int index = 0;
        for (XSSenAnswerDetailEntity.ContentBean contentBean : content) {
            if (index == 0) {
                contentBean.setShowEvalDetail(true);
            } else {
                contentBean.setShowEvalDetail(false);
            }
            SentenceJustEntity justEntity = SentenceJustEntity.instance(this, contentBean);
            beans.add(justEntity);
            index++;
        }

        return beans;
    }


    /**
     * Word-reading detail; its rows come from formatToWordsSentenceBeans.
     */
    private void wordsQuestionDetail(JobCacheEntity entity) {
        Map<String, Object> params = JobDetailSaveHelper.getParamsMap(entity.resultId);
        JobDetailSaveHelper.addParamsCategory(params, String.valueOf(entity.category));
        Api.instance().getTaskService().getCompleteWordsAnswerDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSWordsAnswerDetailEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSWordsAnswerDetailEntity> xsWordsAnswerDetailEntityBaseEntity) {
                        ArrayList<Object> beans = formatToWordsSentenceBeans(xsWordsAnswerDetailEntityBaseEntity);
                        notifyShowWordsDatas(beans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyShowLoadError();
                    }
                });
    }

    /**
     * 展示
     */
    private void notifyShowWordsDatas(ArrayList<Object> beans) {
        if (isAttached()) {
            mUIOption.showAllWordsData(beans);
        }
    }

    /**
     * 包装成为单词条目
     */
    private ArrayList<Object> formatToWordsSentenceBeans(BaseEntity<XSWordsAnswerDetailEntity> xsWordsAnswerDetailEntityBaseEntity) {
        ArrayList<Object> beans = new ArrayList<>();
        if (xsWordsAnswerDetailEntityBaseEntity.data != null) {
            List<XSWordsAnswerDetailEntity.ContentBean> content = xsWordsAnswerDetailEntityBaseEntity.data.getContent();
            formatToWordForChild(beans, content);
        }
        return beans;
    }

    /**
     * 角色扮演
     */
    private void formatToRoleForChild(ArrayList<Object> beans, String response) {
        new XSRolePlayAnswerDetailEntity();
    }

    /**
     * 将单词详情转换为句子条目
     */
    private void formatToSentenceForChild(ArrayList<Object> beans, List<XSWordsAnswerDetailEntity.ContentBean> value) {
        if (value != null) {
            Gson gson = new Gson();
            int iIndex = 0;
            for (XSWordsAnswerDetailEntity.ContentBean wordBean : value) {
                String json = gson.toJson(wordBean);
                XSSenAnswerDetailEntity.ContentBean sentenceBean = XSSenAnswerDetailEntity.ContentBean.objectFromData(json);
                //是否显示底部评分细则
                if (iIndex == 0) {
                    // Only the first row shows the scoring detail.
                    sentenceBean.setShowEvalDetail(true);
                } else {
                    sentenceBean.setShowEvalDetail(false);
                }
                SentenceJustEntity justEntity = SentenceJustEntity.instance(this, sentenceBean);
                beans.add(justEntity);
                iIndex++;
            }
        }
    }

    /**
     * 格式化data数据
     */
    private void formatToWordForChild(ArrayList<Object> beans, List<XSWordsAnswerDetailEntity.ContentBean> value) {
        if (value != null) {
            int iIndex = 0;
            for (XSWordsAnswerDetailEntity.ContentBean wordBean : value) {
                if (iIndex == 0) {
                    wordBean.setShowEvalDetail(true);
                } else {
                    wordBean.setShowEvalDetail(false);
                }
                WordsBeanEntity wordsBeanEntity = WordsBeanEntity.instance(this, wordBean);
                beans.add(wordsBeanEntity);
                iIndex++;
            }
        }
    }

    /**
     * The rows from this path go to showRolePlayDetails, unlike the practice role-play path.
     */
    private void rolePlayQuestionDetail(JobCacheEntity entity) {
        //角色扮演
        Map<String, Object> params = JobDetailSaveHelper.getParamsMap(entity.resultId);
        JobDetailSaveHelper.addParamsCategory(params, String.valueOf(entity.category));
        Api.instance().getTaskService().getCompleteRolePlayAnswerDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSRolePlayAnswerDetailEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSRolePlayAnswerDetailEntity> entity) {
                        ArrayList<Object> beans = formatToSentenceBeans(entity);
                        notifyShowRolePlayDatas(beans);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyShowLoadError();
                    }
                });
    }

    /***
     * 展示角色扮演
     */
    private void notifyShowRolePlayDatas(ArrayList<Object> beans) {
        if (isAttached()) {
            mUIOption.showRolePlayDetails(beans);
        }
    }

    /**
     * 包装成为角色扮演条目
     */
    private ArrayList<Object> formatToSentenceBeans(BaseEntity<XSRolePlayAnswerDetailEntity> entity) {
        ArrayList<Object> beans = new ArrayList<>();
        if (entity == null) {
            return beans;
        }
        XSRolePlayAnswerDetailEntity data = entity.data;
        if (data == null) {
            return beans;
        }
        List<XSRolePlayAnswerDetailEntity.ContentBean> content = data.getContent();
        if (content == null) {
            return beans;
        }
        int lessonIndex = 0;
        int sentenceIndex = 0;
        for (XSRolePlayAnswerDetailEntity.ContentBean contentBean : content) {
            List<XSRolePlayAnswerDetailEntity.ContentBean.SectionBean> section1 = contentBean.getSection();
            if (section1 == null) {
                continue;
            }
            for (XSRolePlayAnswerDetailEntity.ContentBean.SectionBean section : section1) {
                if (section == null) {
                    continue;
                }
                // The lesson row is added and the index advanced before the sentences are checked,
                // so a section without sentences still gets a numbered lesson row.
                SentenceLessonEntity lessonEntity = SentenceLessonEntity.instance(section, lessonIndex);
                beans.add(lessonEntity);
                lessonIndex++;

                List<XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean> sentence = section.getSentence();
                if (sentence == null) {
                    continue;
                }
                for (XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean sentenceBean : sentence) {
                    if (sentenceBean == null) {
                        beans.add(SentenceBeanEntity.instance(this, sentenceBean));
                        continue;
                    }
                    String astring = sentenceBean.getAstring();
                    if (TextUtils.isEmpty(astring)) {
                        astring = "";
                    }
                    // The sentence and each word below go through the same formatSpecialChar, so
                    // indexOf compares text normalized the same way.
                    String content1 = HelpUtils.formatSpecialChar(astring);
                    SpannableString spannableString = new SpannableString(content1);

                    List<XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean.WordsBean> words = sentenceBean.getWords();
                    if (words != null) {
                        // The word search starts at the offset that XSNumberFormatUtils.spaceCount
                        // returns for the sentence.
                        int startIndex = XSNumberFormatUtils.spaceCount(content1);
                        for (XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean.WordsBean wordsBean : words) {
                            int wordScore = wordsBean.getWordScore();
                            String word = wordsBean.getWord();
                            if (TextUtils.isEmpty(word)) {
                                continue;
                            }
                            word = HelpUtils.formatSpecialChar(word);
                            int colorResId;
                            // Score bands: above 85 is grade 3, 61 to 85 is grade 2, and 60 or
                            // below is grade 1. For example, 86 gives grade 3, 85 gives grade 2
                            // and 60 gives grade 1.
                            if (wordScore > 85) {
                                colorResId = R.color.ssound_color_answer_grade_3;
                            } else if (wordScore > 60) {
                                colorResId = R.color.ssound_color_answer_grade_2;
                            } else {
                                colorResId = R.color.ssound_color_answer_grade_1;
                            }
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(StringResFormatter.getColor(colorResId));
                            int foundIndex = content1.indexOf(word, startIndex);
                            if (foundIndex >= 0) {
                                startIndex = foundIndex;
                            }
                            int endIndex = word.length() + startIndex;
                            // setSpan throws IndexOutOfBoundsException past the text's end, so
                            // such words are skipped.
                            if (endIndex > spannableString.length()) {
                                continue;
                            }

                            spannableString.setSpan(colorSpan, startIndex, endIndex,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // 每选中一个单词以后，就将结束 index 作为下一个单词的起始 index
                            startIndex = endIndex;
                        }
                    }
                    // Parses quality as a JSON object and stores the colored text that HelpUtils
                    // builds from it on the bean. On a JSONException the evaluation flag is not
                    // set and sentenceIndex does not advance, but the row is still added below.
                    try {
                        String quality = sentenceBean.getQuality();
                        JSONObject json = new JSONObject(quality);
                        CharSequence word = HelpUtils.getTextWithColorByParagraph(json);
                        sentenceBean.setSpannableString(word);

                        if (sentenceIndex == 0) {
                            sentenceBean.setShowEvalDetail(true);
                        } else {
                            sentenceBean.setShowEvalDetail(false);
                        }
                        sentenceIndex++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    SentenceBeanEntity sentenceBeanEntity = SentenceBeanEntity.instance(this, sentenceBean);
                    beans.add(sentenceBeanEntity);

                }
            }
        }
        return beans;
    }

    /**
     * 普通题型的答案详情
     */
    private void normalQuestionDetail(JobCacheEntity entity) {
        Map<String, Object> params = JobDetailSaveHelper.getParamsMap(entity.resultId);
        JobDetailSaveHelper.addParamsCategory(params, String.valueOf(entity.category));
        Api.instance().getTaskService().getCompleteAnswerDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSAnswerDetailAllEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSAnswerDetailAllEntity> entity) {
                        if (entity.data != null) {
                            detailEntities = entity.data.getContent();
                            if (detailEntities != null) {
                                notifyShowDetailSingleChoose(detailEntities);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyShowLoadError();
                    }
                });
    }

    /**
     * Guarded like the other notify methods.
     */
    private void notifyShowDetailSingleChoose(List<XSAnswerDetailEntity> entities) {
        if (isAttached()) {
            mUIOption.showDetailSingleChoose(entities);
        }
    }

    /**
     * 播放原句
     */
    public void playOriginalSentence(SentenceBeanEntity answerDetailEntity,
                                     AudioStateCallback callback) {
        if (isPlaying) {
            return;
        }
        isPlaying = true;
        notifyUnScrollable();

        XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean data = answerDetailEntity.data;
        String soundEngUrl = data.getSound_eng_url();
        String audioPath = FileUtil.getAudioPath(soundEngUrl);
        // sound_eng_url is appended to the data host to form the download URL, while the local
        // cache path is derived from the unprefixed value.
        String url = BuildConfigs.getInstance().getDataHost() + soundEngUrl;
        playAudio(url, audioPath, "", callback);
    }

    /**
     * 播放主观题 开放性问题原音
     */
    public void playOriginalOpenQuestion(RecordEntity recordEntity,
                                         AudioStateCallback callback) {
        if (isPlaying) {
            return;
        }
        isPlaying = true;
        notifyUnScrollable();
        String mp3Url = recordEntity.mp3Url;
        String recordPath = FileUtil.getFileNameByUrl(mp3Url);
        // A file with the URL's name in the task record directory is preferred; otherwise the path
        // under the download directory is used, and playAudio downloads it if it is absent.
        if (FileUtil.isExisted(NativeConfigs.getTaskRecordPath() + recordPath)) {
            recordPath = NativeConfigs.getTaskRecordPath() + recordPath;
        } else {
            recordPath = mMusicDownloadPath + recordPath;
        }
        playAudio(mp3Url, recordPath, "", callback);
    }

    /**
     * 不让滚动
     */
    private void notifyUnScrollable() {
        if (isAttached()) {
            mUIOption.makeUnScrollable();
        }
    }

    /**
     * 让滚动
     */
    private void notifyCanScrollable() {
        if (isAttached()) {
            mUIOption.makeCanScrollable();
        }
    }

    /**
     * 播放自己语音
     */
    public void playMineSentence(SentenceBeanEntity answerDetailEntity,
                                 AudioStateCallback callback) {
        if (isPlaying) {
            return;
        }
        isPlaying = true;

        XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean data = answerDetailEntity.data;
        String sound = data.getSound();
        // A null sound is replaced by "" so endsWith below cannot throw, and playMineRecordAudio
        // then reports an error for it.
        if (TextUtils.isEmpty(sound)) {
            sound = "";
        }
        String tokenId = data.getToken_id();
        String audioPath = FileUtil.getRecordPath(tokenId);
        if (FileUtil.isExisted(audioPath)) {
            playWithLocalPath(audioPath, callback);
        } else {
            String audioLocalPath = FileUtil.getAudioPath(sound);
            if (!sound.endsWith(".mp3")) {
                audioLocalPath = audioLocalPath + ".mp3";
            }
            playMineRecordAudio(callback, sound, audioLocalPath);
        }
    }

    /**
     * 播放原句
     */
    public void playOriginalText(final XSTextArticleSentenceEntity answerDetailEntity,
                                 final AudioStateCallback callback) {
        if (isPlaying) {
            return;
        }
        isPlaying = true;
        notifyUnScrollable();
        //播放操作
        List<String> originalAudios = answerDetailEntity.originalAudios;
        ArrayList<String> localPaths = new ArrayList<>();
        ArrayList<String> urls = new ArrayList<>();
        // originalAudios is iterated without a null check.
        for (String soundEngUrl : originalAudios) {
            String audioLocalPath = FileUtil.getAudioPath(soundEngUrl);
            if (!FileUtil.isExisted(audioLocalPath)) {
                urls.add(soundEngUrl);
            } else {
                localPaths.add(audioLocalPath);
            }
        }
        if (!urls.isEmpty()) {
            //需要下载的
            notifyShowFileDownloading();
            ArrayList<FileDownloadEntity> entityArray = new ArrayList<>();
            for (String url : urls) {
                FileDownloadEntity downloadEntity = new FileDownloadEntity();
                downloadEntity.setFileDownloadInfo(TAG_INTERACTIVE_INFO_DOWN, url, mMusicDownloadPath);

                entityArray.add(downloadEntity);
            }

            DownLoadManagerNew.OnDownLoadCallback downLoadCallback = new DownLoadManagerNew.OnDownLoadCallback() {

                @Override
                public void downloadProgress(int downloadSize, int totalSize) {
                    //这里如果对下载过程敏感，请根据该接口，自行实现 eg:设置progressBar
                }

                @Override
                public void downloadFilesSuccess(FileDownloadEntity downLoadFile) {
                }

                @Override
                public void downloadFilesFailed(int code, String message, FileDownloadEntity downLoadFile) {
                    // This callback reports the error but leaves isPlaying set.
                    notifyShowFileDownloadError();

                    callback.audioPlayError();
                }

                @Override
                public void downloadCompleted(ArrayList<FileDownloadEntity> array) {
                    notifyShowFileDownloadSuccess();
                    //当所有的队列下载完成
                    isPlaying = false;
                    playOriginalText(answerDetailEntity, callback);
                }
            };
            // The callback is set before the task starts, so no completion can arrive unobserved.
            mDownLoadManager.setDownloadCallBack(downLoadCallback);
            mDownLoadManager.startDownloadTask(entityArray);
        } else {
            playWithLocalPaths(localPaths, callback);
        }
    }

    /**
     * 播放自己的主观题录音
     */
    public void playMineTextSentence(final XSTextArticleSentenceEntity answerDetailEntity,
                                     final AudioStateCallback callback) {
        if (isPlaying) {
            return;
        }
        isPlaying = true;
        String audioPath = FileUtil
                .getRecordPath(answerDetailEntity.myRecordAudioTokenId);
        playMineRecordAudio(callback, answerDetailEntity.myRecordAudio, audioPath);
    }

    /**
     * 播放自己录音
     *
     * @param callback         回调
     * @param myRecordAudio    网络地址
     * @param audioLocalSdPath 本地参数
     **/
    private void playMineRecordAudio(AudioStateCallback callback,
                                     String myRecordAudio,
                                     String audioLocalSdPath) {
        if (FileUtil.isExisted(audioLocalSdPath)) {
            playWithLocalPath(audioLocalSdPath, callback);
        } else {
            if (TextUtils.isEmpty(myRecordAudio)) {
                isPlaying = false;
                callback.audioPlayError();
                return;
            }
            String urlDes = myRecordAudio;
            boolean endsWith = urlDes.endsWith(".mp3");
            String audioLocalPath = FileUtil.getAudioPath(urlDes);
            if (!endsWith) {
                audioLocalPath = audioLocalPath + ".mp3";
            }
            String[] urls = urlDes.split("/");
            String s = urls[urls.length - 1];
            playAudio(myRecordAudio, audioLocalPath, s + (endsWith ? "" : ".mp3"), callback);
        }
    }


    /**
     * Plays a sentence's reference audio, using the same host prefixing as the other
     * reference-audio methods, and disables scrolling.
     */
    public void playOriginalJustSentence(final SentenceJustEntity answerDetailEntity,
                                         final AudioStateCallback callback) {
        if (isPlaying) {
            return;
        }
        isPlaying = true;
        notifyUnScrollable();
        //播放操作
        String soundEngUrl = answerDetailEntity.contentBean.getSound_eng_url();
        String audioPath = FileUtil.getAudioPath(soundEngUrl);
        String url = BuildConfigs.getInstance().getDataHost() + soundEngUrl;
        playAudio(url, audioPath, "", callback);
    }


    /**
     * A missing answer leaves quality null, and HelpUtils then derives the token id and the URL
     * from null. If no URL results and no local file exists, playMineRecordAudio reports the
     * error.
     */
    public void playMineJustSentence(final SentenceJustEntity answerDetailEntity,
                                     final AudioStateCallback callback) {
        if (isPlaying) {
            return;
        }
        isPlaying = true;
        XSSenAnswerDetailEntity.ContentBean.AnswerBean answer = answerDetailEntity.contentBean.getAnswer();
        String quality = null;
        if (answer != null) {
            quality = answer.getQuality();
        }
        String audioPath = FileUtil
                .getRecordPath(HelpUtils.getEvalTokenId(quality));
        playMineRecordAudio(callback, HelpUtils.getAudioUrl(quality), audioPath);
    }


    /**
     * Plays a word's reference audio. Unlike the sentence variants, it does not disable scrolling.
     */
    public void playOriginalWordAudio(WordsBeanEntity answerDetailEntity,
                                      AudioStateCallback callback) {
        if (isPlaying) {
            return;
        }
        isPlaying = true;
        //播放操作
        String soundEngUrl = answerDetailEntity.contentBean.getSound_eng_url();
        String audioPath = FileUtil.getAudioPath(soundEngUrl);
        String url = BuildConfigs.getInstance().getDataHost() + soundEngUrl;
        playAudio(url, audioPath, "", callback);
    }

    /**
     * Without an answer, this falls back to the word's reference URL with an empty eval id. If the
     * learner's file is absent, the reference URL is then downloaded without the data host prefix.
     */
    public void playMineWordAudio(WordsBeanEntity answerDetailEntity,
                                  AudioStateCallback callback) {
        if (isPlaying) {
            return;
        }
        isPlaying = true;
        XSWordsAnswerDetailEntity.ContentBean contentBean = answerDetailEntity.contentBean;
        //播放操作
        String soundEngUrl = contentBean.getSound_eng_url();
        XSWordsAnswerDetailEntity.ContentBean.AnswerBean userAnswer = contentBean.getAnswer();
        String evalId = "";
        if (userAnswer != null) {
            String quality = userAnswer.getQuality();
            evalId = HelpUtils.getEvalTokenId(quality);
            String audioUrl = HelpUtils.getAudioUrl(quality);
            soundEngUrl = audioUrl;
        }

        String audioPath = FileUtil.getRecordPath(evalId);
        playMineRecordAudio(callback, soundEngUrl, audioPath);
    }

    /**
     * Playback lock. Each play method sets it at entry. It is cleared by resetPlayState, by
     * playOriginalText before it runs again, and by playMineRecordAudio when there is nothing to
     * play.
     */
    private boolean isPlaying = false;

    /**
     * 暂停播放
     */
    public void pausePlayAudio() {
        // Pausing leaves the lock set, so another clip cannot start until resetPlayState runs.
        if (isPlaying) {
            ijkAudioPlayer.pausePlaying();
        }
    }

    /**
     * Releases the play lock and re-enables list scrolling.
     */
    public void resetPlayState() {
        isPlaying = false;
        notifyCanScrollable();
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Plays a dictated word's reference audio and disables scrolling until resetPlayState.
     */
    public void playOriginalDictationAudio(XSAnswerDictationEntity answerDetailEntity,
                                           final AudioStateCallback callback) {
        if (isPlaying) {
            return;
        }
        isPlaying = true;
        notifyUnScrollable();
        String soundEngUrl = answerDetailEntity.words.getSound_eng_url();
        String audioPath = FileUtil.getAudioPath(soundEngUrl);
        String url = BuildConfigs.getInstance().getDataHost() + soundEngUrl;
        playAudio(url, audioPath, "", callback);
    }

    /**
     * If the local file exists it plays at once. Otherwise it downloads and, on success, calls
     * itself again, which relies on the file now existing at localAudioUrl. An empty mp3Name lets
     * the manager name the file; a non-empty one forces the "mp3" extension and that name. A
     * failure shows the tip and reports through the callback, leaving isPlaying set.
     */
    private void playAudio(final String httpUrl,
                           final String localAudioUrl,
                           final String mp3Name,
                           final AudioStateCallback callback) {
        if (FileUtil.isExisted(localAudioUrl)) {
            //存在 play
            playWithLocalPath(localAudioUrl, callback);
        } else {
            //不存在 down && play
            notifyShowFileDownloading();
            final FileDownloadEntity downloadEntity = new FileDownloadEntity();
            if (TextUtils.isEmpty(mp3Name)) {
                downloadEntity.setFileDownloadInfo(TAG_INTERACTIVE_INFO_DOWN, httpUrl, mMusicDownloadPath);
            } else {
                downloadEntity.setFileDownloadInfo(TAG_INTERACTIVE_INFO_DOWN,
                        httpUrl,
                        mMusicDownloadPath, "mp3", mp3Name);
            }
            DownLoadManagerNew.OnDownLoadCallback downLoadCallback = new DownLoadManagerNew.OnDownLoadCallback() {

                @Override
                public void downloadProgress(int downloadSize, int totalSize) {
                    //这里如果对下载过程敏感，请根据该接口，自行实现 eg:设置progressBar
                }

                @Override
                public void downloadFilesSuccess(FileDownloadEntity downLoadFile) {
                    // The download-complete tip is shown before playback is retried through the
                    // same existence check.
                    notifyShowFileDownloadSuccess();

                    playAudio(httpUrl, localAudioUrl, mp3Name, callback);
                }

                @Override
                public void downloadCompleted(ArrayList<FileDownloadEntity> array) {
                }

                @Override
                public void downloadFilesFailed(int code, String message, FileDownloadEntity downLoadFile) {
                    notifyShowFileDownloadError();
                    callback.audioPlayError();
                }
            };

            mDownLoadManager.setDownloadCallBack(downLoadCallback);
            mDownLoadManager.startDownloadTask(downloadEntity);
        }
    }

    /**
     * The callback must be registered before playing so it receives this clip's state changes.
     */
    private void playWithLocalPath(String localPath, AudioStateCallback callback) {
        ijkAudioPlayer.regist(callback);
        ijkAudioPlayer.onPlay(true, localPath);
    }

    /**
     * Same as playWithLocalPath but hands the player an ordered list of files.
     */
    private void playWithLocalPaths(ArrayList<String> localPath, AudioStateCallback callback) {
        ijkAudioPlayer.regist(callback);
        ijkAudioPlayer.onPlayList(true, localPath);
    }

    /**
     * Shown when a download fails.
     */
    private void notifyShowFileDownloadError() {
        if (isAttached()) {
            mUIOption.showFileLoadErrorTips();
        }
    }

    /**
     * Shown after a single download or a whole queue completes.
     */
    private void notifyShowFileDownloadSuccess() {
        if (isAttached()) {
            mUIOption.showFileLoadSuccessTips();
        }
    }

    /**
     * Shown before any download starts.
     */
    private void notifyShowFileDownloading() {
        if (isAttached()) {
            mUIOption.showFileLoadDialog();
        }
    }

    /**
     * Stops playback, detaches the player callback, and clears the download callback so later
     * download events do not reach this presenter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ijkAudioPlayer.pausePlaying();
        ijkAudioPlayer.unregist();
        mDownLoadManager.setDownloadCallBack(null);
    }
}
