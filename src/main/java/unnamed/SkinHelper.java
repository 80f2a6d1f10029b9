package unnamed;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.galnerex.caidou.R;

/**
 * 皮肤：按钮背景着主题色。
 */
public class SkinHelper {

    private static final SkinHelper sInstance = new SkinHelper();

    public static SkinHelper getInstance() {
        return sInstance;
    }

    public void applySkin(Activity activity, View view) {
        ViewCompat.setBackgroundTintList(view,
                ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.ssound_colorPrimary)));
    }
}
