/*
 * Builds H5 page URLs by joining the configured H5 base URL, a page path and a query string. Every
 * public builder adds the access token, app id and env from BuildConfigs. Each then ends with the
 * pair from getDeviceIdAndUserId, whose leading "&" continues the query. The builders that log
 * pass the URL through maskToken first, so their debug lines show *** in place of the token value.
 */
package com.ixnevel.h5.utils;

import android.text.TextUtils;

import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import unnamed.AppLogger;

public class H5PathUtils {

    private static final String TAG = "H5PathUtils";

    public static final String H5_SHOW_BACK = "showBack";

     public static final String  H5_VIPCENTER = "vipcenter";
    public static final  String H5_PRACTICE = "practice";

    public static final String H5_HOMEWORK = "homework";

    public static final String H5_HOMERECORD = "homerecord";

    public static final String H5_EXAMDETAILS = "examdetails";

    public static final String H5_NEW_EXAM_DETAILS = "newexamdetails";

    private static final String APP_ID = "appid";

    private static final String ENV = "env";

    /**
     * Sent only in the homework URL, as ssversion=5 and webversion=1.
     */
    private static final String SS_VERSION = "ssversion";
    private static final  int SS_VERSION_VALUE = 5;
    private static final String WEB_VERSION = "webversion";
    private static final  int WEB_VERSION_VALUE = 1;

    private static final String PAY_FINISH = "payFinish";

    private static final String ACCESS_TOKEN = "access_token";

    private static final String USER_ID = "user_id";

    private static final String DEVICE_ID = "device_id";

    private static final String RESULT_ID = "result_id";

    /**
     * 会员中心
     */
    public static String h5MemberCenter(){
        // payFinish is fixed at 0. With base B, token T, app id A, env E and user U this yields
        // B/vipcenter?access_token=T&appid=A&payFinish=0&env=E&user_id=U.
        String url = BuildConfigs.getInstance().getH5Url() + "/" +
                H5PathUtils.H5_VIPCENTER + "?"
                + ACCESS_TOKEN + "=" + getUserToken() + "&"
                + APP_ID + "=" + BuildConfigs.getInstance().getAppId() + "&"
                + PAY_FINISH + "=" + 0 + "&"
                + ENV + "=" + BuildConfigs.getInstance().getEnv()+ getDeviceIdAndUserId();
        return url;
    }


    /**
     * 考前练习
     * @param showBack
     * @return
     */
    public static String h5Practice( int showBack){
        // A showBack of 1 is sent as 1. Any other value, such as 0, is replaced by the configured
        // practice back-button value, so a caller can force the button on but not off.
        String url = BuildConfigs.getInstance().getH5Url() + "/" + H5PathUtils.H5_PRACTICE + "?"
                + ACCESS_TOKEN + "=" + getUserToken() + "&"
                + APP_ID + "=" + BuildConfigs.getInstance().getAppId() + "&"
                + H5PathUtils.H5_SHOW_BACK + "=" + (showBack== 1 ? showBack :  BuildConfigs.getInstance().getIsShowBackPractice()) + "&"
                + ENV + "=" + BuildConfigs.getInstance().getEnv()
                + getDeviceIdAndUserId();

        AppLogger.debug("Torment_1212", "url: " + maskToken(url));
        return url;
    }

    /**
     * 未完成作业
     * @param showBack 0 不展示   1 展示
     * @return
     */
    public static String h5Unfinished(int showBack){
        // Like h5Practice, but adds the fixed version pairs and falls back to the homework
        // back-button setting when showBack is not 1.
        String url = BuildConfigs.getInstance().getH5Url() + "/" + H5PathUtils.H5_HOMEWORK + "?"
                + ACCESS_TOKEN + "=" + getUserToken() + "&"
                + APP_ID + "=" + BuildConfigs.getInstance().getAppId() + "&"
                + SS_VERSION + "=" + SS_VERSION_VALUE + "&"
                + WEB_VERSION + "=" + WEB_VERSION_VALUE + "&"
                + H5PathUtils.H5_SHOW_BACK + "=" + (showBack == 1 ? showBack :  BuildConfigs.getInstance().getIsShowBackHomeWork()) + "&"
                + ENV + "=" + BuildConfigs.getInstance().getEnv()
                +  getDeviceIdAndUserId();
        return url;
    }

