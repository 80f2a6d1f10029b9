/*
 * Pages through the practice record list. requestListData either restarts at page 1 or asks for
 * the next page, and the page and hasNextPage fields carry that state between calls. A successful
 * response sets hasNextPage from the page size and hands the items to the view with the refresh
 * flag. complete is sent after every outcome, including when no request is made, so the view is
 * told each time a load ends.
 */
package com.galnerex.practive.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.practive.ui.view.PracticeRecordUIOption;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class PracticeRecordPresenter extends XSCommonPresenter<PracticeRecordUIOption> {

    /**
     * The 1-based page most recently requested.
     */
    private int page = 1;
    /**
     * Stays true until a response returns fewer than 20 items; a refresh ignores it.
     */
    private boolean hasNextPage = true;

    public void requestListData(final boolean isRefresh) {
        //判断是不是刷新，如果不是刷新需要判断是否还有下一页
        if (!isRefresh && !hasNextPage) {
            complete();
            return;
        }
        // After pages 1 and 2 have loaded, a load-more asks for page 3, while a refresh resets to
        // page 1.
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        Api.instance().getPracticeService().getPracticeRecordList(String.valueOf(page), "1")
                .map(new Function<BaseEntity<PracticeRecordEntity>, PracticeRecordEntity>() {
                    @Override
                    public PracticeRecordEntity apply(BaseEntity<PracticeRecordEntity> entity) throws Exception {
                        return entity.data;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<PracticeRecordEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PracticeRecordEntity recordEntity) {
                        int total = recordEntity.total;
                        List<PracticeRecordEntity.PracticeRecordItemBean> data = recordEntity.data;
                        //返回数量小于20就说明没有下一页了
                        if (data.size() < 20) {
                            hasNextPage = false;
                        } else {
                            hasNextPage = true;
                        }
                        // The items go to the view before complete, together with isRefresh.
                        notifyRecordList(data, isRefresh);
                        complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (!isRefresh) {
                            // The failed page is requested again on the next load-more.
                            page--;
                        }
                        // With page 3 failing, page falls back to 2, so the next load-more asks
                        // for 3 again; complete is sent before the error is shown.
                        complete();
                        notifyLoadDataError();
                    }
                });
    }


    private void notifyLoadDataError() {
        if (isAttached()) {
            mUIOption.showLoadDataError();
        }
    }


    /**
     * Each view helper here does nothing when no view is attached.
     */
    private void complete() {
        if (isAttached()) {
            mUIOption.complete();
        }
    }

    private void notifyRecordList(List<PracticeRecordEntity.PracticeRecordItemBean> data, boolean isRefresh) {
        if (isAttached()) {
            mUIOption.notifyRecordList(isRefresh, data);
        }
    }
}
