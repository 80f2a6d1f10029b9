package unnamed;

import android.content.Context;

/**
 * 读取 dimen 资源
 */
public class DimenUtils {

    public static int getDimensionPixelSize(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }
}
