package com.galnerex.interactive.ui.wroogbook;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.presenter.WroogBookListPresenter;
import com.galnerex.interactive.ui.view.WroogBookListUIOption;
import com.galnerex.interactive.ui.wroogbook.adapter.WroogBookListDelegate;
import com.galnerex.interactive.ui.wroogbook.entity.DetailIdInfoEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookListTimeEntity;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.ErrorListEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseRecyclerAdapter;
import unnamed.DialogFactory;
import unnamed.EmptyLayoutConfig;
import unnamed.EmptyLayoutView;
import unnamed.ItemDelegate;
import unnamed.LoadingDialog;
import unnamed.MultiTypeAdapter;

/**
 * 错题本 / 收藏本（/interactive/activity_wroog_book，extra xs_wroog_book_is_wroog）：按天列出错题，
 * 滑到底加载下一页；点一道错题进错题详情（/interactive/activity_wroog_book_correct）。
 * 详情里提交了错因（事件 90000102）时重新加载，新的错题 id 由 presenter 发给详情页（事件 90000103）
 */
public class WroogBookListActivity extends XSBaseActivity<WroogBookListPresenter> implements WroogBookListUIOption {

    private final List<Object> mList = new ArrayList<>();
    private MultiTypeAdapter mAdapter;
    private WrapperLinerLayoutManager mLayoutManager;
    private LoadingDialog mLoadingDialog;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_wroog_book;
    }

    @Override
    public WroogBookListPresenter getPresenter() {
        return new WroogBookListPresenter(getIntent());
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public String getPageName() {
        return "ssWroogBook";
    }

    @Override
    public void onInitView() {
        SToolBar toolBar = findViewById(R.id.sToolBar);
        toolBar.setLeftClickListener(v -> finish());
        toolBar.setCenterTxt(getString(mCoreHandler.isWroog() ? R.string.ssound_txt_wroog_book
                : R.string.ssound_txt_favorite_book));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        mAdapter = new MultiTypeAdapter();
        Map<Class, ItemDelegate> delegates = new HashMap<>();
        WroogBookListDelegate delegate = new WroogBookListDelegate();
        delegates.put(WroogBookListTimeEntity.class, delegate);
        delegates.put(ErrorListEntity.ContentBean.DayQuestionBean.class, delegate);
        delegates.put(EmptyLayoutConfig.class, EmptyLayoutView.createNormalRecordRecordEmpty());
        mAdapter.addItemDelegate(delegates);
        mAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseRecyclerAdapter.ViewHolder holder, Object item, int position) {
                if (item instanceof ErrorListEntity.ContentBean.DayQuestionBean) {
                    mCoreHandler.startWroogDetail(mList, position);
                }
            }

            @Override
            public void onLongClick(View view, BaseRecyclerAdapter.ViewHolder holder, Object item, int position) {
            }
        });
        mLayoutManager = new WrapperLinerLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 滑到底加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    mCoreHandler.getWroogBookList(false);
                }
            }
        });
        mLoadingDialog = DialogFactory.createLoadingDialog(this);
    }

    @Override
    public void onInitListener() {
    }

    @Override
    public void getData() {
        mCoreHandler.getWroogBookList(true);
    }

    @Override
    public void showList(List list, boolean isRefresh) {
        if (isRefresh) {
            mList.clear();
            mAdapter.clear();
        }
        mList.addAll(list);
        mAdapter.addAll(list);
    }

    @Override
    public void setScrollEnable(boolean scrollEnable) {
        mLayoutManager.setScrollEnabled(scrollEnable);
    }

    @Override
    public void showLoadingDialog() {
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void startWroogDetailActivity(ArrayList<DetailIdInfoEntity> detailIdList, int position, boolean isWroog) {
        ARouter.getInstance().build("/interactive/activity_wroog_book_correct")
                .withParcelableArrayList("WROOG_BOOK_DETAIL_ID_LIST", detailIdList)
                .withInt("WROOG_BOOK_DETAIL_CURRENT_POSITION", position)
                .withBoolean("WROOG_BOOK_DETAIL_IS_WROOG", isWroog)
                .navigation(this);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        if (event.eventType == 90000102) {
            mCoreHandler.getWroogBookList(true);
        }
    }

    @Override
    protected void onDestroy() {
        mLoadingDialog.dismiss();
        super.onDestroy();
    }
}
