package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.Locale;

/**
 * 播放控件的图标：按名字取应用资源里的 drawable media_<名字小写>，画成 Bitmap
 */
public class MediaIcons {

    public static Bitmap getBitmap(String name) {
        Context context = ContextUtils.getContext();
        Resources resources = context.getResources();
        Drawable drawable = resources.getDrawable(resources.getIdentifier("media_" + name.toLowerCase(Locale.US), "drawable", context.getPackageName()));
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
