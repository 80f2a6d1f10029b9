/*
 * A vertical LinearLayout that renders one choice question in one of two forms. udpateView builds
 * a vertical list: a title, an optional two-column picture/audio grid, and one row per option with
 * an optional image that opens a preview and an optional audio button played through
 * TPCorePresenter. updateViewSort builds compact lettered options, five per row. Both assign
 * letters A, B, C... to each option's answer field and register rows in mChoiceItemViews.
 * setChoiceClick ties a tap to highlighting that row and moving isSelect to the tapped entity.
 * Views and lists only grow, so clearData must run before building again or rows and click indexes
 * pile up.
 */
package com.ixnevel.mockexam.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.layout.WrapperGridLayoutManager;
import com.example.ui.widget.MockVoiceView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeChildImageEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeChildImages;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.ItemAdapter;
import unnamed.ItemDelegate;
import unnamed.ScreenUtils;
import unnamed.TextViewStyler;

/**
 * Description:选择题自定义View
 */


public class ListeningChoiceView extends LinearLayout {


    //选择项  数据
    private List<ChoiceItemEntity> mChoiceItemEntities;

    /**
     * Saved in init and used for dp conversion, inner row creation and the grid layout manager.
     */
    private Context mContext;

    //选择项 item 控件
    private List<View> mChoiceItemViews = new ArrayList<>();
    /**
     * Filled only by udpateView; setChoiceTextColor recolors exactly these.
     */
    private List<TextView> mChoiceTextViews = new ArrayList<>();

    /**
     * Options per row in updateViewSort, also used to reserve item width in getChoicePadding.
     */
    private final static int SORT_LINE_NUM = 5;
    private final static int SORT_CHOICE_PADDING = 4;


    private TextView mTitleView;
    /**
     * Starts as a placeholder outside the option list, so the first tap can clear isSelect without
     * a null check; getCurrentItemEntity returns this placeholder until a tap happens.
     */
    private ChoiceItemEntity mCurrentItemEntity = new ChoiceItemEntity();


    public ListeningChoiceView(Context context) {
        super(context);
        init(context, null);
    }

