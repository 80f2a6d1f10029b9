package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.graphics.drawable.Animatable;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * 答题页的图片：加载完成后按图片宽高比把控件设为给定宽度、等比的高度。
 */
public class TPViewController {

    public static void setControllerListener(final SimpleDraweeView view, String imageUrl, final int width) {
        BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                if (imageInfo == null || imageInfo.getWidth() == 0) {
                    return;
                }
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = width;
                params.height = width * imageInfo.getHeight() / imageInfo.getWidth();
                view.setLayoutParams(params);
            }
        };
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setControllerListener(listener)
                .setUri(imageUrl)
                .build());
    }
}
