package com.ixnevel.corelib.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理：转字节、按取景框裁剪、压缩保存
 */
public class ImageUtils {

    /** 压缩后的目标大小：300KB */
    private static final int MAX_COMPRESS_SIZE = 300 * 1024;

    /**
     * PNG 编码后的字节
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * 按视图上的取景框裁剪原图。srcToDst 把原图坐标映射到视图坐标，取它的逆把取景框换回原图坐标；
     * 取景框与原图没有交集或矩阵不可逆时返回 null
     */
    public static Bitmap cropImage(Bitmap bitmap, RectF viewRect, Matrix srcToDst) {
        Matrix dstToSrc = new Matrix();
        if (!srcToDst.invert(dstToSrc)) {
            return null;
        }
        RectF srcRect = new RectF();
        dstToSrc.mapRect(srcRect, viewRect);
        Rect cropRect = new Rect();
        srcRect.round(cropRect);
        if (!cropRect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
    }

    /**
     * 以 JPEG 保存到 file，质量从 100 每次降 10，直到不超过 300KB（最低 10）
     */
    public static void qualityCompress(Bitmap bitmap, File file) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_COMPRESS_SIZE && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(out.toByteArray());
            fos.flush();
        } catch (IOException e) {
            LogUtils.error("qualityCompress failed: " + e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