    /**
     * 已完成作业
     * @return
     */
    public static  String h5Complete(int  showBack){
        // Same query as h5Unfinished without the version pairs, with the same homework back-button
        // fallback.
        String url = BuildConfigs.getInstance().getH5Url() + "/" + H5PathUtils.H5_HOMERECORD + "?"
                + ACCESS_TOKEN + "=" + getUserToken() + "&"
                + APP_ID + "=" + BuildConfigs.getInstance().getAppId() + "&"
                + H5PathUtils.H5_SHOW_BACK + "=" + (showBack == 1 ? showBack :  BuildConfigs.getInstance().getIsShowBackHomeWork()) + "&"
                + ENV + "=" + BuildConfigs.getInstance().getEnv()+ getDeviceIdAndUserId();
        return url;
    }

    /**
     * 模考详情
     * @param resultId
     * @return
     */
    public static String h5ExamDetails(String resultId){
        // resultId opens the query exactly as given; a null resultId becomes the text "null".
        String url = BuildConfigs.getInstance().getH5Url() + "/" + H5PathUtils.H5_EXAMDETAILS + "?"
                + RESULT_ID + "=" + resultId + "&"
                + ACCESS_TOKEN + "=" + getUserToken() + "&"
                + APP_ID + "=" + BuildConfigs.getInstance().getAppId()+ "&"
                + ENV + "=" + BuildConfigs.getInstance().getEnv()+ getDeviceIdAndUserId();
        AppLogger.debug("H5PathUtils", maskToken(url));
        return url;

    }

    /**
     * 模考详情
     * @param resultId
     * @return
     */
    public static String h5NewExamDetails(String resultId){
        String url = BuildConfigs.getInstance().getH5Url() + "/" + H5PathUtils.H5_NEW_EXAM_DETAILS + "?"
                + RESULT_ID + "=" + resultId + "&"
                + ACCESS_TOKEN + "=" + getUserToken() + "&"
                + APP_ID + "=" + BuildConfigs.getInstance().getAppId()+ "&"
                + ENV + "=" + BuildConfigs.getInstance().getEnv()+ getDeviceIdAndUserId();
        AppLogger.debug("H5PathUtils", maskToken(url));
        return url;
    }



    /**
     * 拼接url 地址
     * @param nextUrl
     * @return
     */
    public static String h5NextUrl(String nextUrl){

       // Null input becomes "", so no "null" text is added.
       if(TextUtils.isEmpty(nextUrl)){
           nextUrl = "";
       }

        // nextUrl follows the base with no separator and is followed by "&", so it must carry its
        // own path and an already opened query. For example, "/page?id=3" gives
        // B/page?id=3&access_token=T&appid=A&env=E&user_id=U.
        String url = BuildConfigs.getInstance().getH5Url() + "" + nextUrl + "&"
                + ACCESS_TOKEN + "=" + getUserToken() + "&"
                + APP_ID + "=" + BuildConfigs.getInstance().getAppId()+ "&"
                + ENV + "=" + BuildConfigs.getInstance().getEnv()+ getDeviceIdAndUserId()   ;

        AppLogger.debug("Torment_1212", "url: " + maskToken(url));

        return  url;
    }


    /**
     * 日志输出时隐藏 access_token 的值
     * @return
     */
    private static String maskToken(String url){
        // Replaces each access_token value, up to the next "&" or the end, with ***.
        // "x?access_token=abc&appid=7" becomes "x?access_token=***&appid=7".
        return url.replaceAll(ACCESS_TOKEN + "=[^&]*", ACCESS_TOKEN + "=***");
    }


    /**
     * 获取用户token
     * @return
     */
    private static String  getUserToken(){
        // Read from BuildConfigs on every call, so each URL carries the token that is current when
        // it is built.
        return BuildConfigs.getInstance().getAccessToken();
    }

    /**
     * 获取 userId 参数
     * @return
     */
    public static String  getDeviceIdAndUserId(){
        // Adds only the user_id pair; the leading "&" lets builders append it straight after the
        // env value.
        return "&" + USER_ID + "=" + UserInfoConfigs.getInstance().getUserId();
    }

}
