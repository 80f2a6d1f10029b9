/*
 * Shows a full-width drop-down list of cities under an anchor view, fills it from a
 * screening-conditions request, and marks the cities already chosen. newInstancePop inflates the
 * layout and sets touch, focus, animation, size and background. show then builds the list, sizes
 * it, starts the request and opens the popup. When the request succeeds, the callback flags the
 * selected cities and may store a default current city. It refreshes the adapter only if the popup
 * is still showing.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.MockExamAddressAdapter;
import com.ixnevel.mockexam.core.MoldTestSPUtilsManager;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.entity.v0.address.AreaEntity;
import com.ixnevel.mockexam.entity.v0.address.MockExamAreaEntity;
import com.ixnevel.mockexam.entity.v0.address.ScreeningEntity;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DensityUtils;
import android.support.v7.widget.DividerItemDecoration;

/**
 * Description    选择城市列表
 * 指定位置
 */
public class AddressPopUpWindow extends PopupWindow {
    /**
     * Only stored here. It is handed to the adapter inside show(), so it must be set before show
     * to take effect.
     */
    private MockExamAddressAdapter.AreaItemOnClickListener mItemClickListener;
    private RecyclerView mRecyclerView;
    private MockExamAddressAdapter mAdapter;
    /**
     * Kept across calls so the divider is added at most once. The same content view, and so the
     * same RecyclerView, is reused on every show().
     */
    private RecyclerView.ItemDecoration mItemDecoration;

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
    }

    /**
     * The popup has no content until this method inflates the layout, and show() looks up the
     * recycler view and the empty view inside that layout.
     */
    public static AddressPopUpWindow newInstancePop(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.ssound_layout_pop_window_address, null);
        AddressPopUpWindow pop = new AddressPopUpWindow();
        pop.setContentView(contentView);
        // Outside-touchable together with focusable lets a tap outside the window close the popup.
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setAnimationStyle(com.example.ui.R.style.popwin_anim_style);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        Drawable backgroundDr = ContextCompat.getDrawable(context, R.color.ssound_black_translucent);
        pop.setBackgroundDrawable(backgroundDr);
        return pop;
    }

    public void setItemClickListener(MockExamAddressAdapter.AreaItemOnClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Only works on a popup made by newInstancePop. Each call creates a fresh adapter and sends a
     * new request.
     */
    public void show(View anchor) {
        View popupView = getContentView();
        mRecyclerView = (RecyclerView) popupView.findViewById(R.id.id_pop_recycler_view);

        Context context = popupView.getContext();
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new MockExamAddressAdapter(context, null);
        mRecyclerView.setLayoutManager(manager);
        int[] anchorLoc = new int[2];
        // 获取锚点控件在窗口中的坐标
        anchor.getLocationInWindow(anchorLoc);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        //其中getWidth()与getHeight()已经过时
        int screenHeight = defaultDisplay.getHeight();
        int y = anchorLoc[1];
        // 获取控件高度
        int anchorHeight = anchor.getHeight();
        int verticalOffset = DensityUtils.dpToPx(context, 8f);

        // 设置高度
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
        // PopupWindow.getMaxAvailableHeight gives the space the window has next to the anchor, so
        // the list is capped to fit on screen.
        lp.height = getMaxAvailableHeight(anchor);
        mRecyclerView.setLayoutParams(lp);

        // 可点击的空白区域
        View emptyView = popupView.findViewById(R.id.id_pop_empty_view);
        ViewGroup.LayoutParams emptyLp = emptyView.getLayoutParams();
        // The blank click area is collapsed to zero height, so it takes no room, but it keeps its
        // dismiss listener.
        emptyLp.height = 0;
        emptyView.setLayoutParams(emptyLp);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 设置点击事件
        if (mItemClickListener != null) {
            mAdapter.setAreaItemOnClickListener(mItemClickListener);
        }
        if (mItemDecoration == null) {
            mItemDecoration = new DividerItemDecoration(context, 1);
            mRecyclerView.addItemDecoration(mItemDecoration);
        }
        mRecyclerView.setAdapter(mAdapter);
        getScreeningList();

        // 显示在锚点下方，并向上偏移半个间距
        this.showAsDropDown(anchor, 0, -verticalOffset/2);
    }

    /**
     * Places the popup by screen coordinates at the anchor's bottom edge with no gravity, instead
     * of relative to the anchor as showAsDropDown does.
     */
    private void showPopUpDropDown(View anchor) {
        // 获取锚点控件在屏幕上的坐标
        int[] anchorLoc = new int[2];
        anchor.getLocationOnScreen(anchorLoc);
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, anchorLoc[1] + anchor.getHeight());
    }

    /**
     * The access token from BuildConfigs goes out as the "access-token" header. The result arrives
     * later through the callback, possibly after the popup has been dismissed.
     */
    private void getScreeningList() {
        Map<String, String> headers = new HashMap<>();
        BuildConfigs configs = BuildConfigs.getInstance();
        String accessToken = configs.getAccessToken();
        headers.put("access-token", accessToken);

        RetrofitRequestManager<ScreeningEntity> manager = new RetrofitRequestManager<>(getContentView().getContext());
        manager.setSourceObservable(MoldTestRSManager.getInstance().getScreeningList(headers));
        manager.setObserverCallback(new ObserverCallback<ScreeningEntity>() {
            @Override
            public void onSuccess(ScreeningEntity screeningEntity) {
                // curCondition.area holds the selected area ids, and dicCondition.area holds every
                // area with its cities. Each selected id is compared with the id of every city.
                List<String> areas = screeningEntity.curCondition.area;
                List<AreaEntity> allAreas = screeningEntity.dicCondition.area;
                for (int i = 0; i < areas.size(); i++) {
                    String area = areas.get(i);
                    for (int j = 0; j < allAreas.size(); j++) {
                        AreaEntity areaEntity = allAreas.get(j);
                        List<MockExamAreaEntity> citys = areaEntity.citys;
                        for (int k = 0; k < citys.size(); k++) {
                            MockExamAreaEntity city = citys.get(k);
                            // Cities are offered to updateCity only while the first selected id is
                            // processed, so each city is offered once. With two selected ids and
                            // five cities, updateCity runs five times, not ten. If no id is
                            // selected, nothing is offered at all.
                            if (i == 0) {
                                updateCity(city);
                            }
                            // This only ever sets flags. A city matching no selected id keeps the
                            // isSelect value it arrived with.
                            if (area.equals(city.id)) {
                                city.isSelect = true;
                            }
                        }
                    }
                }
                // Both success and failure touch the adapter only while the popup is showing, and
                // both pass the same first argument, 1.
                if (isShowing()) {
                    mAdapter.refreshUIAccordingToTheCorrectState(1, screeningEntity.dicCondition.area, mRecyclerView);
                }
            }

            @Override
            public void onFailure(String code, String message, boolean refreshToken) {
                if (isShowing()) {
                    mAdapter.refreshUIAccordingToTheErrorState(1);
                }
            }
        });
        manager.subscribe();
    }

    /**
     * Writes the city only when no current city id is stored yet. In the loop above, the first
     * city in the tree therefore becomes the default, and every later city sees a non-empty id and
     * is skipped.
     */
    private void updateCity(MockExamAreaEntity city) {
        Application application = BuildConfigs.getInstance().getApplication();
        String currentCityId = MoldTestSPUtilsManager.getInstance(application).readCurrentCityId();
        if (TextUtils.isEmpty(currentCityId)) {
            MoldTestSPUtilsManager.getInstance(application).writeCurrentCityId(city.id);
            MoldTestSPUtilsManager.getInstance(application).writeCurrentCityName(city.name);
            // 通知当前城市已更新
            EventBusManager.MessageEvent event = new EventBusManager.MessageEvent(60000103);
            EventBusManager.getInstance().post(event);
        }
    }
}
