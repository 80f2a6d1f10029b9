/*
 * A fragment that lists free albums in a three-column grid under a bar of four filter labels,
 * loading its data once it is both visible and built. initView wires each label to a filter popup,
 * sets up the adapter and empty state, then marks the view ready. setUserVisibleHint supplies
 * visibility, and loadData starts the loads once both flags hold. Filter conditions come from
 * FilterConditionCache, keyed by isHear. A filter-change event re-labels the bar and refetches the
 * albums while the fragment is visible.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.layout.WrapperGridLayoutManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSCommonFragment;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumItemEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter.MockFilterEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.FreeAlbumDelegate;
import com.ixnevel.mockexam.adapter.FreeAlbumEmptyDelegate;
import com.ixnevel.mockexam.ui.mockexam.filter.FilterConditionCache;
import com.ixnevel.mockexam.ui.mockexam.filter.FilterPopUpWindow;
import com.ixnevel.mockexam.ui.mockexam.presenter.MockChildPresenter;
import com.ixnevel.mockexam.ui.mockexam.ui.MockChildUIOption;

import java.util.HashMap;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.EmptyLayoutConfig;
import unnamed.ItemDelegate;
import unnamed.MultiTypeAdapter;
import unnamed.StringResFormatter;

public class BaseMockChildFragment extends XSCommonFragment<MockChildPresenter, MockChildUIOption> implements MockChildUIOption {
    private Context context;
    private MultiTypeAdapter mAdapter;
    private boolean isVisibleToUser;
    private boolean isReady;
    /**
     * Set as soon as the loads start, so later visibility changes never repeat them, even if a
     * request fails.
     */
    private boolean isLoadingComplete;
    private RecyclerView mRecyclerView;
    private TextView mViewArea;
    private TextView mViewGrade;
    private TextView mViewCategory;
    private TextView mViewStatus;
    /**
     * getPresenter passes its current value to the new presenter, so setFragmentType should be
     * called before that. It also selects which conditions the cache uses and which popups open.
     */
    protected boolean isHear;
    protected LinearLayout mFilterLayout;

    public void setFragmentType(boolean isHear) {
        this.isHear = isHear;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected MockChildPresenter getPresenter() {
        return new MockChildPresenter(isHear);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.ssound_fragment_mock_child;
    }

    @Override
    public void initView() {
        mFilterLayout = (LinearLayout) fIb(R.id.id_filter_root);
        mViewArea = (TextView) fIb(R.id.id_filter_area);
        mViewGrade = (TextView) fIb(R.id.id_filter_grade);
        mViewCategory = (TextView) fIb(R.id.id_filter_category);
        mViewStatus = (TextView) fIb(R.id.id_filter_status);
        mRecyclerView = (RecyclerView) fIb(com.ixnevel.corelib.R.id.recycler_view);

        Drawable left = StringResFormatter.getDrawable(R.drawable.ssound_ic_filter_area);
        StringResFormatter.tintDrawable(left, R.color.ssound_colorPrimary);
        StringResFormatter.setTextDrawables(mViewArea, new Drawable[]{left});

        Drawable right = StringResFormatter.getDrawable(R.drawable.ssound_ic_filter_arrow_down);
        StringResFormatter.tintDrawable(right, R.color.ssound_colorPrimary);
        StringResFormatter.setTextDrawables(mViewStatus, new Drawable[]{right});
        // 0：地区，1：年级，2：类别
        mViewArea.setOnClickListener(v -> showViewFilterPopUpWindow(0));
        mViewGrade.setOnClickListener(v -> showViewFilterPopUpWindow(1));
        mViewCategory.setOnClickListener(v -> showViewFilterPopUpWindow(2));
        mViewStatus.setOnClickListener(v -> performViewStatusClick());

        mAdapter = new MultiTypeAdapter();
        HashMap<Class, ItemDelegate> delegateMap = new HashMap<>();
        FreeAlbumDelegate delegate = new FreeAlbumDelegate();
        delegateMap.put(FreeAlbumItemEntity.class, delegate);
        mAdapter.addItemDelegate(delegateMap);

        EmptyLayoutConfig emptyLayoutConfig = new EmptyLayoutConfig();
        FreeAlbumEmptyDelegate mockErrorDelegate = new FreeAlbumEmptyDelegate();
        emptyLayoutConfig.emptyTextRes = R.string.ssound_txt_no_album;
        emptyLayoutConfig.emptyIconRes = R.drawable.ssound_ic_mock_no_record;

        // The icon and text config travel to the adapter as one Pair together with the delegate
        // that draws them.
        Pair emptyPair = Pair.create(emptyLayoutConfig, mockErrorDelegate);
        mAdapter.setEmptyLayout(emptyPair);
        mRecyclerView.setLayoutManager(new WrapperGridLayoutManager(context, 3));
        mRecyclerView.setAdapter(mAdapter);
        // Set only after the views and adapter exist, because loadData may also be reached from
        // setUserVisibleHint before initView has run.
        isReady = true;
        loadData();

        mAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseRecyclerAdapter.ViewHolder holder, Object item, int position) {
                // Only album entries react to a click, opening FreeAlbumActivity with their id and
                // vip flag. Other item types are ignored.
                if (item instanceof FreeAlbumItemEntity) {
                    FreeAlbumItemEntity entity = (FreeAlbumItemEntity) item;
                    FreeAlbumActivity.startActivity(getActivity(), entity.id, entity.vip);
                }
            }

            @Override
            public void onLongClick(View view, BaseRecyclerAdapter.ViewHolder holder, Object item, int position) {
            }
        });
    }

    /**
     * 加载套卷列表和筛选条件
     **/
    private void loadData() {
        // Both orders end in one load. If visibility arrives first, the call waits for initView.
        // If initView runs first, the call waits for setUserVisibleHint(true).
        if (isVisibleToUser && isReady && !isLoadingComplete) {
            isLoadingComplete = true;
            // Disk conditions for this isHear value are loaded first. Then the album list is
            // requested and the condition fetch begins.
            FilterConditionCache.getSingleInstance().loadDiskCondition(isHear);
            // 加载套卷列表
            mCoreHandler.getAlbumList();
            performFilterCache();
        }
    }

    /**
     * 只要网络请求成功 就缓存筛选条件
     */
    private void performFilterCache() {
        // The response object itself is not read. On each success, memory is reset and refilled
        // from disk before the labels are read. The filter bar becomes visible only here, so it
        // stays hidden until a fetch succeeds.
        FilterConditionCache.getSingleInstance().getConditionData(isHear, new XSObserver<MockFilterEntity>() {
            @Override
            public void onNext(MockFilterEntity o) {
                // 重置后将磁盘中的筛选条件同步到内存
                FilterConditionCache.getSingleInstance().reset();
                FilterConditionCache.getSingleInstance().syncDiskToMemory(isHear);
                mFilterLayout.setVisibility(View.VISIBLE);
                updateFilterTxt();
            }
        });
    }

    private void updateFilterTxt() {
        mViewArea.setText(FilterConditionCache.getSingleInstance().getFilterAreaText());
        mViewCategory.setText(FilterConditionCache.getSingleInstance().getFilterTypeText());
        mViewGrade.setText(FilterConditionCache.getSingleInstance().getFilterGradeText());
        mViewStatus.setText(FilterConditionCache.getSingleInstance().getFilterStatusText());
    }

    /**
     * Both filter popups anchor to the whole filter bar rather than the tapped label. The method
     * is protected, so subclasses may override it.
     */
    protected void showViewFilterPopUpWindow(int type) {
        FilterPopUpWindow.showFilterCategoryPop(isHear, getActivity(), mFilterLayout, type);
    }

    private void performViewStatusClick() {
        FilterPopUpWindow.showFilterStatusPop(isHear, getActivity(), mFilterLayout);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // 筛选条件变化后刷新
        if (event.eventType == 60000102 && isVisibleToUser) {
            updateFilterTxt();
            mCoreHandler.getAlbumList();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records visibility, then retries loadData, which does nothing once loading has started.
        this.isVisibleToUser = isVisibleToUser;
        loadData();
    }

    @Override
    public void showDialog() {
        // Uses the context saved in onAttach.
        DialogUtilsV1.showLoadingDialog(context, "加载中...");
    }

    @Override
    public void dismissDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showToast(String content) {
        ToastUtils.showCenterToast(content);
    }

    @Override
    public void showAlbumData(List<FreeAlbumItemEntity> data) {
        // Clearing before adding makes each fetch, including the refetch after a filter change,
        // replace the list rather than append to it.
        mAdapter.clear();
        mAdapter.addAll(data);
    }


    @Override
    public IUIOption getUIOperational() {
        // The fragment itself implements MockChildUIOption, so it serves as the presenter's UI
        // handle.
        return this;
    }
}
