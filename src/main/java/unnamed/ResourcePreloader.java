package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 经 Fresco 加载图片到 SimpleDraweeView，并管理图片缓存。
 */
public class ResourcePreloader {

    private static final ResourcePreloader sInstance = new ResourcePreloader();

    public static ResourcePreloader getInstance() {
        return sInstance;
    }

    /**
     * 加载本地图片资源（gif/webp 动图时按 autoPlay 自动播放）。
     */
    public void load(SimpleDraweeView view, int drawableRes, boolean autoPlay) {
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(UriUtil.getUriForResourceId(drawableRes))
                .setAutoPlayAnimations(autoPlay)
                .setOldController(view.getController())
                .build());
    }

    /**
     * 加载网络图片，加载前和地址为空、加载失败时显示 placeholder。
     */
    public void load(SimpleDraweeView view, String url, Drawable placeholder) {
        view.getHierarchy().setPlaceholderImage(placeholder);
        view.setImageURI(url);
    }

    /**
     * 调用处在登出、换头像前传入旧头像地址：把该地址的图片从内存和磁盘缓存中清掉，下次按地址重新取。
     */
    public void preload(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Fresco.getImagePipeline().evictFromCache(Uri.parse(url));
    }
}