    public ListeningChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ListeningChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Sets the 8dp bottom padding used by udpateView; updateViewSort replaces it with 8dp top and
     * bottom.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.ssound_bg_choice);
        setPadding(0, 0, 0, DensityUtils.dpToPx(context, 8.0F));
    }


    private ChoiceEntity mChoiceEntity;

    /**
     * 根据数据 更新View
     *
     * @param choiceEntity 数据
     */
    public void udpateView(ChoiceEntity choiceEntity) {
        // The presenter is captured by each option's audio click listener; choiceEntity must be
        // non-null.
        TPCorePresenter presenter = choiceEntity.presenter;
        mChoiceEntity = choiceEntity;
        mChoiceItemEntities = choiceEntity.choiceItems;
        //加载选项title布局
        View titleView = LayoutInflater.from(getContext()).inflate(R.layout.ssound_view_choice_title, null);
        mTitleView = (TextView) titleView.findViewById(R.id.titleTv);
        TextViewStyler.applyStyle(mTitleView);
        childRv = (RecyclerView) titleView.findViewById(R.id.childRv);
        // childRv must be assigned before initRvData, which sets its visibility and adapter.
        initRvData(choiceEntity);
        //设置文本
        mTitleView.setText(choiceEntity.title);
        addView(titleView);

        // With no option list the title and grid still show, but no option rows are added.
        if (mChoiceItemEntities == null) {
            return;
        }
        //加载选项item布局
        for (int i = 0; i < mChoiceItemEntities.size(); i++) {
            final ChoiceItemEntity choiceItemEntity = mChoiceItemEntities.get(i);
            // A null option stops the loop, so the options after it are not added either.
            if (choiceItemEntity == null) {
                return;
            }

            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.ssound_view_choice_item, null);

            final MockVoiceView voiceView = (MockVoiceView) itemView.findViewById(R.id.mockVoiceView);
            TextView choice_id = (TextView) itemView.findViewById(R.id.choice_id);
            TextViewStyler.applyStyle(choice_id);
            String choiceName = getChoiceName(i);
            choice_id.setText(choiceName);
            // Overwrites answer with the displayed letter, so the selected entity reports the
            // letter shown.
            choiceItemEntity.answer = choiceName;
            SimpleDraweeView choice_pic = (SimpleDraweeView) itemView.findViewById(R.id.choice_pic);
            if (TextUtils.isEmpty(choiceItemEntity.pic)) {
                choice_pic.setVisibility(View.GONE);
            } else {
                choice_pic.setVisibility(View.VISIBLE);
                //加载图片
                ImageLoaderUtils.loadImage(getContext(), choice_pic, choiceItemEntity.pic, DensityUtils.dpToPx(getContext(), 56.0F), DensityUtils.dpToPx(getContext(), 56.0F));
                choice_pic.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(choiceItemEntity.pic);
                        CoreRouter.getInstance().jumpToPreview(list);
                    }
                });
            }
            // The audio button is hidden when there is no URL, or when isAuto is set, which also
            // hides the grid.
            if (TextUtils.isEmpty(choiceItemEntity.audioUrl) || mChoiceEntity.isAuto) {
                voiceView.setVisibility(View.GONE);
            } else {
                voiceView.setVisibility(View.VISIBLE);
                voiceView.setOnClickListener(v -> {
                    // Taps are ignored while the presenter is already playing, so only one clip
                    // plays at a time.
                    if (presenter.isPlaying()) {
                        return;
                    }
                    // Scrolling is locked during playback and unlocked by both the complete and
                    // the error callback, each of which also stops the animation.
                    presenter.notifyUnScrollable();
                    voiceView.startPlaying();
                    presenter.doPlayAudioByUrlWithNoScroll(choiceItemEntity.audioUrl, new AudioStateCallback() {
                        @Override
                        public void audioUrlDuration(long duration) {
                        }

                        @Override
                        public void audioPlayComplete() {
                            presenter.notifyCanScrollable();
                            voiceView.stopPlaying();
                        }

                        @Override
                        public void audioPlayError() {
                            presenter.notifyCanScrollable();
                            voiceView.stopPlaying();
                        }
                    });
                });
            }
            TextView choice_title = (TextView) itemView.findViewById(R.id.choice_title);
            TextViewStyler.applyStyle(choice_title);
            choice_title.setText(choiceItemEntity.name);

            mChoiceTextViews.add(choice_title);
            addView(itemView);
            mChoiceItemViews.add(itemView);
            final int index = i;
            //选择项的点击事件
            setChoiceClick(itemView, index);
        }
    }

    /**
     * 清除数据
     */
    public void clearData() {
        // Only views and view lists are cleared; mChoiceEntity and mCurrentItemEntity keep their
        // values.
        removeAllViews();
        mChoiceItemViews.clear();
        mChoiceTextViews.clear();
    }

    private RecyclerView childRv;

    /**
     * Hides the grid when isAuto is set or both lists are null or empty. Otherwise it pairs
     * pictures and audio by index over the longer list, filling the shorter side with empty
     * strings. Example: 3 pictures and 1 audio give 3 items, the last two with no audio.
     */
    private void initRvData(ChoiceEntity entity) {
        boolean auto = entity.isAuto;
        List<String> audioUrlEntities = entity.audioUrls;
        List<String> picUrlEntities = entity.picUrls;
        int picUrlSize = picUrlEntities == null ? 0 : picUrlEntities.size();
        int audioUrlSize = audioUrlEntities == null ? 0 : audioUrlEntities.size();
        if (auto || (audioUrlEntities == null && picUrlEntities == null) || (picUrlSize == 0 && audioUrlSize == 0)) {
            childRv.setVisibility(View.GONE);
        } else {
            childRv.setVisibility(View.VISIBLE);

            int size = Math.max(picUrlSize, audioUrlSize);

            List list = new ArrayList<>();

            for (int i = 0; i < size; i++) {
                String picUrl = picUrlEntities != null && picUrlEntities.size() > i ? picUrlEntities.get(i) : "";
                String audioUrl = audioUrlEntities != null && audioUrlEntities.size() > i ? audioUrlEntities.get(i) : "";

                SSTypeChildImageEntity entity1 = SSTypeChildImageEntity.instance(entity.presenter, auto, picUrl, audioUrl);

                list.add(entity1);
            }

            ItemAdapter adapter = new ItemAdapter();
            HashMap<Class, ItemDelegate> itemDelegateMap = new HashMap<>();
            itemDelegateMap.put(SSTypeChildImageEntity.class, new SSTypeChildImages());
            adapter.addItemDelegate(itemDelegateMap);

            // Two columns.
            WrapperGridLayoutManager manager = new WrapperGridLayoutManager(mContext, 2);

            childRv.setLayoutManager(manager);

            childRv.setAdapter(adapter);

            // Keeps the grid from scrolling on its own inside the scrolling parent.
            childRv.setNestedScrollingEnabled(false);

            adapter.clear();
            adapter.addAll(list);
        }
    }

    public ChoiceEntity getChoiceEntity() {
        return mChoiceEntity;
    }

    /**
     * Builds the compact form: no grid, no pictures, no audio. It neither fills mChoiceTextViews
     * nor sets mTitleView, so setChoiceTextColor leaves these rows unchanged. A null option list
     * returns before any view is added.
     */
    public void updateViewSort(ChoiceEntity choiceEntity) {
        mChoiceEntity = choiceEntity;
        mChoiceItemEntities = choiceEntity.choiceItems;
        if (mChoiceItemEntities == null) {
            return;
        }

        int padding = getChoicePadding();
        int paddingTB = DensityUtils.dpToPx(mContext, 4.0F);
        setPadding(0, 2 * paddingTB, 0, 2 * paddingTB);
        //加载选项title布局
        View titleView = LayoutInflater.from(getContext()).inflate(R.layout.ssound_view_choice_hor_title, null);
        addView(titleView);

        TextView titleTv = (TextView) titleView.findViewById(R.id.item_title);
        titleTv.setText(choiceEntity.title);

        LinearLayout linearLayout = (LinearLayout) titleView.findViewById(R.id.item_layout);
        linearLayout.setPadding(padding, paddingTB, 0, paddingTB);

        int pSize = mChoiceItemEntities.size();
        LinearLayout llInner = null;

        //加载选项item布局，每行 SORT_LINE_NUM 个
        for (int i = 0; i < pSize; i++) {
            // Starts a new horizontal row every SORT_LINE_NUM items: indices 0–4 go in the first
            // row, 5–9 in the second.
            if (i % SORT_LINE_NUM == 0) {
                llInner = new LinearLayout(mContext);
                llInner.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.addView(llInner);
            }
            ChoiceItemEntity choiceItemEntity = mChoiceItemEntities.get(i);
            // A null option stops the loop; the rows added so far remain.
            if (choiceItemEntity == null) {
                return;
            }
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.ssound_view_choice_hor_item, null);
            itemView.setPadding(padding, paddingTB, padding, paddingTB);

            TextView choice_id = (TextView) itemView.findViewById(R.id.choice_id);
            String choiceName = getChoiceName(i);
            choice_id.setText(choiceName);
            choiceItemEntity.answer = choiceName;

            if (llInner != null) {
                llInner.addView(itemView);
            }

            mChoiceItemViews.add(itemView);
            final int index = i;

            setChoiceClick(itemView, index);
        }
    }


    /**
     * 65 is 'A', so index 0 gives "A" and 2 gives "C"; index 26 and above give characters past
     * 'Z'.
     */
    private String getChoiceName(int index) {
        char data = (char) (65 + index);
        return String.valueOf(data);
    }


    /**
     * 选择项的点击事件
     *
     * @param itemView 点击view
     * @param index    位置
     */
    private void setChoiceClick(View itemView, final int index) {
        // Highlights first, then clears isSelect on the previous entity and sets it on the tapped
        // one, so at most one entity is marked through this path.
        itemView.setOnClickListener(v -> {
            ListeningChoiceView.this.updateChoiceItemView(index);
            mCurrentItemEntity.isSelect = false;
            mCurrentItemEntity = mChoiceItemEntities.get(index);
            mCurrentItemEntity.isSelect = true;
        });
    }

    /**
     * Shares the width left after a 56dp title and five 32dp items by 17, using integer division.
     * Example at density 1 on a 360px screen: (360 - 56 - 160) / 17 = 144 / 17 = 8px. A narrower
     * screen can make it negative.
     */
    private int getChoicePadding() {
        int titleWidth = DensityUtils.dpToPx(mContext, 56.0F);
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        int itemWidth = DensityUtils.dpToPx(mContext, 32.0F);
        return (screenWidth - titleWidth - itemWidth * SORT_LINE_NUM) / 17;

    }

    /**
     * 更新选择项的view
     *
     * @param index 选择项的位置
     */
    private void updateChoiceItemView(int index) {

        // Resets every row to the unselected style before highlighting the chosen one.
        for (int i = 0; i < mChoiceItemViews.size(); i++) {
            View itemView = mChoiceItemViews.get(i);
            TextView textView = (TextView) itemView.findViewById(R.id.choice_id);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.ssound_color_000000_60));
            textView.setBackgroundResource(R.drawable.ssound_bg_shape_oval_out_00000080);

        }
        // index must be inside mChoiceItemViews.
        View itemView = mChoiceItemViews.get(index);
        TextView textview = (TextView) itemView.findViewById(R.id.choice_id);
        textview.setTextColor(ContextCompat.getColor(getContext(), R.color.ssound_color_ffffff));

        textview.setBackgroundResource(R.drawable.ssound_bg_shape_oval_full_3ea9ff);
    }

    /**
     * 获取当前选择项的实体
     */
    public ChoiceItemEntity getCurrentItemEntity() {
        return mCurrentItemEntity;
    }


    /**
     * 设置统一的 题字体颜色
     */
    public void setChoiceTextColor(int color) {
        // mTitleView is set only by udpateView.
        if (mTitleView != null) {
            mTitleView.setTextColor(color);
        }
        for (int i = 0; i < mChoiceTextViews.size(); i++) {
            TextView choice_title = mChoiceTextViews.get(i);
            choice_title.setTextColor(color);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
