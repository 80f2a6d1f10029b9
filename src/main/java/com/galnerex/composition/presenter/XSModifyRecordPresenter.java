/*
 * Loads an essay's correction history from the composition service and turns each record's
 * body_text JSON into a typed result object before handing the list to the UI. A loading dialog is
 * shown when the request starts and dismissed on both success and error. Parsing runs in onNext on
 * the main thread.
 */
package com.galnerex.composition.presenter;

import com.google.gson.Gson;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.composition.ui.XSModifyRecordUIOption;

import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.ListUtils;

public class XSModifyRecordPresenter extends XSCommonPresenter<XSModifyRecordUIOption> {


    /**
     * Requests the records for essay cId on an IO thread and observes the response on the main
     * thread.
     */
    public void getModifyRecordList(String cId) {
        showLoadingDialog();
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("c_id", cId);
        Api.instance()
                .getCompositionService()
                .getModifyRecord(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSCorrectRecordEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSCorrectRecordEntity> mXSCorrectRecordEntityBaseEntity) {
                        Gson gson = new Gson();
                        List<XSCorrectRecordEntity.CorrentRecord> edit_record = mXSCorrectRecordEntityBaseEntity.data.edit_record;
                        // The list is shown only when it has items; an empty or null list only
                        // dismisses the dialog.
                        if (ListUtils.isNotEmpty(edit_record)) {
                            for (XSCorrectRecordEntity.CorrentRecord record : edit_record) {
                                // Each record's body_text is parsed with Gson into
                                // correctResultEntity so the UI can read the corrections as fields
                                // instead of raw JSON.
                                record.correctResultEntity = gson.fromJson(record.body_text, XSCorrectRecordEntity.CorrentRecord.CorrectResultEntity.class);
                            }
                            showRecordList(edit_record);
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

    private void showRecordList(List<XSCorrectRecordEntity.CorrentRecord> correctRecord) {
        if (isAttached()) {
            mUIOption.showRecordList(correctRecord);
        }
    }

    /**
     * Unlike showRecordList, these two dialog helpers call mUIOption directly without an
     * isAttached check.
     */
    private void showLoadingDialog() {
        mUIOption.showLoadingDialog();
    }

    private void dismissLoadingDialog() {
        mUIOption.dismissLoadingDialog();
    }

}
