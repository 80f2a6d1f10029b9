/*
 * Loads the finished-work list page by page and polls the score state of entries that are still
 * waiting to be scored. getWorkRecordList fetches a page, puts each completed but unscored entry
 * into mWaitScoreMap keyed by its id, and then calls handleScoreStatus to start a Timer that fires
 * once a minute. Each tick sends every waiting id to the score-state service, writes the returned
 * score fields into the matching beans, refreshes those rows in the view and drops entries whose
 * status has left "0". The timer cancels itself once the map is empty or the view is detached, and
 * every view callback checks isAttached first.
 */
package com.galnerex.task.ui.presenter;

import android.text.TextUtils;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.core.network.service.task.entity.XSTaskPaperStateEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.task.ui.view.XSWorkRecordUIOption;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class XSWorkRecordPresenter extends XSCommonPresenter<XSWorkRecordUIOption> {
    /**
     * Handle of the polling timer started by handleScoreStatus.
     */
    private Timer mScoreStatusTimeTask;
    /**
     * True while a polling timer exists; read and written only inside the synchronized
     * handleScoreStatus and closeTimer, so at most one timer is started.
     */
    private boolean timerRunning;
    /**
     * One-based number of the page last requested.
     */
    private int page = 1;
    private int DEFAULT_PAGE_SIZE = 20;
    private boolean hasNextPage = true;
    /**
     * 评测结果需要刷新的result_id
     */
    private Map<String, XSFinishWorkList.DataBean> mWaitScoreMap = Collections.synchronizedMap(new HashMap<String, XSFinishWorkList.DataBean>());


    /**
     * A refresh resets to page 1, while a load-more advances the page only while hasNextPage
     * holds. For example, after a full page 3, load-more asks for page 4; if that returns fewer
     * rows than pageSize, the next load-more sends no request and just ends the loading state.
     */
    public void getWorkRecordList(boolean isRefresh) {
        if (isRefresh || hasNextPage) {
            if (isRefresh) {
                page = 1;
            } else {
                page++;
            }
        } else {
            notifyLoadDataComplete();
            return;
        }
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("access-token", BuildConfigs.getInstance().getAccessToken());
        requestMap.put("page", String.valueOf(page));
        Api.instance().getTaskService().
                getFinishWorkList(requestMap).
                filter(entity -> entity != null && entity.data != null).
                map(entity -> entity.data).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new XSObserver<XSFinishWorkList>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(XSFinishWorkList value) {
                        if (value == null || value.data == null) {
                            return;
                        }
                        // Only a full page suggests more data: 20 rows with pageSize 20 keeps
                        // paging on, and 7 rows stops it.
                        hasNextPage = value.data.size() == value.pageSize;
                        for (XSFinishWorkList.DataBean bean : value.data) {
                            int completed = XSNumberFormatUtils.stringFormatInt(bean.completed);
                            int score = XSNumberFormatUtils.stringFormatInt(bean.scoreStatus);
                            // A non-zero completed value with a zero scoreStatus marks an entry
                            // still waiting for its score; entries whose pagerId is "0" are left
                            // out of polling.
                            if (completed != 0 && score == 0 && !TextUtils.equals(bean.pagerId,"0")) {
                                mWaitScoreMap.put(bean.id, bean);
                            }
                        }
                        // The polling timer starts before the list reaches the view.
                        handleScoreStatus();
                        notifyShowLoadDatas(value);
                        notifyLoadDataComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed load-more rolls the page back, so the next attempt asks for the
                        // same page again.
                        if (!isRefresh) {
                            page--;
                        }
                        notifyLoadDataComplete();
                        notifyLoadDataError();
                    }
                });
    }

    private void notifyLoadDataComplete() {
        if (isAttached()) {
            mUIOption.complete();
        }
    }

    private void notifyShowLoadDatas(XSFinishWorkList value) {
        if (isAttached()) {
            mUIOption.notifyListData(value);
        }
    }

    /**
     * The task runs on the Timer's own thread and stops its timer when nothing is waiting or the
     * view has gone.
     */
    private Timer createTimeTask() {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                LogUtils.error("start   " + mWaitScoreMap.toString());
                if (isAttached()) {
                    if (mWaitScoreMap.isEmpty()) {
                        closeTimer(timer);
                    } else {
                        LogUtils.error(mWaitScoreMap.toString());
                        performCheckAskScore();
                    }
                } else {
                    closeTimer(timer);
                }
            }
        };
        // The first check runs 60 seconds after scheduling and then repeats every 60 seconds.
        timer.schedule(task, 60 * 1000, 60 * 1000);
        return timer;
    }

    /**
     * Shares the presenter lock with handleScoreStatus, so the stop check and the timerRunning
     * update cannot interleave with a new start; it keeps running if entries arrived while the
     * view is still attached.
     */
    private synchronized void closeTimer(Timer timer) {
        if (isAttached() && !mWaitScoreMap.isEmpty()) {
            return;
        }
        timer.cancel();
        timerRunning = false;
    }


    /**
     * An empty map starts nothing, and an already running timer is reused, so repeated page loads
     * do not stack timers.
     */
    private synchronized void handleScoreStatus() {
        if (mWaitScoreMap.isEmpty()) {
            return;
        }
        if (!timerRunning) {
            mScoreStatusTimeTask = createTimeTask();
            timerRunning = true;
        }
    }


    /**
     * Sends all waiting ids as indexed keys: with ids "a" and "b" the request holds result_id[0]=a
     * and result_id[1]=b, in the map's iteration order.
     */
    private void performCheckAskScore() {
        HashMap<String, Object> requestMap = new HashMap<>();
        Set<String> keySet = mWaitScoreMap.keySet();
        int i = 0;
        // Iterating a synchronizedMap's key set needs the map's own lock, because a put from a
        // page load on another thread could otherwise change it mid-loop.
        synchronized (mWaitScoreMap) {
            for (String key : keySet) {
                requestMap.put("result_id[" + i + "]", key);
                i++;
            }
        }
        Api.instance().getTaskService().
                requestTaskPaperScoreState(requestMap).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new XSObserver<BaseEntity<List<XSTaskPaperStateEntity>>>() {
                    @Override
                    public void onNext(BaseEntity<List<XSTaskPaperStateEntity>> entity) {
                        List<XSTaskPaperStateEntity> dataList = entity.data;
                        if (dataList != null) {
                            for (XSTaskPaperStateEntity taskInfo : dataList) {
                                String resultId = taskInfo.getResult_id();
                                XSFinishWorkList.DataBean result = mWaitScoreMap.get(resultId);
                                if (result != null) {
                                    result.score = taskInfo.getScore();
                                    // The bean is updated and its row refreshed on every reply,
                                    // but it leaves the waiting map only once its status is no
                                    // longer "0".
                                    String scoreStatus = result.scoreStatus = taskInfo.getScore_status();
                                    result.countDown = XSNumberFormatUtils.stringFormatInt(taskInfo.getCount_down());
                                    notifyRefreshItem(result);
                                    if (!TextUtils.equals(scoreStatus, "0")) {
                                        mWaitScoreMap.remove(resultId);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    private void notifyRefreshItem(XSFinishWorkList.DataBean result) {
        if (isAttached()) {
            mUIOption.showRefreshItem(result);
        }
    }


    private void notifyLoadDataError() {
        if (isAttached()) {
            mUIOption.showLoadDataError();
        }
    }

}
