package com.ixnevel.corelib.core.base;

/**
 * 列表滑到底部时请求下一页
 */
public interface OnLoadMoreListener {
    void onLoadMoreRequested();
}
