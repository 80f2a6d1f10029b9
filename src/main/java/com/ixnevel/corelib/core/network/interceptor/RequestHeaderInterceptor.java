/*
 * Adds fixed platform and version headers and a custom User-Agent to every outgoing request. The
 * User-Agent is built from the device default agent plus the app's package name and version name.
 * It is cached in userAgent on this instance and reused for later requests. In debug builds the
 * agent is logged before and after replacement.
 */
package com.ixnevel.corelib.core.network.interceptor;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import com.ixnevel.corelib.core.AppConfigs;
import com.galnerex.mrouter.core.BuildConfigs;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 *  全局请求header拦截器
 *  User-Agent修改的逻辑比较重要：是根据应用包名来定义的。
 */
public class RequestHeaderInterceptor implements Interceptor {

    private static final String F_VERSION = "fversion";
    private static final String F_VERSION_VALUE = "1";

    private static final String SS_PLATFORM = "SSPLATFORM";
    private static final String SS_PLATFORM_VALUE = "android";

    private static final String SS_VERSION = "SSVERSION";
    private static final String SS_VERSION_VALUE = AppConfigs.SS_VERSION;

    private static final String USER_AGENT = "User-Agent";
    /**
     * Built lazily by intercept and reused for every later request on this interceptor instance.
     */
    private String userAgent;

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (BuildConfigs.getInstance().isAppDebug()) {
            Log.w("RequestHeaderInt", "intercept: " + chain.request().header(USER_AGENT));
        }

        // Only the first request pays for the package lookup and the WebSettings call; this
        // repeats while the value is still empty after a failed lookup.
        if (TextUtils.isEmpty(userAgent)) {
            Application application = BuildConfigs.getInstance().getApplication();
            String packageName = BuildConfigs.getInstance().getApplication().getBaseContext()
                    .getPackageName();
            PackageManager pm = application.getBaseContext().getPackageManager();
            PackageInfo packageInfo;

            try {
                packageInfo = pm.getPackageInfo(packageName, 0);
                String mVersionName = packageInfo.versionName;
                // Result looks like "<default agent> galnerex(<package>)/<versionName>".
                userAgent = getUserAgent() + " galnerex(" + packageName + ")/" +
                        mVersionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // OkHttp's header() replaces any existing value for each name, so a User-Agent set by the
        // caller is overwritten rather than duplicated.
        Request request = chain.request()
                .newBuilder()
                .header(SS_PLATFORM, SS_PLATFORM_VALUE)
                .header(SS_VERSION, SS_VERSION_VALUE)
                .header(F_VERSION, F_VERSION_VALUE)
                .header(USER_AGENT, userAgent)
                .build();

        if (BuildConfigs.getInstance().isAppDebug()) {
            Log.w("RequestHeaderInt", "intercept: " + request.header(USER_AGENT));
        }

        return chain.proceed(request);
    }

    /**
     * 获取User-Agent，非可打印字符转义为 \\uXXXX
     */
    private static String getUserAgent() {
        String userAgent;
        // WebSettings.getDefaultUserAgent exists from API 17 onward. Below that, or when there is
        // no application or the call throws, the JVM http.agent property is used instead.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                Application mApplication = BuildConfigs.getInstance().getApplication();
                if (mApplication != null) {
                    userAgent = WebSettings.getDefaultUserAgent(mApplication);
                } else {
                    userAgent = System.getProperty("http.agent");
                }
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

}
