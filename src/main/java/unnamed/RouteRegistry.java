package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * 按地址打开页面：bundle 的 "url"（如 galnerex://debug?...）交给应用内的 URL 路由；
 * 给了 requestCode 且是从 Activity 打开时，等页面返回结果
 */
public class RouteRegistry {

    public static void open(Context context, Bundle bundle, Integer requestCode) {
        String url = bundle.getString("url");
        if (requestCode != null && context instanceof Activity) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage(context.getPackageName());
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            UrlRouter.with(context).open(url);
        }
    }
}
