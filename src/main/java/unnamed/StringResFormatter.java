package unnamed;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.TextView;

/**
 * 取应用资源（字符串格式化、颜色、图片）并设置到 TextView / View 上。
 */
public class StringResFormatter {

    /**
     * 字符串资源，有参数时按参数格式化。
     */
    public static String getString(int resId, Object... args) {
        return args.length == 0 ? AppInfoUtil.getApplication().getString(resId)
                : AppInfoUtil.getApplication().getString(resId, args);
    }

    public static String format(int resId, Object... args) {
        return getString(resId, args);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(AppInfoUtil.getApplication(), colorRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(AppInfoUtil.getApplication(), drawableRes);
    }

    /**
     * 用颜色资源给图片着色（先 mutate，不影响同一资源的其他图片）。
     */
    public static void tintDrawable(Drawable drawable, int colorRes) {
        DrawableCompat.setTint(drawable.mutate(), getColor(colorRes));
    }

    public static void tint(Drawable drawable, int colorRes) {
        tintDrawable(drawable, colorRes);
    }

    /**
     * 设置 TextView 四周的图片，依次为左、上、右、下，未给出的为空。
     */
    public static void setDrawables(TextView textView, Drawable... drawables) {
        Drawable[] ltrb = new Drawable[4];
        System.arraycopy(drawables, 0, ltrb, 0, Math.min(drawables.length, 4));
        textView.setCompoundDrawablesWithIntrinsicBounds(ltrb[0], ltrb[1], ltrb[2], ltrb[3]);
    }

    public static void setTextDrawables(TextView textView, Drawable... drawables) {
        setDrawables(textView, drawables);
    }

    public static void setCompoundDrawables(TextView textView, Drawable... drawables) {
        setDrawables(textView, drawables);
    }

    /**
     * 左边图片。
     */
    public static void setDrawable(TextView textView, Drawable left) {
        setDrawables(textView, left);
    }

    public static void setDrawableResources(TextView textView, int leftRes) {
        setDrawables(textView, getDrawable(leftRes));
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    /**
     * 背景图片按颜色资源着色后设为背景。
     */
    public static void applyBackground(TextView textView, int drawableRes, int colorRes) {
        Drawable drawable = getDrawable(drawableRes);
        tintDrawable(drawable, colorRes);
        textView.setBackground(drawable);
    }

    public static void applyDrawableAndColor(TextView textView, int drawableRes, int colorRes) {
        applyBackground(textView, drawableRes, colorRes);
    }
}
