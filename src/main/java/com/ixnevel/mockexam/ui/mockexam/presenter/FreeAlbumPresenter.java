/*
 * Fetches one album by id from the mock-exam service and hands its name and paper list to the
 * attached view. getAlbumList builds the request parameters and runs the call on the IO scheduler.
 * It unwraps the BaseEntity to its data field and delivers the result on the main thread. Success
 * and error both end by dismissing the dialog. Each view call goes through a guard that skips it
 * when isAttached() is false, so a response that arrives after the view has detached is dropped.
 */
package com.ixnevel.mockexam.ui.mockexam.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.mockexam.ui.mockexam.ui.FreeAlbumUIOption;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Description: 专辑列表
 */
public class FreeAlbumPresenter extends XSCommonPresenter<FreeAlbumUIOption> {

    public void getAlbumList(String alid) {
        Map<String, String> _params = new HashMap<String, String>();
        _params.put("aid", alid);
        // no_cache is sent as "1" on every request from this method.
        _params.put("no_cache", "1");
        Api.instance()
                .getMockExamService()
                .album(_params)
                .map(new Function<BaseEntity<FreeAlbumEntity>, FreeAlbumEntity>() {
                    @Override
                    public FreeAlbumEntity apply(BaseEntity<FreeAlbumEntity> entity) throws Exception {
                        return entity.data;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<FreeAlbumEntity>() {
                    @Override
                    public void onNext(FreeAlbumEntity entity) {
                        String albumName = entity.albumDetail.name;
                        List<FreeAlbumEntity.AlbumPaperBean> albumPaper = entity.albumPaper;
                        showData(albumName, albumPaper);
                        // The data is shown first and the dialog closed after; both calls are
                        // skipped independently if the view is gone.
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs first, then the dialog is closed
                        // so it does not stay open after a failure.
                        super.onError(e);
                        dismissDialog();
                    }
                });
    }

    private void showData(String albumName, List<FreeAlbumEntity.AlbumPaperBean> beanList) {
        if (isAttached()) {
            mUIOption.showData(albumName, beanList);
        }
    }

    private void dismissDialog() {
        if (isAttached()) {
            mUIOption.dismissDialog();
        }
    }
}
