/*
 * Asks the server how many compositions are being corrected, then either starts the picture flow
 * or shows the limit message. Each call reaches the view only while one is attached.
 */
package com.galnerex.composition.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectNumbersEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.composition.ui.XSCompositionCorrectUIOption;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class XSCompositionCorrectPresenter extends XSCommonPresenter<XSCompositionCorrectUIOption> {

    /**
     * A count below this value allows a new picture. The work detail presenter compares against it
     * as well.
     */
    public static final int CURRENT_LIMIT_NUMBER = 5;

    public void getCorrectNum() {
        Api.instance().getCompositionService().getCorrectNumber().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<BaseEntity<XSCorrectNumbersEntity>>() {

            @Override
            public void onNext(BaseEntity<XSCorrectNumbersEntity> entity) {
                // With 4 in progress, prepareTakePic runs; with 5 or more, the limit message
                // appears. Errors go to XSObserver's default handling.
                if (entity.data.correctingNumbers < CURRENT_LIMIT_NUMBER) {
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
}
