package unnamed;

import org.chromium.content_public.browser.WebViewRenderViewManager;

/**
 * 去抖后执行：把"是否有可见的渲染视图"记为最近一次上报的值，并告诉渲染器
 */
public class VisibleViewTask implements Runnable {

    final WebViewRenderViewManager mManager;

    public VisibleViewTask(WebViewRenderViewManager manager) {
        mManager = manager;
    }

    @Override
    public void run() {
        boolean hasVisible = WebViewRenderViewManager.getVisibleViewCount(mManager) > 0;
        mManager.hasVisibleWebView = hasVisible;
        WebViewRenderViewManager.setLastHasVisibleWebView(mManager, hasVisible);
        WebViewRenderViewManager.setHasVisibleWebView(WebViewRenderViewManager.getNativeManager(mManager), hasVisible);
    }
}
