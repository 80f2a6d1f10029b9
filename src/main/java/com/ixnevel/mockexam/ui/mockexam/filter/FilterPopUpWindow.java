/*
 * Shows a full-width popup for filtering mock exams in one of two forms. The category form has two
 * panes: condition names on the left and that condition's options on the right. The status form is
 * a single list. Both public entry points go through showFilterPop, which inflates, sizes and
 * places the window. It then hands the content to dealContentView or dealStatusView, which attach
 * adapters, load data through FilterConditionCache and wire clicks. Taps record selections in the
 * shared FilterConditionCache singleton; committing writes them with saveDiskCondition and posts
 * event 60000102 on EventBusManager.
 */
package com.ixnevel.mockexam.ui.mockexam.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.PopupWindowCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter.MockFilterEntity;
import com.ixnevel.corelib.utils.ActivityUtil;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.ixnevel.mockexam.R;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ItemDelegate;
import unnamed.BaseRecyclerAdapter;
import unnamed.EmptyLayoutView;
import unnamed.EmptyLayoutConfig;
import unnamed.DensityUtils;
import unnamed.StringResFormatter;
import io.reactivex.disposables.Disposable;

/**
 * 自定义筛选弹窗
 */
public class FilterPopUpWindow extends PopupWindow {

    /**
     * 筛选弹窗(分类)
     */
    public static void showFilterCategoryPop(boolean isHear, Activity activity, View anchor,int condition) {
        // condition is the index of the left row to open selected. Indices 0 to 3 map to the area,
        // grade, type and status sections, as formatConditionDetailEntity shows, so passing 1
        // opens the grade options.
        showFilterPop(isHear, activity, anchor, R.layout.ssound_pop_filter_layout, condition,false);
    }

    /**
     * 筛选弹窗(状态)
     */
    public static void showFilterStatusPop(boolean isHear, Activity activity, View anchor) {
        // The status path always works on condition index 3, so the -1 passed here is never read
        // along that path.
        showFilterPop(isHear, activity, anchor, R.layout.ssound_pop_filter_status_layout, -1,true);
    }

