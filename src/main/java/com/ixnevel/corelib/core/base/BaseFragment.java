package com.ixnevel.corelib.core.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.EventBusManager;

/**
 * Fragment 基类：加载 getFragmentLayoutId() 布局后调用 setupViews()，接收 EventBusManager 的事件；
 * 列表页用布局里的 recycler_view / swipe_refresh_layout 做刷新和加载更多
 */
public abstract class BaseFragment extends Fragment implements EventBusManager.SubscriberListener,
        OnLoadMoreListener {

    protected Activity mActivity;
    protected View mRootView;
    /**
     * 列表的刷新状态：1 首次加载，2 下拉刷新，3 加载更多
     */
    protected int mRefreshState = 1;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        mRootView = inflater.inflate(getFragmentLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusManager.getInstance().register(this);
        setupViews();
    }

    @Override
    public void onDestroyView() {
        EventBusManager.getInstance().unRegister(this);
        super.onDestroyView();
    }

    public abstract int getFragmentLayoutId();

    public abstract void setupViews();

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
    }

    /**
     * 页面还挂在 Activity 上时才能操作界面
     */
    public boolean isCanShow() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * 刷新列表：记下刷新状态，子类按它重新请求第一页
     */
    public void onRefresh(int reqType) {
        mRefreshState = reqType;
    }

    /**
     * 列表滑到底部：刷新状态记为加载更多，子类请求下一页
     */
    @Override
    public void onLoadMoreRequested() {
        mRefreshState = 3;
    }

    /**
     * 布局里 id 为 recycler_view 的列表，按 orientation 设好 LinearLayoutManager，hasDivider 时加分割线
     */
    public RecyclerView getLinearLayoutRecyclerView(int orientation, boolean hasDivider) {
        RecyclerView recyclerView = fIb(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), orientation, false));
        if (hasDivider) {
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), orientation));
        }
        return recyclerView;
    }

    /**
     * 布局里 id 为 swipe_refresh_layout 的下拉刷新，下拉时 onRefresh(2)；
     * firstLoad 时马上 onRefresh(1) 加载第一页，showRefreshing 决定这时是否转圈
     */
    public SwipeRefreshLayout getSwipeRefreshLayout(boolean firstLoad, boolean showRefreshing) {
        mSwipeRefreshLayout = fIb(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ssound_colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(() -> onRefresh(2));
        if (firstLoad) {
            mSwipeRefreshLayout.setRefreshing(showRefreshing);
            onRefresh(1);
        }
        return mSwipeRefreshLayout;
    }

    public void closeSwipeRefreshLayoutRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    public View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T fIb(int id) {
        return (T) mRootView.findViewById(id);
    }
}
