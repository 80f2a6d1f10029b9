package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按条目类型委托的 RecyclerView 适配器：条目的 Class 决定用哪个 {@link ItemDelegate} 建布局和绑定。
 * mIsFirstLoading 为 true 时只显示首次加载布局（setFirstLayout），列表为空时显示空布局（setEmptyLayout）。
 */
public class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder> {

    protected List<Object> mTList = new ArrayList<>();
    protected boolean mIsFirstLoading;

    private final Map<Class, ItemDelegate> mDelegates = new HashMap<>();
    private int mFirstLayout;
    private Pair<EmptyLayoutConfig, ? extends ItemDelegate> mEmptyLayout;
    private OnItemClickListener<Object> mItemClickListener;

    public void addItemDelegate(Map<Class, ItemDelegate> delegates) {
        mDelegates.putAll(delegates);
    }

    public void addAll(List<?> list) {
        mTList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        mTList.clear();
        notifyDataSetChanged();
    }

    /**
     * 首次加载时显示的布局，mIsFirstLoading 为 true 时生效。
     */
    public void setFirstLayout(int layoutId) {
        mFirstLayout = layoutId;
    }

    /**
     * 列表为空时显示的一行：first 是空布局的配置，second 是绑定它的委托。
     */
    public void setEmptyLayout(Pair<EmptyLayoutConfig, ? extends ItemDelegate> emptyLayout) {
        mEmptyLayout = emptyLayout;
    }

    public void setItemClickListener(OnItemClickListener<Object> listener) {
        mItemClickListener = listener;
    }

    /**
     * 绑定首次加载布局，子类按需覆盖。
     */
    public void bindFirstView(ViewHolder holder) {
    }

    private boolean isFirstLoadingShown() {
        return mIsFirstLoading && mFirstLayout != 0;
    }

    private boolean isEmptyShown() {
        return !mIsFirstLoading && mTList.isEmpty() && mEmptyLayout != null;
    }

    @Override
    public int getItemCount() {
        if (mIsFirstLoading) {
            return mFirstLayout != 0 ? 1 : 0;
        }
        if (mTList.isEmpty()) {
            return mEmptyLayout != null ? 1 : 0;
        }
        return mTList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isFirstLoadingShown()) {
            return mFirstLayout;
        }
        if (isEmptyShown()) {
            return mEmptyLayout.second.getItemType(mTList, position);
        }
        return mDelegates.get(mTList.get(position).getClass()).getItemType(mTList, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (isFirstLoadingShown()) {
            bindFirstView(holder);
            return;
        }
        if (isEmptyShown()) {
            mEmptyLayout.second.handlerWayForItem(mEmptyLayout.first, holder, position);
            return;
        }
        Object item = mTList.get(position);
        mDelegates.get(item.getClass()).handlerWayForItem(item, holder, position);
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    mItemClickListener.onClick(v, holder, mTList.get(pos), pos);
                }
            });
            holder.itemView.setOnLongClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    mItemClickListener.onLongClick(v, holder, mTList.get(pos), pos);
                }
                return true;
            });
        }
    }

    /**
     * 条目点击与长按。
     */
    public interface OnItemClickListener<T> {

        void onClick(View view, ViewHolder holder, T item, int position);

        void onLongClick(View view, ViewHolder holder, T item, int position);
    }

    /**
     * 通用 ViewHolder：按 id 查找并缓存条目里的 View。
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final SparseArray<View> mViews = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return (V) view;
        }

        public <V extends View> V findView(int viewId) {
            return getView(viewId);
        }

        public <V extends View> V findViewById(int viewId) {
            return getView(viewId);
        }

        public View getRootView() {
            return itemView;
        }

        public View getItemView() {
            return itemView;
        }

        public void setText(int viewId, CharSequence text) {
            TextView textView = getView(viewId);
            textView.setText(text);
        }

        public void setTextColor(int viewId, int color) {
            TextView textView = getView(viewId);
            textView.setTextColor(color);
        }

        public void setChecked(int viewId, boolean checked) {
            ((Checkable) getView(viewId)).setChecked(checked);
        }

        public void setVisible(int viewId, boolean visible) {
            getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
