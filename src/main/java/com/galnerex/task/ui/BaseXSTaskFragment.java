/*
 * Runs the homework screen: a swipe-refresh list of started tasks, a banner that opens the
 * not-started tasks, and tips about mock-exam uploads that failed or succeeded. initView waits
 * until user info exists, then binds views, builds the adapter and loading controller, starts the
 * mock re-upload helper and asks mCoreHandler for data. The XSTaskUIOption callbacks, for which
 * getUIOperational returns this fragment, switch the status views, the adapter contents and the
 * loading controller state. Event-bus messages trigger refreshes, upload restarts, success tips
 * and navigation from push payloads, and a Handler message hides the success tip after a delay.
 */
package com.galnerex.task.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.XSSwipeRefreshLayout;
import com.example.ui.widget.toolbar.SToolBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSCommonFragment;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.entity.JPushExtraEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.task.R;
import com.galnerex.task.ui.adapter.tasks.TaskEmptyDelegate;
import com.galnerex.task.ui.adapter.tasks.XSTaskAdapter;
import com.galnerex.task.ui.adapter.tasks.XSWorkInfoDelegate;
import com.galnerex.task.ui.adapter.unstarted.XSTimeLabelEntity;
import com.galnerex.task.ui.adapter.unstarted.XSUnStartedTaskEntity;
import com.galnerex.task.ui.presenter.XSTaskPresenter;
import com.galnerex.task.ui.view.XSTaskUIOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.ItemDelegate;
import unnamed.EmptyLayoutConfig;
import unnamed.LoadingViewController;
import unnamed.ListUtils;
import unnamed.ResourcePreloader;
import unnamed.StringResFormatter;

public class BaseXSTaskFragment extends XSCommonFragment<XSTaskPresenter, XSTaskUIOption> implements LoadingViewController.Listener, SwipeRefreshLayout.OnRefreshListener, XSTaskUIOption {
    private static final String TAG = "XSTaskFragment";
    private XSSwipeRefreshLayout mRefreshSwf;
    private RecyclerView mRecyclerView;
    protected XSTaskAdapter mAdapter;
    private WrapperLinerLayoutManager manager;
    protected SToolBar mSToolBar;
    /**
     * Time of the last accepted tap on the error tip; a tap within 1000 ms of it is refused with a
     * toast.
     */
    private long startTime;
    /**
     * Argument key read by initToolBar to decide whether the toolbar's left button is shown;
     * subclass factory methods write it.
     */
    protected static final String BUNDLE_DISPLAY_HOME = "isDisplayHomeAsUpEnabled";
    private View mStatusLayout;
    private View loadingView;
    private View noNetView;
    private SimpleDraweeView ivComposition;

