package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * 按地址打开应用内页面：页面在 AndroidManifest 中用 intent-filter 声明它处理的地址
 */
public class UrlRouter {

    private static final String TAG = "UrlRouter";
    private final Context mContext;

    private UrlRouter(Context context) {
        mContext = context;
    }

    public static UrlRouter with(Context context) {
        return new UrlRouter(context);
    }

    public boolean open(UrlBuilder url) {
        return open(url.toString());
    }

    public boolean open(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(mContext.getPackageName());
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(mContext.getPackageManager()) == null) {
            Log.w(TAG, "no page for " + url);
            return false;
        }
        mContext.startActivity(intent);
        return true;
    }

    public boolean navigate(UrlBuilder url) {
        return open(url);
    }
}
