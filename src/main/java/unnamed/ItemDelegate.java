package unnamed;

import java.util.List;

/**
 * 列表条目委托：一种条目类（适配器按条目的 Class 找到它）的布局和绑定。
 * getItemType 返回的布局 id 同时是该条目的 viewType，适配器用它创建 ViewHolder。
 */
public interface ItemDelegate<T> {

    /**
     * 条目 position 所用的布局 id。
     */
    int getItemType(List<?> list, int position);

    /**
     * 把条目 item 绑定到 holder 上。
     */
    void handlerWayForItem(T item, BaseRecyclerAdapter.ViewHolder holder, int position);
}
