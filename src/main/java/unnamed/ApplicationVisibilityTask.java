package unnamed;

import org.chromium.content_public.browser.WebViewRenderViewManager;

/**
 * 去抖后执行：把应用当前是否可见记为最近一次上报的值，并告诉渲染器
 */
public class ApplicationVisibilityTask implements Runnable {

    final WebViewRenderViewManager mManager;

    public ApplicationVisibilityTask(WebViewRenderViewManager manager) {
        mManager = manager;
    }

    @Override
    public void run() {
        boolean visible = WebViewRenderViewManager.isApplicationVisible(mManager);
        WebViewRenderViewManager.setLastApplicationVisible(mManager, visible);
        WebViewRenderViewManager.setApplicationVisible(WebViewRenderViewManager.getNativeManager(mManager), visible);
    }
}
