/*
 * Loads a finished composition's score detail and drives the correction list, the error cards and
 * the redo request for its view. getCompositionScoreDetail fetches the result and pulls the
 * picture, question, model answer, score and quality out of nested content arrays. It then builds
 * the shared results list, which operationCardClick, clickErrorItem and the restore methods later
 * change in place before asking the view to refresh. currentIndex holds the selected list position
 * between clicks, and each view call goes through a wrapper that drops it when no view is
 * attached.
 */
package com.galnerex.composition.presenter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectInfoEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.WorkSubmitHelper;
import com.galnerex.composition.entity.CorrectResultEntity;
import com.galnerex.composition.spot.CompositionErrorPreHelper;
import com.galnerex.composition.ui.CompositionScoreDetailUIOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ListUtils;
import io.reactivex.schedulers.Schedulers;

public class CompositionScoreDetailPresenter extends XSCommonPresenter<CompositionScoreDetailUIOption> {

    private int redo;
    private List<CorrectResultEntity> results;
    private String resultId;
    private String category;
    private String title;

    private String memo;

    /**
     * Values come from the data URI's query parameters when the intent has one, and otherwise from
     * the intent extras. Either source may leave them null.
     */
    public CompositionScoreDetailPresenter(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            resultId = uri.getQueryParameter("resultId");
            category = uri.getQueryParameter("category");
            title = uri.getQueryParameter("workName");
        } else {
            resultId = intent.getStringExtra("composition_work_score_detail.result_id");
            category = intent.getStringExtra("composition_work_scoredetail.category");
            title = intent.getStringExtra("composition_work_scoredetail.title");
        }
    }

    public void getCompositionScoreDetail() {
        showLoadingDialog();
        // resultId and category from construction are the only request inputs.
        Map<String, Object> paramsMap = WorkSubmitHelper.getParamsMap(resultId,category);
        Api.instance().getTaskService().getCompleteCompositionDetail(paramsMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                            // redo_state defaults to 0 when absent. It and memo are passed
                            // unchanged to the view.
                            redo = dataJsonObject.optInt("redo_state",0);
                            memo = dataJsonObject.optString("memo");
                            JSONArray contentArray = dataJsonObject.getJSONArray("content");
                            String quality = "";
                            String PIC_URL = "";
                            String QNAME_INFO = "";
                            String ANSWER = "";//参考范文
                            String COMPOSITION_SCORE = "";
                            // content is three levels of arrays holding item objects. Every item
                            // is checked for each key, and a later non-empty value overwrites an
                            // earlier one, so the last match wins.
                            for (int i = 0; i < contentArray.length(); i++) {
                                JSONArray tempJsonArray = contentArray.getJSONArray(i);
                                for (int j = 0; j < tempJsonArray.length(); j++) {
                                    JSONArray itemArray = tempJsonArray.getJSONArray(j);
                                    for (int k = 0; k < itemArray.length(); k++) {
                                        JSONObject itemObject = itemArray.getJSONObject(k);
                                        if (itemObject.has("stitle_type")) {
                                            int type = itemObject.getInt("stitle_type");
                                            // Only type-3 items are read for the answer object,
                                            // which holds the score and the quality string that
                                            // showCompositionListData later parses as JSON.
                                            if (type == 3) {
                                                if (itemObject.has("answer")) {
                                                    JSONObject answerObject = itemObject.getJSONObject("answer");
                                                    quality = answerObject.getString("quality");
                                                    COMPOSITION_SCORE = answerObject.getString("score");
                                                }
                                            }
                                        }
                                        if (itemObject.has("pic")) {
                                            String picStr = itemObject.getString("pic");
                                            if (!TextUtils.isEmpty(picStr)) {
                                                PIC_URL = picStr;
                                            }
                                        }
                                        if (itemObject.has("qname")) {
                                            String qName = itemObject.getString("qname");
                                            if (!TextUtils.isEmpty(qName)) {
                                                QNAME_INFO = qName;
                                            }
                                        }
                                        if (itemObject.has("explained")) {
                                            String answerText = itemObject.getString("explained");
                                            if (!TextUtils.isEmpty(answerText)) {
                                                ANSWER = answerText;
                                            }
                                        }
                                    }
                                }
                            }
                            // Order matters here: showCompositionListData sets results, which
                            // showErrorByCard then reads. A JSONException anywhere, including from
                            // an empty quality string, skips the remaining steps, but the dialog
                            // is still dismissed below.
                            showCompositionDetail(PIC_URL, QNAME_INFO, ANSWER,COMPOSITION_SCORE,memo,title,redo);
                            showCompositionListData(quality);
                            showErrorByCard();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Parses the quality string. If composResponse is missing, a JSONException goes back to the
     * caller. Without a correctInfo array nothing is built, and results keeps its earlier value.
     */
    private void showCompositionListData(String s) throws JSONException {
        JSONObject jsonObject = new JSONObject(s);
        String composResponseStr = jsonObject.getJSONObject("composResponse").toString();
        if (jsonObject.has("correctInfo")) {
            String correctInfoStr = jsonObject.getJSONArray("correctInfo").toString();
            if (!TextUtils.isEmpty(correctInfoStr)) {
                List<XSCorrectInfoEntity> xsCorrectInfoEntities = new Gson().fromJson(correctInfoStr,
                        new TypeToken<List<XSCorrectInfoEntity>>() {
                        }.getType());
                CompositionErrorPreHelper helper = new CompositionErrorPreHelper();
                // The helper turns the composition response into the list entries. Server
                // correction info is merged into them only when it holds at least one entry.
                this.results = helper.getResults(composResponseStr, true);
                if (ListUtils.isNotEmpty(xsCorrectInfoEntities)) {
                    helper.mergeData(results, xsCorrectInfoEntities);
                }
                if (isAttached()) {
                    mUIOption.showCompositionListData(results);
                }
            }
        }
    }

    /**
     * Passes the view only the entries flagged isError, in list order. Nothing is sent when
     * results is null or empty.
     */
    private void showErrorByCard() {
        if (ListUtils.isNotEmpty(results)) {
            List<CorrectResultEntity> cards = new ArrayList<>();
            for(CorrectResultEntity resultEntity : results){
                if(resultEntity.isError){
                    cards.add(resultEntity);
                }
            }
            showErrorByCard(cards);
        }
    }

    /**
     * For an error entry, accepting gives it the selected-correct type and the corrected text;
     * refusing gives it the selected-refuse type and the original error text. Non-error entries
     * stay as they are, but the list is refreshed whenever the index is valid.
     */
    public void operationCardClick(boolean isRight, int position) {
        if (ListUtils.isValidIndex(results, position)) {
            CorrectResultEntity item = results.get(position);
            if(item.isError){
                item.viewType = isRight ? CorrectResultEntity.TYPE.CORRECT_SELECT : CorrectResultEntity.TYPE.REFUSE_SELECT;
                item.content = isRight ? item.correct : item.error;
            }
            notifyListData();
        }
    }

    /**
     * Reads results directly, so it needs a successful load first.
     */
    public int getTotalSize() {
        return results.size();
    }


    public String getTitle() {
        return title;
    }

    private boolean isRedo() {
        return redo == 1;
    }

    // 记录当前的操作
    private int currentIndex = -1;

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * -1 means no entry is selected, so the next click on any position counts as a change.
     */
    public void resetCurrentIndex() {
        this.currentIndex = -1;
    }

    /**
     * 恢复非选中状态
     */
    public void restoreNoSelectStatusWithNotify() {
        restoreNoSelectStatus();
        notifyListData();
    }

    /**
     * Clicking the position that is already selected does nothing. Otherwise the old selection is
     * cleared, the new one is selected, the list is refreshed, and the card is shown and moved to
     * this entry. currentIndex is updated last because the clearing step reads its old value.
     */
    public void clickErrorItem(CorrectResultEntity correctResultEntity, int position) {
        if (currentIndex != position) {
            restoreNoSelectStatus();
            restoreNoSelectStatus(position);
            notifyListData();
            showCard();
            autoUpCard(correctResultEntity);
            currentIndex = position;
        }
    }


    /**
     * 恢复非选中状态
     */
    private void restoreNoSelectStatus() {
        // Acts on the entry at currentIndex; -1 or an index out of range does nothing. Each SELECT
        // type maps to its NO_SELECT counterpart, and other types stay as they are.
        if (ListUtils.isValidIndex(results, currentIndex)) {
            CorrectResultEntity correctResultEntity = results.get(currentIndex);
            switch (correctResultEntity.viewType) {
                case CORRECT_SELECT:
                    correctResultEntity.viewType = CorrectResultEntity.TYPE.CORRECT_NO_SELECT;
                    break;
                case ERROR_SELECT:
                    correctResultEntity.viewType = CorrectResultEntity.TYPE.ERROR_NO_SELECT;
                    break;
                case REFUSE_SELECT:
                    correctResultEntity.viewType = CorrectResultEntity.TYPE.REFUSE_NO_SELECT;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 恢复选中状态
     */
    private void restoreNoSelectStatus(int position) {
        // The reverse mapping for the given position: each NO_SELECT type becomes its SELECT
        // counterpart.
        if (ListUtils.isValidIndex(results, position)) {
            CorrectResultEntity correctResultEntity = results.get(position);
            switch (correctResultEntity.viewType) {
                case CORRECT_NO_SELECT:
                    correctResultEntity.viewType = CorrectResultEntity.TYPE.CORRECT_SELECT;
                    break;
                case ERROR_NO_SELECT:
                    correctResultEntity.viewType = CorrectResultEntity.TYPE.ERROR_SELECT;
                    break;
                case REFUSE_NO_SELECT:
                    correctResultEntity.viewType = CorrectResultEntity.TYPE.REFUSE_SELECT;
                    break;
                default:
                    break;
            }
        }

    }

    public void performRedoTask() {
        showLoadingDialog();
        // The redo request sends only the result id.
        HashMap<String, Object> paramMaps = new HashMap<>();
        paramMaps.put("result_id",resultId);
        Api.instance().getTaskService().requestRedoCategoryTask(paramMaps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSRedoEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSRedoEntity> baseEntity) {
                        // The redo data goes to the view together with the category read at
                        // construction.
                        notifyRedoSuccess(baseEntity.data);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Server code 3001 shows the work-deleted dialog. All other errors reach
                        // the default handler.
                        dismissLoadingDialog();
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


    private void showWorkDeleteDialog() {
        if (isAttached()) {
            mUIOption.showWorkDeleteDialog();
        }
    }

    private void notifyRedoSuccess(XSRedoEntity data) {
        if (isAttached()) {
            mUIOption.showRedoSuccess(data, category);
        }
    }

    /**
     * Like the other private helpers here, this passes the call to the view only while one is
     * attached, so responses that arrive after detach are dropped.
     */
    private void showLoadingDialog() {
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
    }

    private void dismissLoadingDialog() {
        if (isAttached()) {
            mUIOption.dismissLoadingDialog();
        }
    }

    private void showCompositionDetail(String PIC_URL, String QNAME_INFO, String ANSWER,String COMPOSITION_SCORE, String memo, String title, int redo) {
        if (isAttached()) {
            mUIOption.showCompositionDetail(PIC_URL, QNAME_INFO, ANSWER,COMPOSITION_SCORE, memo, title,redo);
        }
    }

    private void notifyListData() {
        if (isAttached()) {
            mUIOption.notifyListData();
        }
    }

    private void showCard(){
        if(isAttached()){
            mUIOption.showCard();
        }
    }

    private void autoUpCard(CorrectResultEntity entity){
        if(isAttached()){
            mUIOption.autoUpCard(entity);
        }
    }

    private void showErrorByCard(List<CorrectResultEntity> results) {
        if (isAttached()) {
            mUIOption.showErrorByCard(results);
        }
    }
}
