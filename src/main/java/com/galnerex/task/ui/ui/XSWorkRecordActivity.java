package com.galnerex.task.ui.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.widget.XSSwipeRefreshLayout;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.task.R;
import com.galnerex.task.ui.adapter.XSWorkRecordListDelegate;
import com.galnerex.task.ui.presenter.XSWorkRecordPresenter;
import com.galnerex.task.ui.view.XSWorkRecordUIOption;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.utils.ToastUtils;

import java.util.HashMap;

import unnamed.BaseRecyclerAdapter;
import unnamed.EmptyLayoutConfig;
import unnamed.EmptyLayoutView;
import unnamed.ItemAdapter;
import unnamed.ItemDelegate;
import unnamed.LoadingViewController;

/**
 * 作业记录：已完成的作业分页列出，下拉刷新、滑到底加载下一页；
 * 点一条作业打开它的记录详情，模考打开成绩报告
 */
public class XSWorkRecordActivity extends XSBaseActivity<XSWorkRecordPresenter> implements XSWorkRecordUIOption,
        SwipeRefreshLayout.OnRefreshListener, LoadingViewController.Listener {

    private XSSwipeRefreshLayout mRefreshLayout;
    private ItemAdapter mAdapter;
    private LoadingViewController mLoadingController;
    /**
     * 当前这次加载是刷新（替换列表）还是下一页（追加）
     */
    private boolean mIsRefresh;
    private int mRecordCount;

    @Override
    public XSWorkRecordPresenter getPresenter() {
        return new XSWorkRecordPresenter();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_task_work_record;
    }

    @Override
    public void onInitView() {
        SToolBar toolBar = fIb(R.id.id_task_record_tool_bar);
        toolBar.setLeftClickListener(v -> finish());
        mRefreshLayout = fIb(R.id.id_task_record_refresh);
        RecyclerView recyclerView = fIb(R.id.id_task_record_list);
        mAdapter = new ItemAdapter();
        HashMap<Class, ItemDelegate> delegates = new HashMap<>();
        delegates.put(XSFinishWorkList.DataBean.class, new XSWorkRecordListDelegate());
        mAdapter.addItemDelegate(delegates);
        mAdapter.setEmptyLayout(Pair.create(new EmptyLayoutConfig(), EmptyLayoutView.createMockRecordEmpty()));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mLoadingController = LoadingViewController.create(this, recyclerView);
        mLoadingController.bind(recyclerView, mAdapter);
    }

    @Override
    public void onInitListener() {
        mRefreshLayout.setOnRefreshListener(this);
        mAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseRecyclerAdapter.ViewHolder holder, Object item, int position) {
                openRecord((XSFinishWorkList.DataBean) item);
            }

            @Override
            public void onLongClick(View view, BaseRecyclerAdapter.ViewHolder holder, Object item, int position) {
            }
        });
    }

    @Override
    public void getData() {
        mRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * pagerId 为 "0" 的是作业，打开作业记录详情；其它是模考，打开成绩报告
     */
    private void openRecord(XSFinishWorkList.DataBean item) {
        if (TextUtils.equals(item.pagerId, "0")) {
            CoreRouter.getInstance().jumpToTaskRecordDetail(this, item.id);
        } else {
            CoreRouter.getInstance().mockExamActivitySchoolReport(this, item.id, false, new RouterNavCallback() {
                @Override
                public void onLost(Postcard postcard) {
                    super.onLost(postcard);
                    ToastUtils.showShort("未安装模考模块");
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        mIsRefresh = true;
        mCoreHandler.getWorkRecordList(true);
    }

    @Override
    public void onLoadingMore() {
        mIsRefresh = false;
        mLoadingController.showLoadingMore();
        mCoreHandler.getWorkRecordList(false);
    }

    @Override
    public void complete() {
        mRefreshLayout.setRefreshing(false);
        mLoadingController.hideLoading();
        if (mRecordCount == 0) {
            mLoadingController.showEmpty();
        } else {
            mLoadingController.showContent();
        }
    }

    @Override
    public void notifyListData(XSFinishWorkList data) {
        if (mIsRefresh) {
            mAdapter.clear();
            mRecordCount = 0;
        }
        mAdapter.addAll(data.data);
        mRecordCount += data.data.size();
    }

    @Override
    public void showLoadDataError() {
        ToastUtils.showShort(getString(R.string.ssound_txt_task_load_failed));
    }

    @Override
    public void showRefreshItem(XSFinishWorkList.DataBean item) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public String getPageName() {
        return "ssWorkRecord";
    }
}
