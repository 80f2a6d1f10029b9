package unnamed;

/**
 * 页面上的弹出物（如下拉选择框）：被隐藏、页面选区变化、页面销毁时得到通知
 */
public interface PopupTarget {

    void onHidden();

    void onSelectionChanged(int type);

    void onDestroyed();
}
