package com.ixnevel.corelib.utils;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 用 Fresco 把网络/本地图片加载到 SimpleDraweeView
 */
public class ImageLoaderUtils {

    public static void loadImage(SimpleDraweeView view, String url) {
        view.setImageURI(url);
    }

    /**
     * 按给定宽高（px）解码，避免大图占内存
     */
    public static void loadImage(Context context, SimpleDraweeView view, String url, int width, int height) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build());
    }
}
