package unnamed;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.example.ui.R;

/**
 * 列表的加载更多：显示内容时滑到底部回调 {@link Listener#onLoadingMore()}，
 * 加载中在列表底部画出“正在加载”的提示。
 */
public class LoadingViewController {

    private final Listener mListener;
    private final View mLoadingView;
    private RecyclerView mRecyclerView;
    private BaseRecyclerAdapter mAdapter;
    private boolean mLoading;
    private boolean mShowContent;

    private LoadingViewController(Listener listener, View loadingView) {
        mListener = listener;
        mLoadingView = loadingView;
    }

    public static LoadingViewController create(Listener listener, RecyclerView recyclerView) {
        View loadingView = LayoutInflater.from(recyclerView.getContext())
                .inflate(R.layout.ssound_adapter_loading_more, recyclerView, false);
        return new LoadingViewController(listener, loadingView);
    }

    public void bind(RecyclerView recyclerView, BaseRecyclerAdapter adapter) {
        mRecyclerView = recyclerView;
        mAdapter = adapter;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // 向下滑到最后一条出现且不在加载中时加载下一页
                if (dy > 0 && mShowContent && !mLoading) {
                    View last = rv.getChildAt(rv.getChildCount() - 1);
                    if (rv.getChildAdapterPosition(last) == mAdapter.getItemCount() - 1) {
                        mListener.onLoadingMore();
                    }
                }
            }
        });
        recyclerView.addItemDecoration(new LoadingDecoration());
    }

    public void showLoadingMore() {
        mLoading = true;
        mRecyclerView.invalidate();
    }

    public void hideLoading() {
        mLoading = false;
        mRecyclerView.invalidate();
    }

    public void showContent() {
        mShowContent = true;
    }

    public void showEmpty() {
        mShowContent = false;
    }

    /**
     * 加载中在列表底部盖上“正在加载”的提示。
     */
    private class LoadingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            if (!mLoading) {
                return;
            }
            mLoadingView.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mLoadingView.layout(0, 0, mLoadingView.getMeasuredWidth(), mLoadingView.getMeasuredHeight());
            c.save();
            c.translate(0, parent.getHeight() - parent.getPaddingBottom() - mLoadingView.getMeasuredHeight());
            mLoadingView.draw(c);
            c.restore();
        }
    }

    public interface Listener {

        void onLoadingMore();
    }
}
