package unnamed;

import org.chromium.content_public.browser.WebContents;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个页面一份的弹出物登记处
 */
public class ViewRegistry {

    final List<PopupTarget> mPopups = new ArrayList<>();

    public static ViewRegistry forWebContents(WebContents contents) {
        return contents.a(ViewRegistry.class, webContents -> new ViewRegistry());
    }

    public void addObserver(PopupTarget popup) {
        mPopups.add(popup);
    }
}
