package unnamed;

import android.view.ViewGroup;

import org.chromium.content.browser.TapDisambiguator;
import org.chromium.content.browser.ah;

/**
 * 放大镜显示时加进页面容器，隐藏时从容器移除
 */
public class ZoomerVisibilityListener implements ah.OnVisibilityChangedListener {

    final TapDisambiguator mDisambiguator;
    final ViewGroup mContainerView;

    public ZoomerVisibilityListener(TapDisambiguator disambiguator, ViewGroup containerView) {
        mDisambiguator = disambiguator;
        mContainerView = containerView;
    }

    @Override
    public void onPopupZoomerShown(ah zoomer) {
        mContainerView.addView(zoomer);
    }

    @Override
    public void onPopupZoomerHidden(ah zoomer) {
        mContainerView.removeView(zoomer);
    }
}
