/*
 * Shows the paged list of unfinished mock exams and opens the answer screen for a tapped row.
 * Pull-to-refresh sets the page to 1 and load-more advances it. Both call getUnfinishedPaperList,
 * which gives the result and mRefreshState to the adapter to merge, and rolls the page back when a
 * load-more fails. Event types 60000106 and 60000109 set mRefreshState to 2 and reload from the
 * first page.
 */
package com.ixnevel.mockexam.ui.mockexam.records;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.MockRecordsUnCompletedAdapter;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordsUnCompletedFragment extends BaseFragment {


    private MockRecordsUnCompletedAdapter mAdapter;

    private RecyclerView mRecyclerView;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private List<MockExamRecordsEntity> mHomeEntityList = new ArrayList<>();

    /**
     * Last page requested; reset to 1 by refresh and moved back by a failed load-more.
     */
    private int mPager = 1;


    public RecordsUnCompletedFragment() {
    }

    @Override
    public int getFragmentLayoutId() {
        // Uses the same layout resource as RecordsCompletedFragment.
        return R.layout.ssound_fragment_records_completed;
    }

    @Override
    public void setupViews() {
        mRecyclerView = getLinearLayoutRecyclerView(LinearLayoutManager.VERTICAL, true);
        mSwipeRefreshLayout = getSwipeRefreshLayout(true, false);
        mAdapter = new MockRecordsUnCompletedAdapter(getActivity(), mHomeEntityList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.openLoadMore(true);
        // Every row is clickable, and the tapped row's pagerId opens the answer home screen.
        mAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            //跳转到模考试卷首页
            AnswerHomeActivity.startActivity(getActivity(), mAdapter.getData().get(position).pagerId, true);
        });
    }

    @Override
    public void onRefresh(int status) {
        super.onRefresh(status);
        mPager = 1;
        getUnfinishedPaperList(mPager);
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        // Advanced before the request so the next page is fetched; onFailure undoes it if that
        // page fails.
        mPager++;
        getUnfinishedPaperList(mPager);
    }

    /**
     * 未完成的
     */
    private void getUnfinishedPaperList(int pager) {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", BuildConfigs.getInstance().getAccessToken());
        map.put("page", String.valueOf(pager));
        RetrofitRequestManager<List<MockExamRecordsEntity>> manager = new RetrofitRequestManager(getActivity());
        manager.setSourceObservable(MoldTestRSManager.getInstance().getUnfinishedPaperList(map));
        manager.setObserverCallback(new ObserverCallback<List<MockExamRecordsEntity>>() {
            @Override
            public void onSuccess(List<MockExamRecordsEntity> v) {
                // A null result becomes an empty page so the adapter still updates its loading
                // state.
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
                if (pager > 1 && pager == mPager) {
                    mPager--;
                }
                mAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
                closeSwipeRefreshLayoutRefresh();
            }

        });
        manager.subscribe();

    }


    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        int eventType = event.eventType;
        if (eventType == 60000106
                || eventType == 60000109) {
            // mRefreshState is set to 2 before onRefresh, so the adapter handles the reloaded
            // first page under that state.
            mRefreshState = 2;
            onRefresh(mRefreshState);
        }
    }

}