    /**
     * 展示筛选弹窗
     */
    private static void showFilterPop(boolean isHear, Activity activity,
                                      View anchor, @LayoutRes int layoutResId,
                                      int condition, boolean isStatusStyle) {
        // Without an activity nothing can be inflated or dimmed, so the call does nothing.
        if (activity == null) return;
        FilterPopUpWindow popWindow = new FilterPopUpWindow();
        View contentView = LayoutInflater.from(activity).inflate(layoutResId, null, false);
        popWindow.setContentView(contentView);
        popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The status form appears with no animation (style 0); the category form uses
        // PopupAnimation_DownUp.
        popWindow.setAnimationStyle(isStatusStyle ? 0 : R.style.PopupAnimation_DownUp);//设置动画
        final WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        //设置点击弹窗外部时消失
        popWindow.setOutsideTouchable(true);
        popWindow.setTouchable(true);

        // A PopupWindow needs a non-null background to dismiss on outside touches on older
        // platform versions; here it also supplies the translucent backdrop.
        popWindow.setBackgroundDrawable(ContextCompat.getDrawable(activity,R.color.ssound_color_000000_40));
        // Being focusable lets the popup take key input, so the back key dismisses it.
        popWindow.setFocusable(true);
        int[] location = new int[2];
        // location[1] is the anchor's top edge in window coordinates; the status form sizes itself
        // from it.
        anchor.getLocationInWindow(location);
        // If the window service is unavailable, the popup is configured but never shown.
        if (windowManager != null) {
            if (isStatusStyle) {
                // 弹窗高度：屏幕高度减去锚点纵坐标再加 8dp
                int d = DensityUtils.dpToPx(activity, 8.0F);
                // Worked example: with a display height of 1920 px, an anchor top of 400 px and 8
                // dp equal to 24 px at 3x density, offsetY = 1920 - 400 + 24 = 1544 px.
                int offsetY = windowManager.getDefaultDisplay().getHeight() - location[1] + d;
                //设置popWindow宽高
                popWindow.setHeight(offsetY);
                RecyclerView rvPop = (RecyclerView) contentView.findViewById(R.id.id_item_filter_rv_content);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rvPop.getLayoutParams();
                // The list takes a fixed share of the popup height; with offsetY 1544 this is
                // (int)(1544 * 0.275) = 424 px.
                params.height = (int) (offsetY * 0.275);
                rvPop.setLayoutParams(params);
                // Tapping id_filter_empty closes the popup without saving anything to the cache.
                contentView.findViewById(R.id.id_filter_empty).setOnClickListener(v -> popWindow.dismiss());
                //显示在锚点视图的底部
                PopupWindowCompat.showAsDropDown(popWindow, anchor, 0, 0, Gravity.BOTTOM);
                //处理状态筛选数据
                dealStatusView(isHear, rvPop, popWindow);
            } else {
                //设置popWindow宽高
                popWindow.setHeight((int) (popWindow.getMaxAvailableHeight(anchor) * 0.6428571428571429));
                //设置窗口半透明
                ActivityUtil.updateActivityAlpha(activity, 0.6f);
                // The cache is reloaded for this isHear mode before dealContentView reads the
                // current condition and the saved positions from it, so this call must stay ahead
                // of it.
                FilterConditionCache.getSingleInstance().reload(isHear);
                // Without this listener the activity would stay at alpha 0.6 after the popup
                // closes, whether by button, back key or outside touch.
                popWindow.setOnDismissListener(() -> {
                    //关闭pop时恢复alpha值
                    ActivityUtil.updateActivityAlpha(activity, 1f);
                });
                // Adapters and handlers are attached here; rows fill in later, when
                // getConditionData delivers to the observers.
                dealContentView(isHear, contentView, condition, popWindow);
                //show the popup window at the bottom middle
                popWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * Fills the status list from section 3 of the filter data and restores its cached scroll and
     * selection. A tap commits at once, since this form has no confirm button.
     */
    private static void dealStatusView(boolean isHear, RecyclerView rvPop,
                                       FilterPopUpWindow dropDown) {
        Context context = rvPop.getContext();
        rvPop.setLayoutManager(new WrapperLinerLayoutManager(context));
        ConditionDetailAdapter adapterCpStatus = new ConditionDetailAdapter();
        rvPop.setAdapter(adapterCpStatus);
        HashMap<Class, ItemDelegate> mapCpStatus = new HashMap<>();
        mapCpStatus.put(ConditionDetailEntity.class, new ConditionDetailDelegate());
        // Rows are matched to delegates by item class, so only ConditionDetailEntity items have a
        // renderer in this adapter.
        adapterCpStatus.addItemDelegate(mapCpStatus);
        // Data arrives in onNext; the Disposable passed to onSubscribe is not kept.
        FilterConditionCache.getSingleInstance().getConditionData(isHear, new XSObserver<MockFilterEntity>() {
            @Override
            public void onNext(MockFilterEntity mockFilterEntity) {
                // This clears the first-loading flag set in the adapter's constructor before the
                // rows are added.
                adapterCpStatus.closeFirstLoading();
                adapterCpStatus.addAll(formatConditionDetailEntity(mockFilterEntity, 3));
                //恢复上次的筛选位置
                FilterConditionCache.MemoryConditionCache.Condition conditionRs = FilterConditionCache.getSingleInstance().getCondition(3);
                if (conditionRs != null) {
                    int scrollPosition = conditionRs.scrollPosition;
                    int selectPosition = conditionRs.selectPosition;
                    rvPop.scrollToPosition(scrollPosition);
                    adapterCpStatus.selectPosition(selectPosition);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
        adapterCpStatus.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View v, BaseRecyclerAdapter.ViewHolder holder, Object item, int position) {
                // The popup closes first, then every in-memory save runs. saveDiskCondition comes
                // after them so the persisted state includes this tap, and the event is posted
                // last.
                dropDown.dismiss();
                FilterConditionCache.getSingleInstance().saveSelectCondition(3);
                FilterConditionCache.getSingleInstance().saveSelectConditionDetail(position);
                FilterConditionCache.getSingleInstance().saveConditionDetail(3, (ConditionDetailEntity) item);
                FilterConditionCache.getSingleInstance().saveDiskCondition(isHear);
                EventBusManager.MessageEvent messageEvent = new EventBusManager.MessageEvent(60000102);
                EventBusManager.getInstance().post(messageEvent);
            }

            @Override
            public void onLongClick(View v, BaseRecyclerAdapter.ViewHolder holder, Object item, int position) {
            }
        });
    }

    /**
     * Wires the two-pane form. Left-row taps switch which condition's options show on the right.
     * Option taps record the choice and relabel the left row. OK persists and broadcasts; Cancel
     * only closes.
     */
    private static void dealContentView(boolean isHear, View contentView, int condition, FilterPopUpWindow dropDown) {
        contentView.findViewById(R.id.id_filter_cancel).setOnClickListener(v -> dropDown.dismiss());
        contentView.findViewById(R.id.id_filter_ok).setOnClickListener(v -> {
            dropDown.dismiss();

            // Only this button writes to disk and posts 60000102. The cancel handler above just
            // dismisses, so list taps made before it are not persisted by this popup.
            FilterConditionCache.getSingleInstance().saveDiskCondition(isHear);
            EventBusManager.MessageEvent messageEvent = new EventBusManager.MessageEvent(60000102);
            EventBusManager.getInstance().post(messageEvent);
        });
        RecyclerView rvCondition = (RecyclerView) contentView.findViewById(R.id.id_filter_condition);
        Context context = contentView.getContext();
        rvCondition.setLayoutManager(new LinearLayoutManager(context));
        ConditionAdapter adapter = new ConditionAdapter();
        HashMap<Class, ItemDelegate> mapCondition = new HashMap<>();
        mapCondition.put(ConditionEntity.class, new ConditionDelegate());
        adapter.addItemDelegate(mapCondition);
        rvCondition.setAdapter(adapter);
        // The requested condition is stored and then read back, so conditionRs is whatever the
        // cache reports as current after the save.
        FilterConditionCache.getSingleInstance().saveSelectCondition(condition);
        final int conditionRs = FilterConditionCache.getSingleInstance().getSelectCondition();
        RecyclerView rvConditionCp = (RecyclerView) contentView.findViewById(R.id.id_filter_condition_detail);
        ConditionDetailAdapter adapterCp = new ConditionDetailAdapter();
        HashMap<Class, ItemDelegate> mapCp = new HashMap<>();
        mapCp.put(ConditionDetailEntity.class, new ConditionDetailDelegate());
        adapterCp.addItemDelegate(mapCp);
        // The loading layout covers the first load until closeFirstLoading. The empty layout is
        // configured for a list with no options.
        adapterCp.setFirstLayout(R.layout.ssound_loading_layout);
        adapterCp.setEmptyLayout(Pair.create(EmptyLayoutConfig.create(), EmptyLayoutView.createMockRecordEmpty()));
        rvConditionCp.setLayoutManager(new WrapperLinerLayoutManager(context));
        rvConditionCp.setAdapter(adapterCp);

        FilterConditionCache.getSingleInstance().getConditionData(isHear, new XSObserver<MockFilterEntity>() {
            @Override
            public void onNext(MockFilterEntity mockFilterEntity) {
                // One left row is built per name from getConditionTxt; row i is marked selected
                // when i equals condition. For example, condition 2 marks only the third row.
                String[] conditionTxt = FilterConditionCache.getConditionTxt();
                int position = 0;
                List<ConditionEntity> list = new ArrayList<>();
                for (String s : conditionTxt) {
                    ConditionEntity conditionEntity = new ConditionEntity();
                    conditionEntity.txt = s;
                    conditionEntity.isSelected = position == condition;
                    position++;
                    list.add(conditionEntity);
                }
                adapter.addAll(list);
                // notifySelectPosition reapplies the selection from conditionRs and clears every
                // other row, so the cache's value decides the highlight.
                adapter.notifySelectPosition(conditionRs);
                adapterCp.closeFirstLoading();
                // The right pane starts with the options of the current condition; for example,
                // conditionRs 1 lists the grade entries.
                adapterCp.addAll(formatConditionDetailEntity(mockFilterEntity, conditionRs));
                //恢复上次的筛选位置
                FilterConditionCache.MemoryConditionCache.Condition conditionCache = FilterConditionCache.getSingleInstance().getCondition(conditionRs);
                if (conditionCache != null) {
                    int scrollPosition = conditionCache.scrollPosition;
                    int selectPosition = conditionCache.selectPosition;
                    rvConditionCp.scrollToPosition(scrollPosition);
                    adapterCp.selectPosition(selectPosition);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
        adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View v, BaseRecyclerAdapter.ViewHolder holder, Object item, int position) {
                // The row is highlighted and made the current condition in the cache. The data is
                // then fetched again, and the right pane is replaced with that condition's
                // options.
                adapter.notifySelectPosition(position);
                FilterConditionCache.getSingleInstance().saveSelectCondition(position);
                FilterConditionCache.getSingleInstance().getConditionData(isHear, new XSObserver<MockFilterEntity>() {
                    @Override
                    public void onNext(MockFilterEntity mockFilterEntity) {
                        // Unlike the initial load, this callback ignores a null entity and leaves
                        // the right pane unchanged.
                        if (mockFilterEntity == null) return;
                        // refreshConditionData clears the old rows first, so options of the
                        // previous condition never mix with the new ones.
                        adapterCp.refreshConditionData(formatConditionDetailEntity(mockFilterEntity, position));
                        // This local condition shadows the method's condition parameter inside
                        // this callback.
                        FilterConditionCache.MemoryConditionCache.Condition condition = FilterConditionCache.getSingleInstance().getCondition(position);
                        if (condition != null) {
                            rvConditionCp.scrollToPosition(condition.scrollPosition);
                            int selectPosition = condition.selectPosition;
                            adapterCp.selectPosition(selectPosition);
                        }
                    }
                });
            }

            @Override
            public void onLongClick(View v, BaseRecyclerAdapter.ViewHolder holder, Object item, int position) {
            }
        });

        adapterCp.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View v, BaseRecyclerAdapter.ViewHolder holder, Object item, int position) {
                // The current condition is read from the cache here rather than captured earlier,
                // because left-row taps change it. The tapped index and entity are then saved
                // under that condition.
                adapterCp.selectPosition(position);
                FilterConditionCache.getSingleInstance().saveSelectConditionDetail(position);
                int rConditionRs = FilterConditionCache.getSingleInstance().getSelectCondition();
                final ConditionDetailEntity conditionEntity = (ConditionDetailEntity) item;
                FilterConditionCache.getSingleInstance().saveConditionDetail(rConditionRs, conditionEntity);
                //选中第一项时显示条件名称，否则显示所选项文本
                String text;
                if (position == 0) {
                    // The name comes from getConditionTxt rather than the row itself. After an
                    // earlier option has replaced the row's label, picking index 0 therefore
                    // brings the original name back.
                    text = FilterConditionCache.getConditionTxt()[rConditionRs];
                } else {
                    text = conditionEntity.txt;
                }
                adapter.notifyTextDisplay(rConditionRs, text);
            }

            @Override
            public void onLongClick(View v, BaseRecyclerAdapter.ViewHolder holder, Object item, int position) {
            }
        });
    }

    /**
     * Converts one section of MockFilterEntity into option rows, copying each bean's value into id
     * and its text into txt. A missing section yields null, and an index outside 0 to 3 yields an
     * empty list.
     */
    private static List<ConditionDetailEntity> formatConditionDetailEntity(MockFilterEntity mockFilterEntity, int condition) {
        List<ConditionDetailEntity> list = new ArrayList<>();
        switch (condition) {
            case 0:
                List<MockFilterEntity.AreaBean> area = mockFilterEntity.getArea();
                if (area == null) return null;
                for (MockFilterEntity.AreaBean areaBean : area) {
                    ConditionDetailEntity conditionDetailEntity = new ConditionDetailEntity();
                    conditionDetailEntity.id = areaBean.getValue();
                    conditionDetailEntity.txt = areaBean.getText();
                    list.add(conditionDetailEntity);
                }
                break;
            case 1:
                List<MockFilterEntity.GradeBean> grade = mockFilterEntity.getGrade();
                if (grade == null) return null;
                for (MockFilterEntity.GradeBean gradeBean : grade) {
                    ConditionDetailEntity conditionDetailEntity = new ConditionDetailEntity();
                    conditionDetailEntity.id = gradeBean.getValue();
                    conditionDetailEntity.txt = gradeBean.getText();
                    list.add(conditionDetailEntity);
                }
                break;
            case 2:
                List<MockFilterEntity.TypeBean> type = mockFilterEntity.getType();
                if (type == null) return null;
                for (MockFilterEntity.TypeBean typeBean : type) {
                    ConditionDetailEntity conditionDetailEntity = new ConditionDetailEntity();
                    conditionDetailEntity.id = typeBean.getValue();
                    conditionDetailEntity.txt = typeBean.getText();
                    list.add(conditionDetailEntity);
                }
                break;
            case 3:
                List<MockFilterEntity.StatusBean> status = mockFilterEntity.getStatus();
                if (status == null) return null;
                for (MockFilterEntity.StatusBean statusBean : status) {
                    ConditionDetailEntity conditionDetailEntity = new ConditionDetailEntity();
                    conditionDetailEntity.id = statusBean.getValue();
                    conditionDetailEntity.txt = statusBean.getText();
                    list.add(conditionDetailEntity);
                }
                break;
        }
        return list;
    }

    /**
     * Option-list adapter that tracks the single selected entity by reference rather than by
     * index.
     */
    static class ConditionDetailAdapter extends BaseRecyclerAdapter {
        /**
         * This may still point at an entity from a list that refreshConditionData has since
         * cleared.
         */
        private ConditionDetailEntity lastSelect;

        ConditionDetailAdapter() {
            // mIsFirstLoading is inherited and stays true until closeFirstLoading is called from
            // the data callbacks.
            mIsFirstLoading = true;
        }

        public void closeFirstLoading() {
            mIsFirstLoading = false;
        }

        public void refreshConditionData(List<ConditionDetailEntity> list) {
            // Clearing before addAll makes this a replacement rather than an append; lastSelect is
            // left unchanged.
            mTList.clear();
            addAll(list);
        }

        public void selectPosition(int position) {
            // position must index an existing row, since List.get throws for anything out of
            // range.
            Object object = mTList.get(position);
            if (object instanceof ConditionDetailEntity) {
                // Re-tapping the selected entity returns here, before any notify call.
                if (object == lastSelect) return;
                ConditionDetailEntity condition = (ConditionDetailEntity) object;
                condition.isSelected = true;
                if (lastSelect != null) {
                    lastSelect.isSelected = false;
                }
                // indexOf gives -1 when lastSelect is null or no longer in the list, so row 0 is
                // refreshed instead. For example, with lastSelect at 2, selecting 5 refreshes rows
                // 2, 5 and 0.
                int selected = mTList.indexOf(lastSelect);
                if (selected < 0) selected = 0;
                notifyItemRangeChanged(selected, 1);
                lastSelect = condition;
            }
            notifyItemRangeChanged(position, 1);
            //同时刷新第一项
            if (mTList.size() > 0) notifyItemRangeChanged(0, 1);
        }

        @Override
        public void bindFirstView(BaseRecyclerAdapter.ViewHolder holder) {

        }
    }

    /**
     * Draws option rows; selection shows only through the text color, never the marker view.
     */
    static class ConditionDetailDelegate implements ItemDelegate<ConditionDetailEntity> {
        private ConditionDetailDelegate() {
        }

        @Override
        public int getItemType(List items, int position) {
            // Both delegates return this same layout id as their item type.
            return R.layout.ssound_item_filter_condition;
        }

        @Override
        public void handlerWayForItem(ConditionDetailEntity item, BaseRecyclerAdapter.ViewHolder holder, int position) {
            holder.getView(R.id.id_item_filter_selected).setVisibility(View.GONE);
            holder.getView(R.id.id_item_filter_divider).setVisibility(View.VISIBLE);
            TextView textView = (TextView) holder.getView(R.id.id_item_filter_tv);
            textView.setText(item.txt);
            textView.setTextColor(StringResFormatter.getColor(item.isSelected ?
                    R.color.ssound_colorPrimary : R.color.ssound_color_333333));
            // The dot is updated only when the build switch is on and the "not_operation"
            // preference is false. Otherwise its visibility stays as the layout or recycled holder
            // left it.
            if (BuildConfigs.SWITCH_OPERATION && !XSSpUtil.getSingleInstance().getBoolean("not_operation")) {
                if (item.id == 161) {
                    holder.getView(R.id.id_item_filter_dot).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.id_item_filter_dot).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Adapter for the condition-name column; labels and selection flags are mutated in place, then
     * the whole list is redrawn.
     */
    static class ConditionAdapter extends BaseRecyclerAdapter {
        private ConditionAdapter() {
        }

        public void notifySelectPosition(int position) {
            // Each ConditionEntity row is selected only if its index equals position, so an
            // out-of-range position clears every row.
            for (int i = 0; i < mTList.size(); i++) {
                Object object = mTList.get(i);
                if (object instanceof ConditionEntity) {
                    ConditionEntity condition = (ConditionEntity) object;
                    condition.isSelected = (i == position);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Replaces the stored label of one row, which is what lets the chosen option's text stand
         * in for the condition name. position must be in range.
         */
        public void notifyTextDisplay(int position, String display) {
            Object object = mTList.get(position);
            if (object instanceof ConditionEntity) {
                ConditionEntity condition = (ConditionEntity) object;
                condition.txt = display;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Draws condition-name rows, using background, marker, icon and text color to show which one
     * is selected.
     */
    static class ConditionDelegate implements ItemDelegate<ConditionEntity> {
        private ConditionDelegate() {
        }

        @Override
        public int getItemType(List items, int position) {
            return R.layout.ssound_item_filter_condition;
        }

        @Override
        public void handlerWayForItem(ConditionEntity item, BaseRecyclerAdapter.ViewHolder holder, int position) {
            boolean selected = item.isSelected;
            StringResFormatter.setBackground(holder.getView(R.id.id_filter_item_root), StringResFormatter
                    .getDrawable(selected ? R.drawable.ssound_bg_shape_rectangle_full_ffffff : R
                            .drawable.ssound_bg_shape_rectangle_full_f6f6f6));
            holder.getView(R.id.id_item_filter_selected).setVisibility(selected ? View.VISIBLE :
                    View.GONE);
            TextView textView = (TextView) holder.getView(R.id.id_item_filter_tv);
            // The icon depends on the row index as well as on selection, via getDrawable below.
            StringResFormatter.setCompoundDrawables(textView, new Drawable[]{getDrawable(position, selected)});
            textView.setText(item.txt);
            textView.setTextColor(StringResFormatter.getColor(selected ? R.color
                    .ssound_colorPrimary : R.color.ssound_color_333333));
        }

        /**
         * Picks the row icon by index: 0 uses the area icons, 1 the grade icons, and 2, 3 or any
         * other index the type and category icons. A selected icon is then tinted with
         * colorPrimary.
         */
        Drawable getDrawable(int position, boolean selected) {
            int drawableRes = selected ? R.drawable.ssound_ic_filter_type_selected : R.drawable
                    .ssound_ic_filter_category;
            switch (position) {
                case 0:
                    drawableRes = selected ? R.drawable.ssound_ic_filter_area_selected : R
                            .drawable.ssound_ic_filter_all_place;
                    break;
                case 1:
                    drawableRes = selected ? R.drawable.ssound_ssound_ic_filter_grade_selected :
                            R.drawable.ssound_ic_filter_all_grade;
                    break;
                case 2:
                case 3:
                default:
                    drawableRes = selected ? R.drawable.ssound_ic_filter_type_selected : R
                            .drawable.ssound_ic_filter_category;
                    break;
            }
            Drawable drawable = StringResFormatter.getDrawable(drawableRes);
            if (selected) {
                StringResFormatter.tintDrawable(drawable, R.color.ssound_colorPrimary);
            }
            return drawable;
        }
    }
}
