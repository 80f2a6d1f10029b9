/*
 * Loads the filtered album list for one tab of the mock-exam page. The tab is listening or not,
 * fixed when the presenter is constructed. getAlbumList starts from the shared filter parameters
 * and adds the token, page 1, the VIP flag and the listening flag. It then runs getFilterList on
 * IO and delivers on the main thread. isHear picks both the request flag and the response list
 * that is shown. A dialog is shown before the request and dismissed on success and on error, and
 * every view call is skipped when isAttached() is false.
 */
package com.ixnevel.mockexam.ui.mockexam.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumItemEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.MockExamItemPagerEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.mockexam.ui.mockexam.filter.FilterConditionCache;
import com.ixnevel.mockexam.ui.mockexam.ui.MockChildUIOption;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Description: 模考子页面
 */
public class MockChildPresenter extends XSCommonPresenter<MockChildUIOption> {

    public static final int ID_SPRINT = 161;

    /**
     * 是否听力
     */
    private boolean isHear;

    /**
     * isHear is set once here and decides both the type_speak_listen parameter and which list of
     * the response is displayed.
     */
    public MockChildPresenter(boolean isHear) {
        this.isHear = isHear;
    }

    public void getAlbumList() {
        showDialog();
        // The puts below write into whatever map getFilterParams returns, overwriting any entries
        // with the same keys.
        Map<String, String> map = FilterConditionCache.getSingleInstance().getFilterParams();
        map.put("access-token", BuildConfigs.getInstance().getAccessToken());
        // Only the first page is ever requested; this presenter keeps no paging state.
        map.put("page", String.valueOf(1));
        // Sent as "1" when BuildConfigs reports a mock-exam VIP, otherwise "0"; the listening flag
        // below is encoded the same way.
        map.put("is_vip", BuildConfigs.getInstance().isMockExamVip() ? "1" : "0");
        map.put("type_speak_listen", isHear ? "1" : "0");
        Api.instance().getMockExamService().getFilterList(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<MockExamItemPagerEntity>>() {
                    @Override
                    public void onNext(BaseEntity<MockExamItemPagerEntity> entity) {
                        MockExamItemPagerEntity mockExamItemPagerEntity = entity.data;
                        List<FreeAlbumItemEntity> mList;
                        // isHear true shows freeAlbums, false shows freeAlbumsListen, so the list
                        // read matches the flag sent in the request.
                        if (isHear) {
                            // 听
                            mList = mockExamItemPagerEntity.freeAlbums;
                        } else {
                            // 说
                            mList = mockExamItemPagerEntity.freeAlbumsListen;
                        }
                        // A missing list becomes an empty one so showAlbumData always receives a
                        // non-null list.
                        if (mList == null) {
                            mList = new ArrayList<FreeAlbumItemEntity>();
                        }
                        showAlbumData(mList);
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer handles the error first, then the dialog opened by
                        // showDialog is closed.
                        super.onError(e);
                        dismissDialog();
                    }
                });
    }

    private void showDialog() {
        if (isAttached()) {
            mUIOption.showDialog();
        }
    }

    private void dismissDialog() {
        if (isAttached()) {
            mUIOption.dismissDialog();
        }
    }

    private void showToast(String message) {
        if (isAttached()) {
            mUIOption.showToast(message);
        }
    }

    private void showAlbumData(List<FreeAlbumItemEntity> list) {
        if (isAttached()) {
            mUIOption.showAlbumData(list);
        }
    }
}
