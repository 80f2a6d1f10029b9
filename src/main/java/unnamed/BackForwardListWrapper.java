package unnamed;

import android.webkit.WebBackForwardList;

/**
 * 前进后退列表的包装：系统内核时包着 android.webkit.WebBackForwardList
 */
public abstract class BackForwardListWrapper {

    protected WebBackForwardList list;
}
