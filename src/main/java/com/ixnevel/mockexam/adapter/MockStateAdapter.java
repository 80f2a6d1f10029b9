package com.ixnevel.mockexam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevel.corelib.core.base.OnLoadMoreListener;
import com.ixnevel.mockexam.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;

/**
 * 模考列表（记录、城市）的公共部分：按刷新状态（1 首次、2 刷新、3 加载更多）替换或追加数据，
 * 有结果后列表为空时显示一行空布局；打开加载更多后，显示到最后一行时请求下一页，直到某页没有数据
 */
public abstract class MockStateAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder> {
    private static final int TYPE_EMPTY = -1;

    protected Context mContext;
    protected List<T> mData;
    private boolean mLoaded;
    private boolean mLoadMoreEnable;
    private boolean mLoadingMore;
    private OnLoadMoreListener mLoadMoreListener;
    private OnRecyclerViewItemClickListener mItemClickListener;

    public MockStateAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data == null ? new ArrayList<>() : data;
    }

    public List<T> getData() {
        return mData;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void openLoadMore(boolean enable) {
        mLoadMoreEnable = enable;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * 请求成功：加载更多时追加，否则替换并回到顶部；加载更多得到空页时不再加载更多
     */
    protected void showData(int state, List<T> list, RecyclerView recyclerView) {
        mLoaded = true;
        mLoadingMore = false;
        if (state == 3) {
            if (list.isEmpty()) {
                mLoadMoreEnable = false;
            }
            mData.addAll(list);
        } else {
            mData.clear();
            mData.addAll(list);
            recyclerView.scrollToPosition(0);
        }
        notifyDataSetChanged();
    }

    /**
     * 请求失败：加载更多时允许再次加载，否则显示空布局
     */
    public void refreshUIAccordingToTheErrorState(int state) {
        mLoadingMore = false;
        if (state != 3) {
            mLoaded = true;
            mData.clear();
            notifyDataSetChanged();
        }
    }

    protected abstract int getItemLayout(int position);

    protected abstract void bindItem(BaseRecyclerAdapter.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return mData.isEmpty() ? (mLoaded ? 1 : 0) : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.isEmpty() ? TYPE_EMPTY : getItemLayout(position);
    }

    @Override
    public BaseRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_EMPTY ? R.layout.ssound_adapter_empty : viewType;
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new BaseRecyclerAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerAdapter.ViewHolder holder, int position) {
        if (mData.isEmpty()) {
            holder.setText(R.id.ssound_adapter_empty_text, mContext.getString(R.string.ssound_adapter_txt_no_record));
            return;
        }
        bindItem(holder, position);
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> mItemClickListener.onItemClick(v, holder.getAdapterPosition()));
        }
        if (mLoadMoreEnable && !mLoadingMore && mLoadMoreListener != null && position == mData.size() - 1) {
            mLoadingMore = true;
            mLoadMoreListener.onLoadMoreRequested();
        }
    }

    /**
     * 列表行点击
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
