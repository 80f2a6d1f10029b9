package com.galnerex.practive.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.XSSwipeRefreshLayout;
import com.galnerex.caidou.R;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.practive.adapter.PracticeAdapter;
import com.galnerex.practive.adapter.delegate.ChooseTextBookDelegate;
import com.galnerex.practive.adapter.delegate.ChooseTextBookEntity;
import com.galnerex.practive.adapter.delegate.SynClassInfoDelegate;
import com.galnerex.practive.adapter.delegate.SynClassInfoEntity;
import com.galnerex.practive.adapter.delegate.TextDetailLessonDelegate;
import com.galnerex.practive.adapter.delegate.TextDetailLessonEntity;
import com.galnerex.practive.adapter.delegate.TextUnitsDelegate;
import com.galnerex.practive.adapter.delegate.TextUnitsEntity;
import com.galnerex.practive.presenter.NPracticePresenter;
import com.galnerex.practive.ui.view.XSNPracticeUIOption;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSCommonFragment;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;

import java.util.HashMap;
import java.util.List;

import unnamed.ItemDelegate;
import unnamed.StringResFormatter;

/**
 * 同步课堂：当前教材、按题型练习的入口、单元和课程的列表（NPracticePresenter 同步课堂模式，is_expands 为 "0"）。
 * 还没选教材时显示选择教材入口，网络异常时点击重试；选择教材后（事件 70000100）重新加载。
 */
public class BaseSynClassFragment extends XSCommonFragment<NPracticePresenter, XSNPracticeUIOption>
        implements XSNPracticeUIOption, SwipeRefreshLayout.OnRefreshListener {

    private XSSwipeRefreshLayout mRefreshSwf;
    private RecyclerView mRecyclerView;
    private View mNotChooseLayout;
    private View mNoNetLayout;
    protected PracticeAdapter mAdapter;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.ssound_fragment_practice_list;
    }

    @Override
    protected NPracticePresenter getPresenter() {
        return new NPracticePresenter(true);
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void initView() {
        mRefreshSwf = fIb(R.id.id_practice_refresh_swf);
        mRecyclerView = fIb(R.id.id_practice_recycler_view);
        mNotChooseLayout = fIb(R.id.id_practice_not_choose_layout);
        mNoNetLayout = fIb(R.id.id_practice_no_net_layout);

        mAdapter = new PracticeAdapter();
        HashMap<Class, ItemDelegate> delegates = new HashMap<>();
        delegates.put(ChooseTextBookEntity.class, new ChooseTextBookDelegate());
        delegates.put(TextUnitsEntity.class, new TextUnitsDelegate(mAdapter));
        delegates.put(TextDetailLessonEntity.class, new TextDetailLessonDelegate());
        delegates.put(SynClassInfoEntity.class, new SynClassInfoDelegate());
        mAdapter.addItemDelegate(delegates);
        mRecyclerView.setLayoutManager(new WrapperLinerLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);

        mRefreshSwf.setColorSchemeColors(StringResFormatter.getColor(R.color.ssound_colorPrimary));
        mRefreshSwf.setOnRefreshListener(this);
        fIb(R.id.id_practice_choose_book_tv).setOnClickListener(v ->
                CoreRouter.getInstance().jumpToChooseTextBookActivity(mCoreHandler.getChooseBookEntity()));
        mNoNetLayout.setOnClickListener(v -> {
            mRefreshSwf.setRefreshing(true);
            mCoreHandler.initLayout();
        });

        mRefreshSwf.setRefreshing(true);
        mCoreHandler.initLayout();
    }

    @Override
    public void onRefresh() {
        mCoreHandler.refresh();
    }

    @Override
    public void addSyncClassInfo(List<Object> datas, TextBookInfo textBookInfo) {
        datas.add(new SynClassInfoEntity(textBookInfo));
    }

    @Override
    public void showUIAllDetails(List<Object> list) {
        showState(mRefreshSwf);
        mAdapter.clear();
        mAdapter.addAll(list);
    }

    @Override
    public void showUINotChooseTextBook() {
        showState(mNotChooseLayout);
    }

    @Override
    public void showUINoNet() {
        showState(mNoNetLayout);
    }

    /**
     * 列表、未选教材、无网络三者只显示一个
     */
    private void showState(View shown) {
        mRefreshSwf.setRefreshing(false);
        mRefreshSwf.setVisibility(shown == mRefreshSwf ? View.VISIBLE : View.GONE);
        mNotChooseLayout.setVisibility(shown == mNotChooseLayout ? View.VISIBLE : View.GONE);
        mNoNetLayout.setVisibility(shown == mNoNetLayout ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        // 选择教材成功后发出，data 为所选教材的 period；只有同一模式的列表重新加载
        if (event.eventType == 70000100) {
            ChooseTextBookEntity entity = mCoreHandler.getChooseBookEntity();
            if (entity == null || TextUtils.equals(entity.period, (String) event.data)) {
                mRefreshSwf.setRefreshing(true);
                mCoreHandler.initLayout();
            }
        }
    }
}
