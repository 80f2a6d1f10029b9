/*
 * Builds a fixed query map for a video list request with the access token, period 0, type "-7",
 * page 1 and 20 items. It creates a raw Response observer and an XSObserver with empty callbacks,
 * then shows a centered toast reading "abc".
 */
package com.ixnevel.dubbing.ui.presenter;

import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

import okhttp3.ResponseBody;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class TestPresenter {

    /**
     * Returns a new object on each call, because the class keeps no state.
     */
    public static TestPresenter instance() {
        return new TestPresenter();
    }

    public void getInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", BuildConfigs.getInstance().getAccessToken());
        // The map is String to String, so numeric values such as page and count are passed as
        // strings.
        map.put("period", "0");
        map.put("type", "-7");
        map.put("page", "1");
        map.put("num", "20");

        new Observer<Response<ResponseBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<ResponseBody> value) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };

        XSObserver<BaseEntity<DubbingVideoListData>> observable = new XSObserver<BaseEntity<DubbingVideoListData>>() {
            @Override
            public void onNext(BaseEntity<DubbingVideoListData> value) {
            }
        };
        ToastUtils.showCenterToast("abc");
    }
}
