package unnamed;

import android.view.View;

import org.chromium.content.browser.TapDisambiguator;
import org.chromium.content.browser.ah;

/**
 * 放大镜上的点击：容器取回焦点，把点中的页面坐标交给消歧器（再由它交给渲染器）
 */
public class ZoomerTapListener implements ah.OnTapListener {

    final TapDisambiguator mDisambiguator;
    final View mContainerView;

    public ZoomerTapListener(TapDisambiguator disambiguator, View containerView) {
        mDisambiguator = disambiguator;
        mContainerView = containerView;
    }

    @Override
    public void a(long timeMs, float x, float y, boolean isLongPress) {
        mContainerView.requestFocus();
        TapDisambiguator.resolveTapDisambiguation(mDisambiguator, TapDisambiguator.getNativePointer(mDisambiguator), timeMs, x, y, isLongPress);
    }
}
