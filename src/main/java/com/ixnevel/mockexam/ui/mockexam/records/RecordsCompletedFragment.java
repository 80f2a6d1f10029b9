/*
 * Shows the paged list of completed mock exams and polls the records whose score is not out yet.
 * Pull-to-refresh resets the page to 1 and load-more advances it. Both go through
 * getCompletedPaperList, and the adapter merges each result according to mRefreshState. A
 * background thread started in setupViews signals the handler every 30 seconds. The handler runs
 * refreshData, which finds each row with scoreStatus 0 and queries its state on its own, updating
 * that row in place. onDestroyView interrupts the thread and clears queued handler messages.
 */
package com.ixnevel.mockexam.ui.mockexam.records;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.MockRecordsCompletedAdapter;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;
import com.ixnevel.mockexam.ui.mockexam.SchoolReportActivity;
import com.galnerex.mrouter.core.BuildConfigs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordsCompletedFragment extends BaseFragment {
    /**
     * Built without an explicit Looper, so it binds to the thread that creates the fragment;
     * handleMessage runs refreshData there, which lets the poller thread update the adapter only
     * by posting messages.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            refreshData();
            return true;
        }
    });

    private MockRecordsCompletedAdapter mAdapter;

    private RecyclerView mRecyclerView;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private List<MockExamRecordsEntity> mHomeEntityList = new ArrayList<>();
    private List<MockExamRecordsEntity> needRefreshList;

    /**
     * Last page requested; refresh sets it to 1, load-more advances it, and a failed load-more
     * moves it back.
     */
    private int mPager = 1;

    private Thread mPollThread;

    public RecordsCompletedFragment() {
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.ssound_fragment_records_completed;
    }

    @Override
    public void setupViews() {
        mRecyclerView = getLinearLayoutRecyclerView(LinearLayoutManager.VERTICAL, false);
        mSwipeRefreshLayout = getSwipeRefreshLayout(true, false);
        mAdapter = new MockRecordsCompletedAdapter(getActivity(), mHomeEntityList);
        mRecyclerView.setAdapter(mAdapter);
        setListener();
        // 启动线程定时刷新未出分的记录
        if (mPollThread != null) {
            mPollThread.interrupt();
        }
        mPollThread = new Thread(new MyThread());
        mPollThread.start();
    }

    @Override
    public void onDestroyView() {
        if (mPollThread != null) {
            mPollThread.interrupt();
            mPollThread = null;
        }
        // Drops messages already queued by the poller so refreshData does not run after the view
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void setListener() {
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.openLoadMore(true);
        mAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            // Rows with scoreStatus 0 ignore clicks; any other status opens the report for that
            // record's id.
            if (mAdapter.getData().get(position).scoreStatus != 0) {
                SchoolReportActivity.startActivity(getActivity(), mAdapter.getData().get(position).id, true);
            }


        });
    }

    @Override
    public void onRefresh(int status) {
        super.onRefresh(status);
        mPager = 1;
        getCompletedPaperList(mPager);
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        // Advanced before the request; onFailure below moves it back if this page fails.
        mPager++;
        getCompletedPaperList(mPager);
    }

    /**
     * 已经完成的
     */
    private void getCompletedPaperList(int pager) {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", BuildConfigs.getInstance().getAccessToken());
        map.put("page", String.valueOf(pager));
        RetrofitRequestManager<List<MockExamRecordsEntity>> manager = new RetrofitRequestManager(getActivity());
        manager.setSourceObservable(MoldTestRSManager.getInstance().getCompletedPaperList(map));
        manager.setObserverCallback(new ObserverCallback<List<MockExamRecordsEntity>>() {
            @Override
            public void onSuccess(List<MockExamRecordsEntity> v) {
                // A null result is treated as an empty page so the adapter still leaves its
                // loading state.
                if (v == null) {
                    v = new ArrayList<MockExamRecordsEntity>();
                }
                //这一行代码请注意, 每次调用者去调用, 自己根据状态来不同处理回馈数据;
                mAdapter.refreshUIAccordingToTheCorrectState(mRefreshState, v, mRecyclerView);
                closeSwipeRefreshLayoutRefresh();
            }

            @Override
            public void onFailure(String code, String message, boolean isNetError) {
                //错误时候的状态处理
                if (pager > 1 && mPager == pager) {
                    mPager--;
                }
                mAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
                closeSwipeRefreshLayoutRefresh();
            }

        });
        manager.subscribe();

    }


    private void getPapersState() {

        Map<String, String> map = new HashMap<>();
        map.put("access-token", BuildConfigs.getInstance().getAccessToken());
        map.put("page", "1");
        RetrofitRequestManager<List<MockExamRecordsEntity>> manager = new RetrofitRequestManager(getActivity());
        manager.setSourceObservable(MoldTestRSManager.getInstance().getCompletedPaperList(map));
        manager.setObserverCallback(new ObserverCallback<List<MockExamRecordsEntity>>() {
            @Override
            public void onSuccess(List<MockExamRecordsEntity> v) {
                if (v == null) {
                    return;
                }
                for (int i = 0; i < v.size(); i++) {
                    mAdapter.notifyItemChanged(i);
                }
            }

            @Override
            public void onFailure(String code, String message, boolean isNetError) {
            }

        });
        manager.subscribe();

    }

    /**
     * 已完成催分
     */
    private void getUnCompletedPaperState(String taskId, int pos) {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", BuildConfigs.getInstance().getAccessToken());
        map.put("task_id", taskId);
        RetrofitRequestManager<MockExamRecordsEntity> manager = new RetrofitRequestManager(getActivity());
        manager.setSourceObservable(MoldTestRSManager.getInstance().getPaperState(map));
        manager.setObserverCallback(new ObserverCallback<MockExamRecordsEntity>() {
            @Override
            public void onSuccess(MockExamRecordsEntity entity) {
                // The list may have been refreshed or paged while this request was in flight. The
                // row is updated only if pos still exists and still holds the same taskId;
                // otherwise the response is dropped.
                if (pos >= mAdapter.getData().size()
                        || !TextUtils.equals(taskId, mAdapter.getData().get(pos).taskId)) {
                    return;
                }
                mAdapter.getData().get(pos).scoreStatus = entity.scoreStatus;
                mAdapter.getData().get(pos).score = entity.score;
                // 交卷超过10分钟仍未出分则标记为出分失败
                try {
                    String resultDate = entity.exaEnddate;

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
                    Date d = null;
                    d = sdf.parse(resultDate);
                    long s = (System.currentTimeMillis() - d.getTime()) / 1000 / 60;
                    int min = (int) s;

                    if (min >= 10) {
                        mAdapter.getData().get(pos).scoreStatus = 2;
                        mAdapter.getData().get(pos).score = "-.-";
                    }

                } catch (Exception e) {

                }

                // Only the single row at pos is redrawn.
                mAdapter.notifyItemRangeChanged(pos, 1);
            }

            @Override
            public void onFailure(String code, String message, boolean isNetError) {
            }

        });
        manager.subscribe();

    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        int eventType = event.eventType;
        if (eventType == 60000106
                || eventType == 60000109) {
            // Either event type sets mRefreshState to 2 and then reloads from page 1.
            mRefreshState = 2;
            onRefresh(mRefreshState);
        }
    }


    /**
     * Maps taskId to list position for every row with scoreStatus 0. A repeated taskId keeps only
     * its last position. With no adapter or no data the map is empty, so refreshData sends no
     * requests.
     */
    private Map<String, Integer> getNeedRefresh() {
        Map<String, Integer> mapList = new HashMap<>();
        if (mAdapter == null || mAdapter.getData() == null) {
            return mapList;
        }
        List<MockExamRecordsEntity> list = mAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            MockExamRecordsEntity entity = list.get(i);
            if (entity.scoreStatus == 0) {
                mapList.put(entity.taskId, i);

            }
        }
        return mapList;

    }

    private void refreshData() {

        // Sends one state request per pending row; responses may come back in any order, and each
        // is checked against its row before it is applied.
        Map<String, Integer> posMap = getNeedRefresh();
        for (Map.Entry<String, Integer> entry : posMap.entrySet()) {

            getUnCompletedPaperState(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Runs on a background thread and signals handler every 30 seconds. An interrupt is printed
     * and ends the loop.
     */
    public class MyThread implements Runnable {

        @Override
        public void run() {
            // The loop ends when the interrupt flag is set or when an interrupt arrives during
            // sleep.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    Thread.sleep(30000);//线程暂停30秒，单位毫秒
                    // Only the arrival of a message matters; handleMessage ignores its what value
                    // and always calls refreshData.
                    handler.sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

}
