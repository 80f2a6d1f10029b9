package unnamed;

import org.chromium.content_public.browser.WebContents;

/**
 * 页面（WebContents）上按类保存的附属对象：没有时用工厂为该页面新建一个并保存
 */
public class ContentsUserData {

    public static <T> T getOrCreate(WebContents contents, Class<T> key, WebContents.b<T> factory) {
        return contents.a(key, factory);
    }
}
