/*
 * Loads a composition assignment's detail for display, keeps the ids needed to open the next
 * screen, and checks the correction limit before a picture is taken. getCompositionWorkDetailData
 * walks the nested content arrays and builds one display entity per item. After a successful load
 * it stores the content id and composition id of the type-3 item. getJumpData packs these ids with
 * the intent values, so its ids stay null until a load has found such an item.
 */
package com.galnerex.composition.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectNumbersEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;
import com.galnerex.composition.entity.CompositionWorkDetailEntity;
import com.galnerex.composition.ui.CompositionWorkDetailUIOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CompositionWorkDetailPresenter extends XSCommonPresenter<CompositionWorkDetailUIOption> {

    private String title;
    private String resultId;
    private String category;
    private String contentId;
    private String compositionId;

    /**
     * Reads the result id, title and category from the intent extras. Missing extras stay null.
     */
    public CompositionWorkDetailPresenter(Intent intent) {
        resultId = intent.getStringExtra("composition_work_detail.result_id");
        title = intent.getStringExtra("composition_work_detail.title");
        category = intent.getStringExtra("composition_work_detail.category");
    }

    public void getCompositionWorkDetailData() {
        showLoadingDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("category", category);
        paramsMap.put("result_id", resultId);
        Api.instance().getTaskService().getJobDetailInfo(paramsMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                            JSONArray contentArray = dataJsonObject.getJSONArray("content");
                            List<CompositionWorkDetailEntity> entities = new ArrayList<>();
                            // Starting from the stored ids keeps the old ones when the response
                            // has no type-3 item. The new ids are written back only after the
                            // whole response has parsed.
                            String newContentId = contentId;
                            String newCompositionId = compositionId;
                            String PIC_URL = "";
                            String QNAME_INFO = "";
                            for (int i = 0; i < contentArray.length(); i++) {
                                JSONArray tempJsonArray = contentArray.getJSONArray(i);
                                for (int j = 0; j < tempJsonArray.length(); j++) {
                                    JSONArray itemArray = tempJsonArray.getJSONArray(j);
                                    for (int k = 0; k < itemArray.length(); k++) {
                                        JSONObject itemObject = itemArray.getJSONObject(k);
                                        if (itemObject.has("stitle_type")) {
                                            int type = itemObject.getInt("stitle_type");
                                            if (type == 3) {
                                                newContentId = itemObject.getString("id");
                                                newCompositionId = itemObject.getString("composition_id");
                                            }
                                        }
                                        // PIC_URL and QNAME_INFO are not reset for each item, so
                                        // an item without pic or qname reuses the last value seen.
                                        // For example, items {qname:"A",pic:"p"} then
                                        // {stitle_type:3} give two entities, both holding "A" and
                                        // "p".
                                        if (itemObject.has("pic")) {
                                            PIC_URL = itemObject.getString("pic");
                                        }
                                        if (itemObject.has("qname")) {
                                            QNAME_INFO = itemObject.getString("qname");
                                        }
                                        TextUtils.isEmpty(QNAME_INFO);
                                        // One entity is added for every item object, whatever keys
                                        // it has.
                                        entities.add(CompositionWorkDetailEntity.create(QNAME_INFO, PIC_URL));
                                    }
                                }
                            }
                            contentId = newContentId;
                            compositionId = newCompositionId;
                            showCompositionDetail(entities);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure goes to the observer's default error handling and
                            // leaves the stored ids unchanged. The dialog is still closed below.
                            super.onError(e);
                        }
                        closeLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        closeLoadingDialog();
                    }
                });
    }

    /**
     * Uses the limit defined in XSCompositionCorrectPresenter. Fewer than 5 corrections in
     * progress calls prepareTakePic; 5 or more shows the limit message. Errors go to XSObserver's
     * default handling.
     */
    public void getCorrectNum() {
        Api.instance().getCompositionService().getCorrectNumber().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<BaseEntity<XSCorrectNumbersEntity>>() {

            @Override
            public void onNext(BaseEntity<XSCorrectNumbersEntity> entity) {
                if (entity.data.correctingNumbers < XSCompositionCorrectPresenter.CURRENT_LIMIT_NUMBER) {
                    prepareTakePic();
                } else {
                    showLimitMsg();
                }
            }
        });
    }

    private void prepareTakePic() {
        if (isAttached()) {
            mUIOption.prepareTakePic();
        }
    }

    private void showLimitMsg() {
        if (isAttached()) {
            mUIOption.showLimitMsg();
        }
    }

    private void showLoadingDialog() {
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
    }

    private void closeLoadingDialog() {
        if (isAttached()) {
            mUIOption.closeLoadingDialog();
        }
    }

    private void showCompositionDetail(List<CompositionWorkDetailEntity> entities) {
        if (isAttached()) {
            mUIOption.showCompositionDetail(entities);
        }
    }

    /**
     * contentId and compositionId come from the last successful load and are null before one.
     */
    public CompositionWorkDataEntity getJumpData() {
        return CompositionWorkDataEntity.createEntity(resultId, title, category, contentId, compositionId);
    }
}