    /**
     * Length in ms of both the slide-in and the slide-out animation of the success tip.
     */
    private long timeAnim = 500;
    /**
     * Delay in ms before message 100 hides the success tip; each new success while the tip is up
     * restarts this delay.
     */
    private long showTime = 4000;
    /**
     * Number of successful uploads shown in the success tip; set back to 0 only when a slide-out
     * animation finishes.
     */
    private int successNum = 0;
    /**
     * True while the slide-out animation runs. setMockSuccessTip treats a hiding tip like a gone
     * one and slides it in again, and clearing the flag makes the pending onAnimationEnd return
     * early.
     */
    private boolean isHiding = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.ssound_fragment_layout_task;
    }

    private TextView mErrorTipTv;
    private TextView mSuccessTv;
    /**
     * Switches the list between loading-more, empty and content states; it is created in initView,
     * so callbacks that use it need initView's callback to have run.
     */
    private LoadingViewController xsLoadingView;
    /**
     * Banner for not-started tasks; it stays as the layout sets it until showHasUnStartedView
     * makes it visible.
     */
    private ViewGroup mLayoutNotComplete;

    @Override
    public void initView() {
        // All view lookups and the first data load happen inside this callback, so every view
        // field stays null until user info exists.
        AppConfigHelper.instance().makeSureUserInfoExist(cb -> {
            mSToolBar = (SToolBar) fIb(R.id.id_task_work_tool_bar);
            ivComposition = (SimpleDraweeView) fIb(R.id.ivComposition);
            mRefreshSwf = (XSSwipeRefreshLayout) fIb(R.id.id_task_refresh_swf);
            mErrorTipTv = (TextView) fIb(R.id.errorTipTv);
            mSuccessTv = (TextView) fIb(R.id.successTv);
            mLayoutNotComplete = (ViewGroup) fIb(R.id.id_task_not_complete_layout);
            mRecyclerView = (RecyclerView) fIb(R.id.id_task_work_recycle_view);
            mStatusLayout = fIb(R.id.id_status_layout);
            loadingView = fIb(R.id.loading_view);
            noNetView = fIb(R.id.rv_refresh_layout);

            initToolBar();
            ivComposition.setOnClickListener(v -> CoreRouter.getInstance().jumpToComposition());
            ResourcePreloader.getInstance().load(ivComposition, R.drawable.ssound_ic_composition_guide_1, true);

            // The spinner is shown at once because getData is started at the end of this block;
            // showRefreshComplete or showLoadDataError turns it off.
            mRefreshSwf.setRefreshing(true);
            mRefreshSwf.setColorSchemeColors(StringResFormatter
                    .getColor(R.color.ssound_colorPrimary));
            mRefreshSwf.setOnRefreshListener(this);
            mRefreshSwf.setEnabled(true);

            mErrorTipTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long current = System.currentTimeMillis();
                    // Debounce: with startTime 5000, a tap at 5600 is only 600 ms later and shows
                    // the toast without moving startTime, so a tap at 6100 passes.
                    if (current - startTime > 1000) {
                        startTime = current;
                        CoreRouter.getInstance().mockExamActivityPendingUpload();
                    } else {
                        ToastUtils.showCenterToast("不要点了");
                    }
                }
            });


            // The refresh button takes the same path as a pull-to-refresh.
            fIb(R.id.text_fresh_homework).setOnClickListener(view -> onRefresh());


            //create loading
            setStateLayout(0, 0, 8);
            // initAdapter also assigns mAdapter itself. The same adapter goes to the RecyclerView
            // and is bound to the loading controller, which this fragment also listens to for
            // load-more.
            mAdapter = initAdapter();
            manager = new WrapperLinerLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setAdapter(mAdapter);
            xsLoadingView = LoadingViewController.create(this, mRecyclerView);
            xsLoadingView.bind(mRecyclerView, mAdapter);

            // Marks the helper active before starting the upload with 5, the same value as
            // UPLOAD_NUM; setMockErrorTip then shows the helper's state at that moment.
            MockReUploadHelper.getInstance(mContext).setIsActive(true);
            MockReUploadHelper.getInstance(mContext).startUploadMock(5);
            setMockErrorTip();
            mCoreHandler.getData();
            mCoreHandler.deleteMockImageBy7Day();
            mCoreHandler.showComposition();
        });

    }

    /**
     * Maps each item class to its delegate: started-work beans use XSWorkInfoDelegate and
     * NoClassEntity uses NoClassDelegate. The empty layout pairs the "no work today" text with a
     * TaskEmptyDelegate. Subclasses may override this to supply another adapter.
     */
    protected XSTaskAdapter initAdapter() {
        mAdapter = new XSTaskAdapter();
        HashMap<Class, ItemDelegate> itemDelegateHashMap = new HashMap<>();
        itemDelegateHashMap.put(XSUnFinishAppWorkListEntity.StartedBean.class,
                new XSWorkInfoDelegate());
        itemDelegateHashMap.put(XSTaskAdapter.NoClassEntity.class, new XSTaskAdapter.NoClassDelegate());
        mAdapter.addItemDelegate(itemDelegateHashMap);
        EmptyLayoutConfig emptyLayoutConfig = new EmptyLayoutConfig();
        //当天没有作业时的空布局
        TaskEmptyDelegate today = new TaskEmptyDelegate();
        emptyLayoutConfig.emptyTextRes = R.string.ssound_txt_task_todaty_no_work;
        final Pair<EmptyLayoutConfig, TaskEmptyDelegate>
                emptyLayout = Pair.create(emptyLayoutConfig, today);
        mAdapter.setEmptyLayout(emptyLayout);
        return mAdapter;
    }


    /**
     * The left button is VISIBLE only when the arguments hold true under BUNDLE_DISPLAY_HOME; with
     * no arguments it is INVISIBLE and still takes space. A tap finishes the host activity if one
     * is attached. The right history button starts GONE until showAllTasksView shows it.
     */
    protected void initToolBar() {
        boolean should = false;
        Bundle b = getArguments();
        if (b != null) {
            should = b.getBoolean(BUNDLE_DISPLAY_HOME);
        }
        mSToolBar.setCenterTxt(BuildConfigs.getInstance().getHomeWorkText());
        mSToolBar.getLeftView().setVisibility(should ? View.VISIBLE : View.INVISIBLE);
        mSToolBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity root = getActivity();
                if (root != null) {
                    root.finish();
                }
            }
        });
        mSToolBar.setRightClickListener(v -> nav2HistoryTaskRecord());
        mSToolBar.setRightVisibility(View.GONE);
    }

    /**
     * Logs a "History" analytics event before routing to the task record screen; subclasses may
     * change the destination.
     */
    protected void nav2HistoryTaskRecord() {
        AnalyticsTracker.trackEvent("History");
        CoreRouter.getInstance().jumpToTaskRecord();
    }


    /**
     * 模考上传失败处理
     */
    private void setMockErrorTip() {
        // A null or empty tip hides the view. The red-named background is used when the second
        // value of getMockStateNum is above 0; a count of 0 or less gives the ffae29 background.
        String mockTip = MockReUploadHelper.getInstance(mContext).getErrorTip();
        if (TextUtils.isEmpty(mockTip)) {
            mErrorTipTv.setVisibility(View.GONE);
        } else {
            mErrorTipTv.setVisibility(View.VISIBLE);
            mErrorTipTv.setText(mockTip);
        }

        int count = MockReUploadHelper.getInstance(mContext).getMockStateNum().second;
        if (count > 0) {
            mErrorTipTv.setBackgroundDrawable(StringResFormatter.getDrawable(R.drawable.ssound_bg_shape_rectangle_full_ff696e));
        } else {
            mErrorTipTv.setBackgroundDrawable(StringResFormatter.getDrawable(R.drawable.ssound_bg_shape_rectangle_full_ffae29));
        }
    }

    @Override
    protected XSTaskPresenter getPresenter() {
        return new XSTaskPresenter();
    }

    /**
     * Pull-to-refresh and the refresh button both land here. refreshStartData gets true here and
     * false from onLoadingMore, and the not-started banner data is reloaded only on this path.
     */
    @Override
    public void onRefresh() {
        mRefreshSwf.setRefreshing(true);
        mCoreHandler.refreshStartData(true);
        mCoreHandler.refreshUnStartData();
    }

    /**
     * Called through LoadingViewController.Listener when the list asks for more rows; it shows the
     * load-more indicator and requests with false.
     */
    @Override
    public void onLoadingMore() {
        xsLoadingView.showLoadingMore();
        mCoreHandler.refreshStartData(false);
    }

    /**
     * With no class, all three state views go GONE, the adapter shows its no-class row, the empty
     * state is shown, and list scrolling is locked.
     */
    @Override
    public void showNoClassView() {
        mRefreshSwf.setRefreshing(false);
        mSToolBar.setRightVisibility(View.GONE);
        setStateLayout(8, 8, 8);
        mAdapter.showNoClass();
        xsLoadingView.showEmpty();
        manager.setScrollEnabled(false);
    }

    /**
     * Each argument is a View visibility value, 0 for VISIBLE and 8 for GONE; for example (0, 8,
     * 0) shows the status layout and the no-network view and hides the loading view.
     */
    private void setStateLayout(int normal, int loading, int error) {
        mStatusLayout.setVisibility(normal);
        loadingView.setVisibility(loading);
        noNetView.setVisibility(error);
    }

    /**
     * When isFirst is true the adapter is cleared before adding, so a fresh first page replaces
     * the old rows; otherwise rows are appended. A null or empty list adds nothing, and the
     * history button becomes visible in both cases.
     */
    @Override
    public void showAllTasksView(boolean isFirst, List<XSUnFinishAppWorkListEntity.StartedBean> models) {
        setStateLayout(8, 8, 8);
        mSToolBar.setRightVisibility(View.VISIBLE);
        if (isFirst) {
            mAdapter.showEmpty();
            mAdapter.clear();
        }
        if (ListUtils.isNotEmpty(models)) {
            mAdapter.addAll(models);
        }
    }

    /**
     * Shows the banner. On a tap, the captured groups are flattened into one Parcelable list in
     * which each date label is followed by its tasks; two dates with 2 and 1 tasks give 5 entries:
     * label, task, task, label, task.
     */
    @Override
    public void showHasUnStartedView(final List<XSUnFinishAppWorkListEntity.NoStartBean> unStartedList) {//未开始作业
        mLayoutNotComplete.setVisibility(View.VISIBLE);
        mLayoutNotComplete.findViewById(R.id.id_task_not_complete_tv);
        mLayoutNotComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackEvent("UnStartWork");
                ArrayList<Parcelable> tasks = new ArrayList<Parcelable>();
                for (XSUnFinishAppWorkListEntity.NoStartBean temp : unStartedList) {
                    tasks.add(new XSTimeLabelEntity(temp.getDate()));
                    for (XSUnFinishAppWorkListEntity.NoStartBean.DataBean time : temp.getData()) {
                        tasks.add(new XSUnStartedTaskEntity(time));
                    }
                }
                nav2UnStartTask(tasks);
            }
        });
    }

    protected void nav2UnStartTask(ArrayList<Parcelable> tasks) {

        CoreRouter.getInstance().jumpToNotStartedTask(tasks);
    }

    /**
     * Scrolling stays locked while the adapter has no data, so the empty view cannot be dragged;
     * with data, scrolling is enabled and the content is shown.
     */
    @Override
    public void showRefreshComplete() {//刷新成功
        mRefreshSwf.setRefreshing(false);
        xsLoadingView.hideLoading();
        if (mAdapter.isEmptyData()) {
            manager.setScrollEnabled(false);
            xsLoadingView.showEmpty();
        } else {
            manager.setScrollEnabled(true);
            xsLoadingView.showContent();
        }
    }

    /**
     * Layouts change only when the list is empty: without network the status layout and the
     * no-network view show, and with network all three go GONE. A failure with rows already
     * present keeps them on screen.
     */
    @Override
    public void showLoadDataError() {//刷新失败
        mRefreshSwf.setRefreshing(false);
        if (mAdapter.isEmptyData()) {
            if (!XSNetUtils.isNetAvailableFast()) {
                setStateLayout(0, 8, 0);
            } else {
                setStateLayout(8, 8, 8);
            }
        }
    }

    @Override
    public void showCompostion(boolean isShow, boolean isShowEnglishGuide) {
    }


    /**
     * 50000100, 60000100 and 70000104 only refresh. 60000101 shows the success tip when its data
     * is true, then refreshes and updates the error tip. 60000115 restarts the re-upload with
     * UPLOAD_NUM and the action string. 70000108 navigates from a non-null push payload.
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            case 50000100:
            case 60000100:
            case 70000104:
                onRefresh();
                break;
            case 60000101:
                Boolean isRefreshTask = (Boolean) event.data;
                if (isRefreshTask) {
                    setMockSuccessTip();
                }
                onRefresh();
                setMockErrorTip();
                break;
            case 60000115:
                String action = (String) event.data;
                onRefresh();
                MockReUploadHelper.getInstance(mContext).setIsActive(true);
                MockReUploadHelper.getInstance(mContext).startUploadMock(UPLOAD_NUM, action);
                setMockErrorTip();
                break;
            case 70000108:
                JPushExtraEntity entity = (JPushExtraEntity) event.data;
                if (entity != null) {
                    jumpPager(mContext, entity);
                }
                break;
        }
    }

    private static final int UPLOAD_NUM = 5;

    private void setMockSuccessTip() {
        // The count builds up until the hide animation ends and resets it. While the tip is
        // visible and not sliding out, a new success only updates the text and restarts the timer,
        // without sliding in again.
        successNum++;
        if (mSuccessTv.getVisibility() == View.GONE || isHiding) {
            isHiding = false;
            showTip(successNum, true);
        } else {
            showTip(successNum, false);
        }
    }

    /**
     * With animation, the tip becomes visible and slides down from minus its layout height over
     * timeAnim. Without it, the pending hide message is removed so the timer starts over. In both
     * cases the text shows the count and a hide is queued showTime ms later.
     */
    private void showTip(int count, boolean isAnim) {
        if (isAnim) {
            int height = mSuccessTv.getLayoutParams().height;
            mSuccessTv.setVisibility(View.VISIBLE);
            TranslateAnimation trans = new TranslateAnimation(0, 0, -height, 0);
            trans.setDuration(timeAnim);
            mSuccessTv.startAnimation(trans);
        } else {
            mHandler.removeMessages(100);
        }
        mSuccessTv.setText(String.format("%d份记录上传成功", count));
        mHandler.sendEmptyMessageDelayed(100, showTime);
    }

    /**
     * Any message hides the tip; this class only ever sends what = 100. The Callback constructor
     * binds the handler to the looper of the thread that creates the fragment.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            hideTips();
            return true;
        }
    });

    /**
     * Slides the tip up by its layout height; isHiding is set before the animation starts, so a
     * success that arrives during it can cancel the hide.
     */
    private void hideTips() {
        int height = mSuccessTv.getLayoutParams().height;
        TranslateAnimation trans = new TranslateAnimation(0, 0, 0, -height);
        trans.setDuration(timeAnim);
        isHiding = true;
        trans.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When a new success cleared isHiding during the slide-out, the tip stays visible
                // and the count is kept.
                if (!isHiding) {
                    return;
                }
                isHiding = false;
                mSuccessTv.setVisibility(View.GONE);
                successNum = 0;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mSuccessTv.startAnimation(trans);
    }

    /**
     * Types 0 and 1 open the task detail when paper_id is "0", and otherwise the mock-exam answer
     * screen with the payload fields. Type 2 opens the task record detail or the mock school
     * report in the same way, and any other type does nothing. A missing mock-exam route shows a
     * toast through onLost.
     */
    private void jumpPager(Context context, JPushExtraEntity entity) {
        int type = entity.type;
        String task_id = entity.task_id;
        String paper_id = entity.paper_id;
        String result_id = entity.result_id;
        if (type == 0 || type == 1) {
            if (TextUtils.equals("0", paper_id)) {
                CoreRouter.getInstance().jumpToTaskDetail(result_id);
            } else {
                CoreRouter.getInstance().
                        mockExamActivityAnswerHome(
                                context
                                , entity.created
                                , paper_id
                                , task_id
                                , entity.astring
                                , result_id
                                , true
                                , new RouterNavCallback() {
                                    @Override
                                    public void onLost(Postcard postcard) {
                                        super.onLost(postcard);
                                        ToastUtils.showShort("未安装模考模块");
                                    }
                                });
            }
        } else if (type == 2) {
            if (TextUtils.equals(paper_id, "0")) {
                CoreRouter.getInstance().jumpToTaskRecordDetail(getActivity(), result_id);
            } else {
                CoreRouter.getInstance()
                        .mockExamActivitySchoolReport(context, result_id, false, new RouterNavCallback() {
                            @Override
                            public void onLost(Postcard postcard) {
                                super.onLost(postcard);
                                ToastUtils.showShort("未安装模考模块");
                            }
                        });
            }
        }

    }

    @Override
    public String getPageName() {
        return "ssWorkHome";
    }

    @Override
    public String getPageSpmCnt() {
        return "a1z24vz0.27086560";
    }

    @Override
    public void showNoWorksView() {//全部作业都没有

    }

    /**
     * The fragment itself serves as the UI callback target.
     */
    @Override
    public XSTaskUIOption getUIOperational() {
        return this;
    }

}
