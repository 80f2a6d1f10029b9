package com.galnerex.practive.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.XSSwipeRefreshLayout;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.caidou.R;
import com.galnerex.practive.adapter.PracticeRecordDelegate;
import com.galnerex.practive.presenter.PracticeRecordPresenter;
import com.galnerex.practive.ui.view.PracticeRecordUIOption;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;
import com.ixnevel.corelib.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

import unnamed.EmptyLayoutConfig;
import unnamed.EmptyLayoutView;
import unnamed.ItemAdapter;
import unnamed.ItemDelegate;
import unnamed.LoadingViewController;

/**
 * 练习记录：下拉刷新第一页，滑到底部加载下一页（每页 20 条）
 */
public class PracticeRecordActivity extends XSBaseActivity<PracticeRecordPresenter>
        implements PracticeRecordUIOption, SwipeRefreshLayout.OnRefreshListener, LoadingViewController.Listener {

    private XSSwipeRefreshLayout mRefreshSwf;
    private ItemAdapter mAdapter;
    private LoadingViewController mLoadingView;

    @Override
    public PracticeRecordPresenter getPresenter() {
        return new PracticeRecordPresenter();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_practice_record;
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public String getPageName() {
        return "PracticeRecordActivity";
    }

    @Override
    public void onInitView() {
        mRefreshSwf = fIb(R.id.id_practice_record_refresh_swf);
        RecyclerView recyclerView = fIb(R.id.id_practice_record_rv);
        mAdapter = new ItemAdapter();
        HashMap<Class, ItemDelegate> delegates = new HashMap<>();
        delegates.put(PracticeRecordEntity.PracticeRecordItemBean.class, new PracticeRecordDelegate());
        mAdapter.addItemDelegate(delegates);
        mAdapter.setEmptyLayout(Pair.create(new EmptyLayoutConfig(), EmptyLayoutView.createMockRecordEmpty()));
        recyclerView.setLayoutManager(new WrapperLinerLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mLoadingView = LoadingViewController.create(this, recyclerView);
        mLoadingView.bind(recyclerView, mAdapter);
    }

    @Override
    public void onInitListener() {
        SToolBar toolBar = fIb(R.id.id_practice_record_tool_bar);
        toolBar.setLeftClickListener(v -> finish());
        mRefreshSwf.setOnRefreshListener(this);
    }

    @Override
    public void getData() {
        mRefreshSwf.setRefreshing(true);
        mCoreHandler.requestListData(true);
    }

    @Override
    public void onRefresh() {
        mCoreHandler.requestListData(true);
    }

    @Override
    public void onLoadingMore() {
        mLoadingView.showLoadingMore();
        mCoreHandler.requestListData(false);
    }

    @Override
    public void notifyRecordList(boolean isRefresh, List<PracticeRecordEntity.PracticeRecordItemBean> data) {
        if (isRefresh) {
            mAdapter.clear();
        }
        mAdapter.addAll(data);
    }

    @Override
    public void complete() {
        mRefreshSwf.setRefreshing(false);
        mLoadingView.hideLoading();
        mLoadingView.showContent();
    }

    @Override
    public void showLoadDataError() {
        ToastUtils.showCenterToast(getString(R.string.ssound_practice_no_net));
    }
}
