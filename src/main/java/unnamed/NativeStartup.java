package unnamed;

import org.chromium.content.browser.BrowserStartupControllerImpl;

/**
 * 启动内核的 native 部分：启动浏览器进程，结果交给启动控制器登记的回调
 */
public class NativeStartup {

    public static void start() {
        ((BrowserStartupControllerImpl) BrowserStartupControllerImpl.a()).b();
    }
}
