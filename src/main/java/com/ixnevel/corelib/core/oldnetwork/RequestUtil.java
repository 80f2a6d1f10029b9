/*
 * Wraps a set of HTTP endpoints in fire-and-forget methods and turns their JSON replies into
 * entity objects for one listener. Each send or request method builds a parameter map or argument
 * list and calls a Retrofit service from RetrofitClient. It runs the call on the io scheduler,
 * delivers on the Android main thread, and subscribes a ResultObserver tagged with a
 * RequestTypeEnum. ResultObserver checks the reply's status code, handles 401 through the global
 * token-invalid callback, and picks a parse branch by request type. It reports every outcome
 * through the instance's shared mOnHttpCallBack field, so that field must be set before any reply
 * arrives. Private getString, getInt, getLong and getArray helpers give "", 0 or an empty array
 * when a key is absent or the object is null, so one bad field doesn't abort a whole parse.
 */
package com.ixnevel.corelib.core.oldnetwork;

import android.text.TextUtils;
import android.util.Log;

import com.example.ui.entity.UserInfoEntity;
import com.google.gson.Gson;
import com.ixnevel.corelib.core.network.interceptor.ErrorHandingInterceptor;
import com.ixnevel.corelib.entity.StudySectionEntity;
import com.ixnevel.corelib.entity.StudySectionItemEntity;
import com.ixnevel.corelib.entity.TopicListEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.data.ClassInfoData;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;
import com.ixnevel.corelib.entity.data.UpdateAppData;
import com.ixnevel.corelib.entity.data.UserInfoData;
import com.ixnevel.corelib.entity.dub.AssumedRoleUserEntity;
import com.ixnevel.corelib.entity.dub.CloudStorageEntity;
import com.ixnevel.corelib.entity.dub.CloudStorageTokenEntity;
import com.ixnevel.corelib.entity.dub.CredentialsEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoDubrecordEntity;
import com.ixnevel.corelib.entity.dub.VideoEntity;
import com.ixnevel.corelib.entity.dub.VideoInfoEntity;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.mrouter.callback.TokenInvalidCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.DubbingSubtitleListEntity;
import com.galnerex.mrouter.entity.VideoDubbingInfoEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import com.alibaba.fastjson.JSON;

/**
 * The constructor is private, so instances come only from newInstance, which returns a new object
 * on each call; each instance carries its own listener, and observers created by one instance
 * report only to that instance's listener.
 */
public class RequestUtil {
    /**
     * Receives the outcome of every request this instance sends; it is read when the reply
     * arrives, not when the request is made. It is raw-typed because the onSuccessful payload
     * varies with the request type: a String marker, a UserInfoEntity, a list, or another entity
     * built in ResultObserver.
     */
    public OnHttpCallBack mOnHttpCallBack;
    /**
     * Prefix of the failure message sent when a reply can't be parsed or the transport fails; in
     * debug builds the exception's text is appended after it.
     */
    private String INVABLE_ERROR = "网络异常,请检查网络";
    /**
     * Read only by the COMPARE_VERIFICATION_CODE branch: "getpass" makes that branch deliver a
     * token and user id, "reg" makes it deliver the success marker, and any other value delivers
     * nothing.
     */
    private String mCompareVerificationCodeType;
    /**
     * Log tag used when the raw USER_INFO reply is logged.
     */
    private static final String TAG = "RequestUtil";

    private RequestUtil() {
    }

    /**
     * Returns a new, unconfigured instance each time; the caller sets mOnHttpCallBack before
     * firing requests.
     */
    public static RequestUtil newInstance() {
        return new RequestUtil();
    }

    /**
     * 获取基础信息
     */
    public void sendRequestBaseInfo(final String deviceType, String key, String app_version) {
        // Built as a query map so optional keys can simply be left out.
        Map<String, String> map = new HashMap<>();
        map.put("app_id", key);
        map.put("mobile_sys", "android");  // 固定值
        // The size key is added only for a non-empty device type, so the server gets no size key
        // instead of an empty one.
        if (!TextUtils.isEmpty(deviceType)) {
            map.put("size", deviceType);
        }
        map.put("app_version", app_version);
        // Uses getFirstService rather than getAPIService2. subscribeOn(io) keeps the network call
        // off the main thread, and observeOn(mainThread) lets the listener touch views directly;
        // every method below uses the same pair. The BASE_INFO reply body is not parsed, and the
        // listener gets an empty string.
        RetrofitClient.getInstance().getFirstService().requestBaseInfoV1(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultObserver(RequestTypeEnum.BASE_INFO));
    }

    /**
     * 更新用户信息
     */
    public void sendRequestUseInfo() {
        // The token comes from the BuildConfigs singleton, not from a parameter, so it reflects
        // whatever token is stored there when this runs.
        Map<String, String> map = new HashMap<>();
        map.put("access-token", BuildConfigs.getInstance().getAccessToken());
        // The USER_INFO reply is logged raw and parsed with Gson into a UserInfoSettingEntity;
        // there is no callback if it has no data object.
        RetrofitClient.getInstance().getAPIService2().getUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.USER_INFO));
    }

    /**
     * 请求登录接口
     *
     * @param username 用户名
     * @param password 密码
     */
    public void sendLoginRequest(String username, String password, String app_id, String platform) {
        // The last two arguments are fixed at "0". The LOGIN reply shares its parse branch with
        // GET_USER_INFO, so a success yields a UserInfoEntity only for accounts whose role is "1".
        RetrofitClient.getInstance().getAPIService2().loginAPI2(username, password, app_id, platform,"0", "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.LOGIN));
    }

    /**
     * 请求注册接口
     *
     * @param username 用户名
     * @param password 密码
     * @param mobile   手机号
     */


    public void sendRegisterRequest(String username, String password, String mobile) {
        // The fourth argument is fixed at "1"; on status 1000 the listener gets the fixed success
        // marker string, and the reply data is not read.
        RetrofitClient.getInstance().getAPIService2().registerAPI2(username, password, mobile, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.REGISTER));
    }

    /**
     * 比较所绑定手机号是否匹配
     *
     * @param mobile
     */
    public void sendIsBind_PhoneRequest(String mobile) {
        // On status 1000 the COMPARE_BIND_PHONE branch delivers only the success marker, so the
        // listener learns only that the server accepted the number.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        RetrofitClient.getInstance().getAPIService2().compareIsBind_PhoneAPI2(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.COMPARE_BIND_PHONE));
    }


    /**
     * 重置密码
     */


    public void sendRetPasswordRequest(String username,
                                       String confirm_password,
                                       String mobile,
                                       String code,
                                       String password,
                                       String client_id,
                                       String client_sec) {
        // The RESET_FIND_PASSWORD branch delivers the success marker without reading any data from
        // the reply.
        RetrofitClient.getInstance().getAPIService2().resetFindPasswordAPI2(mobile, code, password, client_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.RESET_FIND_PASSWORD));
    }

    /**
     * 修改班级接口
     *
     * @param access_token
     * @param class_id
     */
    public void sendModifyClassRequest(String access_token, String class_id) {
        // The MODIFY_CLASS reply's data object is parsed with fastjson into UserInfoData; there is
        // no callback if the data object is missing.
        Map<String, String> map = new HashMap<>();
        map.put("access-token", access_token);
        map.put("class_id", class_id);
        RetrofitClient.getInstance().getAPIService2().modifyclassAPI2(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.MODIFY_CLASS));
    }

    /**
     * 检验班级接口
     *
     * @param access_token access_token
     * @param class_id     班级id
     */
    public void sendCheckClassNumRequest(String access_token, String class_id) {
        // The CHECK_CLASS_ID reply's data is parsed with fastjson into ClassInfoData, and the
        // listener hears nothing if data is absent.
        Map<String, String> map = new HashMap<>();
        map.put("access-token", access_token);
        map.put("class_id", class_id);
        RetrofitClient.getInstance().getAPIService2().checkClassNum(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.CHECK_CLASS_ID));
    }

    /**
     * xinxi
     *
     * @param access_token
     */
    public void sendUpdateUserInfoRequest(String access_token) {
        // Tagged GET_USER_INFO, which shares the LOGIN branch: the reply must carry user_info and
        // role_info objects, and only role "1" produces a UserInfoEntity.
        Map<String, String> map = new HashMap<>();
        map.put("access-token", access_token);
        RetrofitClient.getInstance().getAPIService2().updateUserinfoAPI2(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.GET_USER_INFO));
    }

    /**
     * 根据旧密码修改密码
     *
     * @param oldpass         旧密码
     * @param password        新密码
     * @param confirmpassword 确认新密码
     */
    public void sendModifyPasswordByOldPassRequest(String access_token, String oldpass,
                                                   String password, String confirmpassword) {
        // On status 1000 FMODIFY_PASSWORD_BY_OLD yields the success marker; the server's message
        // is used only on failure.
        RetrofitClient.getInstance().getAPIService2().modifypasswordByoldAPI2(access_token, oldpass, password,
                confirmpassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.FMODIFY_PASSWORD_BY_OLD));
    }


    /**
     * 修改真实姓名 接口
     *
     * @param access_token 请从头部获取
     * @param type         postinfo
     * @param truename     新名字
     */
    public void sendMdifyNameRequest(String access_token, String type, String truename) {
        // The name change and the mobile binding below share one parse branch, and both deliver
        // the updated user as UserInfoData.
        Map<String, String> map = new HashMap<>();
        map.put("access-token", access_token);
        map.put("truename", truename);
        map.put("type", "baseInfo");
        // There is no callback on success if the reply has no data object.
        RetrofitClient.getInstance().getAPIService2().modifyNameAPI2(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.MODIFY_NAME));
    }


    /**
     * 绑定手机号
     */
    public void sendCompareVerificationCodeToBangDingMobileRequest(String access_token, String mobile,
                                                                   String verifycode) {
        // Sends the token, number and code together, so the server checks the code and binds the
        // number in one request.
        Map<String, String> map = new HashMap<>();
        map.put("access-token", access_token);
        map.put("mobile", mobile);
        map.put("verifycode", verifycode);
        RetrofitClient.getInstance().getAPIService2().bangdingMobileAPI2(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.BANGDING_MOBILE));
    }

    /**
     * 检测版本
     */
    public void sendUpdateAppVersion(String app_id) {
        // The UPDATEAPP branch parses data into UpdateAppData, or reports failure with the text
        // "empty" when no data object comes back.
        Map<String, String> map = new HashMap<>();
        map.put("app_id", app_id);
        map.put("mobil_sys", "android");
        RetrofitClient.getInstance().getAPIService2().updateAppAPI2(map).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new ResultObserver(RequestTypeEnum.UPDATEAPP));
    }

    /**
     * 使用优惠码
     */
    public void sendUseRedeemCode(String access_token, String code) {
        Map map = new HashMap();
        map.put("access-token", access_token);
        map.put("use", "1");
        map.put("code", code);
        // Token, code and the fixed use flag "1" are passed as separate arguments; on success the
        // listener gets the success marker.
        RetrofitClient.getInstance().getAPIService2().useRedeemCodeAPI2(access_token, code, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.USEREDEEMCODE));
    }


    /***
     * 上传头像
     * @param file 头像文件
     */

    public void sendUpdateHeaderPHoto(File file, String token) {

        // Wraps the file's bytes as a request body with the multipart/form-data media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The server receives the file in the form field "User[avatar]" under the file's own name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("User[avatar]", file.getName(), requestBody);
        // UPDATE_PHOTO delivers data.result as a String, and only when that string is non-empty.
        RetrofitClient.getInstance().getAPIService2().updatePhotoAPI2(token, part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.UPDATE_PHOTO));
    }

    /***
     * 每日推荐
     * @param token
     */
    public void sendTodayRecomm(String token) {
        // TODAY_RECOMM turns the data array into a List of DubbingVideoData; entries that aren't
        // objects are skipped rather than failing the whole list.
        Map<String, String> map = new HashMap<>();
        map.put("access-token", token);
        RetrofitClient.getInstance().getAPIService2().todayRecomm(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.TODAY_RECOMM));
    }

    /***
     * 视频列表
     * @param token token
     * @param period 学习阶段
     * @param type 分类
     * @param page 页
     */

    public void sendVideoIndexList(String token, String period, String type, String page) {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", token);
        map.put("period", period);
        map.put("type", type);
        map.put("page", page);
        // The page size is fixed at 20, sent as the string "20".
        map.put("num", 20 + "");
        // VIDEO_INDEX_LIST yields a DubbingVideoListData holding the video list plus the next_page
        // and no_data strings used for paging.
        RetrofitClient.getInstance().getAPIService2().videoIndexList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.VIDEO_INDEX_LIST));
    }

    /***
     * 可筛选条件
     * @param token
     */

    public void sendVideoGetQuery(String token) {
        // VIDEO_GET_QUERY yields a StudySectionEntity whose periods and types lists each start
        // with a locally added "全部" (all) entry.
        Map<String, String> map = new HashMap<>();
        map.put("access-token", token);
        RetrofitClient.getInstance().getAPIService2().videoGetQuery(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.VIDEO_GET_QUERY));
    }

    /***
     * 视频详情
     * @param token
     */

    public void sendVideoContentInfo(String token, String videokey) {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", token);
        map.put("video_key", videokey);
        // VIDEO_CONTENT_INFO yields a VideoInfoEntity; the reply must contain a topic_list array
        // or the whole parse fails.
        RetrofitClient.getInstance().getAPIService2().videoContentInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.VIDEO_CONTENT_INFO));
    }

    /***
     * 配音录音列表
     * @param token
     * @param page
     */


    public void sendVideoDubrecordIndex(String token, String page) {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", token);
        map.put("page", page);
        // Same fixed page size of 20 as the video list.
        map.put("num", 20 + "");
        // VIDEO_UDUBRECORD_LIST yields a List of VideoDubrecordEntity built from
        // data.dubbing_list.
        RetrofitClient.getInstance().getAPIService2().videoDubrecordIndex(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.VIDEO_UDUBRECORD_LIST));
    }

    /***
     * 相关视频
     * @param access_token
     * @param videokey
     */
    public void sendVideoRelated(String access_token, String videokey) {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", access_token);
        map.put("video_key", videokey);
        // VIDEO_RELATED yields a List of VideoEntity from a data array that sits directly under
        // data, not inside a wrapper object.
        RetrofitClient.getInstance().getAPIService2().videoRelated(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.VIDEO_RELATED));
    }

    /***
     * 配音内容
     * @param access_token
     * @param videokey
     */

    public void sendVideoDubbingContent(String access_token, String videokey) {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", access_token);
        map.put("video_key", videokey);
        // VIDEO_DUBBING_CONTENT yields a VideoDubbingEntity with the subtitle lines used for
        // dubbing.
        RetrofitClient.getInstance().getAPIService2().videoDubbingContent(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.VIDEO_DUBBING_CONTENT));
    }

    /**
     * 配音内容
     *
     * @param access_token
     * @param videokey
     */
    public void sendVideoDubbingContent(String access_token, String videokey, String result_id) {
        // This overload also sends result_id but reports under the same VIDEO_DUBBING_CONTENT
        // type, so the listener can't tell which overload a reply came from.
        Map<String, String> map = new HashMap<>();
        map.put("access-token", access_token);
        map.put("video_key", videokey);
        map.put("result_id", result_id);
        RetrofitClient.getInstance().getAPIService2().videoDubbingContent(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.VIDEO_DUBBING_CONTENT));
    }


    /***
     * 录音内容
     * @param access_token
     * @param id
     */


    public void sendvideoDubrecordContent(String access_token, String id) {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", access_token);
        map.put("id", id);
        // VIDEO_DUBRECORD_CONTENT yields a VideoDubbingInfoEntity whose subtitle list keeps times
        // and scores as strings.
        RetrofitClient.getInstance().getAPIService2().videoDubrecordContent(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.VIDEO_DUBRECORD_CONTENT));
    }

    /**
     * 获取云存储资源列表
     *
     * @param access_token
     */
    public void getCloudStorageList(String access_token) {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", access_token);
        // CLOUD_STORAGE_LIST yields a List of CloudStorageEntity; a single malformed entry fails
        // the whole reply, because that branch has no per-item catch.
        RetrofitClient.getInstance().getAPIService2().getCloudStorageList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.CLOUD_STORAGE_LIST));
    }

    /**
     * 获得上传文件所需token
     *
     * @param access_token
     * @param cloud_type
     */
    public void getCloudStorageToken(String access_token, String cloud_type) {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", access_token);
        map.put("cloud_type", cloud_type);
        // CLOUD_STORAGE_TOKEN yields a CloudStorageTokenEntity holding the request id, the assumed
        // role and the temporary credentials read from PascalCase keys.
        RetrofitClient.getInstance().getAPIService2().getCloudStorageToken(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.CLOUD_STORAGE_TOKEN));
    }

    /**
     * 配音保存
     *
     * @param access_token
     * @param map
     */
    public void sendDubbingSave(String access_token, Map<String, String> map) {
        // The caller's map is sent as-is with the token passed separately; on success DUBBING_SAVE
        // gives only the success marker.
        RetrofitClient.getInstance().getAPIService2().getDubbingSave(access_token, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.DUBBING_SAVE));
    }


    /**
     * 请求Token
     */
    public void requestTokenByZjh(String username, String token) {
        // ASK_TOKEN_ZJH delivers data.loginToken as a String, or the failure "get Token error"
        // when there is no data object.
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("username", username);
        RetrofitClient.getInstance().getAPIService2().requestTokenByZjh(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.ASK_TOKEN_ZJH));
    }

    /**
     * 请求Token
     */
    public void requestTokenByHTS(Map<String, String> map) {
        // The caller builds the full parameter map; the loginToken from the reply is delivered as
        // a String.
        RetrofitClient.getInstance().getAPIService2().requestTokenByHts(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.ASK_TOKEN_HTS));
    }

    /**
     * Reports under ASK_TOKEN_HTS, the same type as requestTokenByHTS, so the two replies reach
     * the listener identically.
     */
    public void requestTokenByHS(Map<String, String> map) {
        RetrofitClient.getInstance().getAPIService2().requestTokenByHS(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.ASK_TOKEN_HTS));
    }

    /**
     * CLASS_OF_TEACHER builds a ClassInfoData field by field from data; class_id and grade default
     * to 0 when absent.
     */
    public void requestClassOfTeacher(Map<String, String> map) {
        RetrofitClient.getInstance().getAPIService2().requestClassOfTeacher(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.CLASS_OF_TEACHER));

    }


    /**
     * 自定义观察者
     */
    class ResultObserver implements Observer<String> {

        /**
         * Chooses both the parse branch in the first block of onNext and whether the second,
         * verification-code block acts.
         */
        private RequestTypeEnum requestTypeEnum;

        public ResultObserver(RequestTypeEnum requestTypeEnum) {
            this.requestTypeEnum = requestTypeEnum;
        }

        /**
         * The Disposable is not kept, so nothing in this class can cancel a request once it is
         * sent, and the listener is still called when the reply arrives.
         */
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(String result) {
            // Any exception in the parse, including a null data object dereferenced by a branch,
            // lands in the catch below and is reported as the network-error message.
            try {
                // A body that isn't a JSON object throws here and is reported as a failure.
                JSONObject resultJsonapi2 = new JSONObject(result);
                // Logs only the request type, not the body.
                LogUtils.debug("resultJsonapi2: " + requestTypeEnum);
                //通知登录过期
                int status = resultJsonapi2.optInt("status");
                String msg = resultJsonapi2.optString("msg");
                // Status 1000 is the only value that enters the per-type parse.
                if (status != 1000) {
                    // For 401 the global token-invalid callback takes precedence, and this
                    // instance's listener is then not told; onFailed gets msg only when no global
                    // callback is registered.
                    if (status == 401) {
                        TokenInvalidCallback tokeInvalidCallback = BuildConfigs.getInstance().getTokeInvalidCallback();
                        if (tokeInvalidCallback != null) {
                            tokeInvalidCallback.tokenInvalid();
                        } else {
                            mOnHttpCallBack.onFailed(msg);
                        }
                    } else {
                        // Other failures are reported only when the body has no "result" key;
                        // bodies that carry one are left to the second block below, which reads
                        // "result" as a boolean.
                        if (!resultJsonapi2.has("result")) {
                            mOnHttpCallBack.onFailed(msg);
                        }

                    }
                } else {
                    switch (requestTypeEnum) {
                        case BASE_INFO:
                            // The BASE_INFO body isn't parsed; the empty string only tells the
                            // listener the call succeeded.
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "");
                            break;
                        case LOGIN:
                        // LOGIN and GET_USER_INFO share this branch and both produce a
                        // UserInfoEntity.
                        case GET_USER_INFO: {
                            JSONObject data = resultJsonapi2.optJSONObject("data");
                            JSONObject userInfoJson = data.optJSONObject("user_info");
                            JSONObject roleInfoJson = data.optJSONObject("role_info");
                            String role = userInfoJson.optString("role");
                            // Only role "1" continues. Role "2" reports a failure saying teacher
                            // accounts can't be used. Any other role, or a missing role_info
                            // object, breaks out without calling the listener.
                            if (userInfoJson == null || roleInfoJson == null || role == null || !role.equals("1")) {
                                if (role != null && role.equals("2")) {
                                    mOnHttpCallBack.onFailed("该账号是老师账号,不能使用");
                                }
                                break;
                            }
                            UserInfoEntity userInfoEntity = new UserInfoEntity();
                            // The token comes from data.access_token, ids and school or class
                            // names from role_info, and personal fields from user_info.
                            userInfoEntity.setUser_Token(data.optString("access_token"));
                            userInfoEntity.setUser_id(roleInfoJson.optString("user_id"));
                            userInfoEntity.setId(roleInfoJson.optString("id"));
                            userInfoEntity.setSchool_id(roleInfoJson.optString("school_id"));
                            userInfoEntity.setClass_id(roleInfoJson.optString("class_id"));
                            userInfoEntity.setGrade_id(roleInfoJson.optString("grade_id"));
                            userInfoEntity.setSchool_id_text(roleInfoJson.optString("school_name"));
                            userInfoEntity.setClass_id_text(roleInfoJson.optString("class_name"));
                            userInfoEntity.setMobile(userInfoJson.optString("mobile"));
                            // The avatar value from user_info is appended to a fixed host prefix,
                            // so the server is expected to send a path.
                            userInfoEntity.setAvatar("http://avatar-host.example" + userInfoJson.optString("avatar"));
                            userInfoEntity.setTruename(userInfoJson.optString("truename"));
                            userInfoEntity.setUsername(userInfoJson.optString("username"));
                            userInfoEntity.setVip_use_code(userInfoJson.optString("vip_use_code"));
                            userInfoEntity.setVip_endtime(userInfoJson.optString("vip_endtime"));
                            userInfoEntity.setTryout_vip_endtime(userInfoJson.optString("tryout_vip_endtime"));
                            // The getInt helper gives 0 when is_vip is missing, so an absent flag
                            // reads as non-VIP.
                            userInfoEntity.isVip = getInt(userInfoJson, "is_vip");
                            userInfoEntity.appAvater = getString(userInfoJson, "app_avater");
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, userInfoEntity);
                        }
                        break;
                        case RESET_FIND_PASSWORD:
                            // This success marker is a fixed string the listener receives in place
                            // of reply data.
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "ssound_ic_success");
                            break;
                        case MODIFY_CLASS: {
                            JSONObject data = resultJsonapi2.optJSONObject("data");
                            if (data != null) {
                                // fastjson maps the data object's keys straight onto
                                // UserInfoData's fields.
                                UserInfoData userInfo = JSON.parseObject(data.toString(), UserInfoData.class);
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, userInfo);
                            }
                        }
                        break;
                        case USER_INFO: {
                            // Logs the full raw reply at warn level.
                            Log.w(TAG, "update user info  ======== : " + result);
                            JSONObject jsData = resultJsonapi2.optJSONObject("data");
                            if (jsData != null) {
                                // This branch uses Gson; the other object branches use fastjson.
                                Gson gson = new Gson();
                                UserInfoSettingEntity userEntity = gson.fromJson(jsData.toString(), UserInfoSettingEntity.class);
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, userEntity);
                            }
                        }
                        break;
                        case CHECK_CLASS_ID: {
                            JSONObject dataObject = resultJsonapi2.optJSONObject("data");
                            if (dataObject != null) {
                                // Same fastjson mapping, here onto ClassInfoData; a missing data
                                // object means no callback.
                                ClassInfoData clazzInfo = JSON.parseObject(dataObject.toString(), ClassInfoData.class);
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, clazzInfo);
                            }
                        }
                        break;
                        case FMODIFY_PASSWORD_BY_OLD:
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "ssound_ic_success");
                            break;
                        case USEREDEEMCODE:
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "ssound_ic_success");
                            break;
                        case COMPARE_BIND_PHONE:
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "ssound_ic_success");
                            break;
                        case REGISTER:
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "ssound_ic_success");
                            break;
                        case MODIFY_NAME:
                        case BANGDING_MOBILE: {
                            JSONObject obj = resultJsonapi2.optJSONObject("data");
                            if (obj != null) {
                                // One mapping serves both MODIFY_NAME and BANGDING_MOBILE, since
                                // both replies return the updated user record.
                                UserInfoData userInfo = JSON.parseObject(obj.toString(), UserInfoData.class);
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, userInfo);
                            }
                        }
                        break;
                        case UPDATE_PHOTO: {
                            JSONObject jsonObject = resultJsonapi2.optJSONObject("data");
                            if (jsonObject != null) {
                                String header = jsonObject.optString("result");
                                // optString gives "" for a missing key, so the isEmpty test is
                                // what stops an empty path from reaching the listener.
                                if (header != null && !TextUtils.isEmpty(header)) {
                                    mOnHttpCallBack.onSuccessful(RequestTypeEnum.UPDATE_PHOTO, header);
                                }
                            }
                        }
                        break;
                        case UPDATEAPP: {
                            JSONObject object1 = resultJsonapi2.optJSONObject("data");
                            if (object1 != null) {
                                UpdateAppData data1 = JSON.parseObject(object1.toString(), UpdateAppData.class);
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, data1);
                            } else {
                                // This is the only branch that reports a failure on a status-1000
                                // reply with no data object.
                                mOnHttpCallBack.onFailed("empty");
                            }
                        }
                        break;
                        case TODAY_RECOMM: {
                            List<DubbingVideoData> list = new ArrayList<>();
                            // getArray gives an empty array when data is missing or not an array,
                            // so the listener then gets an empty list rather than an error.
                            JSONArray data1 = getArray(resultJsonapi2, "data");
                            for (int i = 0; i < data1.length(); i++) {
                                DubbingVideoData data2 = new DubbingVideoData();
                                // A per-item catch drops only the bad entry; for example, with
                                // three entries whose second is not an object, the list holds two
                                // items.
                                try {
                                    JSONObject jsonObject1 = data1.getJSONObject(i);
                                    data2.videoKey = getString(jsonObject1, "video_key");
                                    data2.title = getString(jsonObject1, "title");
                                    data2.duration = getString(jsonObject1, "duration");
                                    data2.imgpath = getString(jsonObject1, "imgpath");
                                    data2.doneMark = getInt(jsonObject1, "done_mark");
                                    data2.free = getInt(jsonObject1, "free");

                                    list.add(data2);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, list);
                        }
                        break;
                        case VIDEO_INDEX_LIST: {
                            // Logs the milliseconds elapsed since the static
                            // DubbingVideoListData.start timestamp.
                            Log.e("TAG", "sendVideoIndexList end: " + (System.currentTimeMillis() - DubbingVideoListData.start));
                            DubbingVideoListData entity = new DubbingVideoListData();
                            List<DubbingVideoData> list = new ArrayList<>();
                            JSONObject data1 = resultJsonapi2.optJSONObject("data");
                            // data1 may be null here; the helpers catch the resulting exception,
                            // so a reply without data yields an entity with empty strings and an
                            // empty list.
                            JSONArray data2 = getArray(data1, "video_list");
                            entity.nextPage = getString(data1, "next_page");
                            entity.noData = getString(data1, "no_data");
                            for (int i = 0; i < data2.length(); i++) {
                                DubbingVideoData data3 = new DubbingVideoData();
                                try {
                                    JSONObject jsonObject = data2.getJSONObject(i);
                                    data3.videoKey = getString(jsonObject, "video_key");
                                    data3.title = getString(jsonObject, "title");
                                    data3.duration = getString(jsonObject, "duration");
                                    data3.imgpath = getString(jsonObject, "imgpath");
                                    data3.doneMark = getInt(jsonObject, "done_mark");
                                    data3.free = getInt(jsonObject, "free");
                                    list.add(data3);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            entity.videoList = list;
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, entity);
                        }
                        break;
                        case VIDEO_GET_QUERY: {
                            StudySectionEntity entity = new StudySectionEntity();
                            List<StudySectionItemEntity> periods = new ArrayList<>();
                            JSONObject data1 = resultJsonapi2.optJSONObject("data");
                            // A locally built "全部" (all) entry with id "0" and isSelect true goes
                            // first, so index 0 of the filter list is the preselected all option
                            // and server entries follow.
                            StudySectionItemEntity itemEntity = new StudySectionItemEntity();
                            itemEntity.id = "0";
                            itemEntity.name = "全部";
                            itemEntity.isSelect = true;
                            periods.add(itemEntity);
                            // Unlike the getArray helper, getJSONArray throws when periods is
                            // missing, so the whole reply then goes to the generic failure.
                            JSONArray data2 = data1.getJSONArray("periods");
                            for (int i = 0; i < data2.length(); i++) {
                                StudySectionItemEntity data3 = new StudySectionItemEntity();
                                JSONObject jsonObject = data2.getJSONObject(i);
                                data3.id = getString(jsonObject, "id");
                                data3.name = getString(jsonObject, "name");
                                periods.add(data3);
                            }
                            entity.periods = periods;
                            List<StudySectionItemEntity> types = new ArrayList<>();
                            // The types list is given its own "全部" entry with id "0", selected by
                            // default, for the same reason.
                            StudySectionItemEntity itemEntity1 = new StudySectionItemEntity();
                            itemEntity1.id = "0";
                            itemEntity1.name = "全部";
                            itemEntity1.isSelect = true;
                            types.add(itemEntity1);
                            // types is required in the same way as periods.
                            JSONArray data3 = data1.getJSONArray("types");
                            for (int i = 0; i < data3.length(); i++) {
                                StudySectionItemEntity data4 = new StudySectionItemEntity();
                                JSONObject jsonObject = data3.getJSONObject(i);
                                data4.id = getString(jsonObject, "id");
                                data4.name = getString(jsonObject, "name");
                                types.add(data4);
                            }
                            entity.types = types;
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, entity);
                        }
                        break;
                        case VIDEO_CONTENT_INFO: {
                            JSONObject data1 = resultJsonapi2.optJSONObject("data");
                            VideoInfoEntity videoInfoEntity = new VideoInfoEntity();
                            // The getString helper returns "" for a missing key or a null data1,
                            // so the scalar fields never fail the parse.
                            videoInfoEntity.videoKey = getString(data1, "video_key");
                            videoInfoEntity.title = getString(data1, "title");
                            videoInfoEntity.videoDesc = getString(data1, "video_desc");
                            List<TopicListEntity> topicedList = new ArrayList<>();
                            // topic_list is required: without it getJSONArray throws and the
                            // listener gets the network-error failure instead of a partial entity.
                            JSONArray data2 = data1.getJSONArray("topic_list");
                            for (int i = 0; i < data2.length(); i++) {
                                TopicListEntity topicListEntity = new TopicListEntity();
                                JSONObject jsonObject = data2.getJSONObject(i);
                                topicListEntity.topic1 = getString(jsonObject, "topic1");
                                topicListEntity.topic2 = getString(jsonObject, "topic2");
                                topicedList.add(topicListEntity);
                            }
                            videoInfoEntity.topicList = topicedList;
                            videoInfoEntity.speed = getString(data1, "speed");
                            videoInfoEntity.duration = getString(data1, "duration");
                            videoInfoEntity.orgPath = getString(data1, "org_path");
                            videoInfoEntity.imgpath = getString(data1, "imgpath");
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, videoInfoEntity);
                        }
                        break;
                        case VIDEO_UDUBRECORD_LIST: {
                            JSONObject data = resultJsonapi2.optJSONObject("data");
                            // optJSONArray gives null rather than throwing when dubbing_list is
                            // missing or not an array.
                            JSONArray data2 = data.optJSONArray("dubbing_list");
                            List<VideoDubrecordEntity> dataList = new ArrayList<>();
                            for (int i = 0; i < data2.length(); i++) {
                                VideoDubrecordEntity entity = new VideoDubrecordEntity();
                                // Each entry has its own catch, so one malformed record is dropped
                                // and the rest are still delivered.
                                try {
                                    JSONObject jsonObject = data2.getJSONObject(i);
                                    entity.id = getString(jsonObject, "id");
                                    entity.title = getString(jsonObject, "title");
                                    entity.average = getString(jsonObject, "average");
                                    entity.created = getString(jsonObject, "created");
                                    entity.free = getInt(jsonObject, "free");
                                    dataList.add(entity);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, dataList);
                        }
                        break;
                        case VIDEO_RELATED: {
                            JSONArray array = resultJsonapi2.optJSONArray("data");
                            List<VideoEntity> videoEntities = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                VideoEntity entity = new VideoEntity();
                                try {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    entity.videoKey = getString(jsonObject, "video_key");
                                    entity.doneMark = getInt(jsonObject, "done_mark");
                                    entity.title = getString(jsonObject, "title");
                                    entity.duration = getString(jsonObject, "duration");
                                    entity.imgpath = getString(jsonObject, "imgpath");
                                    videoEntities.add(entity);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, videoEntities);
                        }
                        break;
                        case VIDEO_DUBRECORD_CONTENT: {
                            JSONObject data = resultJsonapi2.optJSONObject("data");
                            VideoDubbingInfoEntity infoEntity = new VideoDubbingInfoEntity();
                            infoEntity.id = getString(data, "id");
                            infoEntity.userId = getString(data, "user_id");
                            infoEntity.average = getString(data, "average");
                            infoEntity.dubPath = getString(data, "dub_path");
                            infoEntity.videoKey = getString(data, "video_key");
                            infoEntity.title = getString(data, "title");
                            infoEntity.duration = getString(data, "duration");
                            infoEntity.imgpath = getString(data, "imgpath");
                            infoEntity.orgPath = getString(data, "org_path");
                            infoEntity.vocalremovePath = getString(data, "vocalremove_path");
                            infoEntity.audioPath = getString(data, "audio_path");
                            List<DubbingSubtitleListEntity> dubbingSubtitleList = new ArrayList<>();
                            // dubbing_subtitle_list is required; getJSONArray throws when it is
                            // absent, and the outer catch reports failure.
                            JSONArray jsonArray = data.getJSONArray("dubbing_subtitle_list");
                            {
                                // There is no per-item catch here, so one bad subtitle entry fails
                                // the whole reply.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    DubbingSubtitleListEntity dubbingSubtitleEntity = new DubbingSubtitleListEntity();
                                    JSONObject dubbingJsonObject = jsonArray.getJSONObject(i);
                                    dubbingSubtitleEntity.id = getString(dubbingJsonObject, "id");
                                    dubbingSubtitleEntity.average = getString(dubbingJsonObject, "average");
                                    dubbingSubtitleEntity.testResult = getString(dubbingJsonObject, "test_result");
                                    dubbingSubtitleEntity.engText = getString(dubbingJsonObject, "eng_text");
                                    dubbingSubtitleEntity.chText = getString(dubbingJsonObject, "ch_text");
                                    dubbingSubtitleEntity.beginTime = getString(dubbingJsonObject, "begin_time");
                                    dubbingSubtitleEntity.endTime = getString(dubbingJsonObject, "end_time");
                                    dubbingSubtitleEntity.score = getString(dubbingJsonObject, "score");
                                    dubbingSubtitleList.add(dubbingSubtitleEntity);
                                }
                            }
                            infoEntity.dubbingSubtitleList = dubbingSubtitleList;
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, infoEntity);
                        }
                        break;
                        case VIDEO_DUBBING_CONTENT: {
                            JSONObject data = resultJsonapi2.optJSONObject("data");
                            VideoDubbingEntity dubbiunEntity = new VideoDubbingEntity();
                            dubbiunEntity.videoKey = getString(data, "video_key");
                            dubbiunEntity.title = getString(data, "title");
                            dubbiunEntity.duration = getString(data, "duration");
                            dubbiunEntity.orgPath = getString(data, "org_path");
                            dubbiunEntity.vocalremovePath = getString(data, "vocalremove_path");
                            dubbiunEntity.audioPath = getString(data, "audio_path");
                            dubbiunEntity.imgpath = getString(data, "imgpath");
                            // The contest-ended flag defaults to 0 when the key is absent.
                            dubbiunEntity.dubbingIsEnd = getInt(data, "dubbing_contest_is_end");
                            dubbiunEntity.dubbingEndMsg = getString(data, "dubbing_contest_end_desc");
                            dubbiunEntity.dubbingEndTime = getString(data, "end_date");
                            List<VideoLetterEntity> videoLetterList = new ArrayList<>();
                            // video_subtitle_list is required; a missing array fails the whole
                            // reply.
                            JSONArray jsonArray = data.getJSONArray("video_subtitle_list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                VideoLetterEntity letterEntity = new VideoLetterEntity();
                                JSONObject letterObj = jsonArray.getJSONObject(i);
                                letterEntity.vsubtitleId = getString(letterObj, "vsubtitle_id");
                                letterEntity.engText = getString(letterObj, "eng_text");
                                letterEntity.checkText = getString(letterObj, "check_text");
                                letterEntity.chText = getString(letterObj, "ch_text");
                                // Begin and end times are read as longs here, defaulting to 0,
                                // whereas the dubbing record's subtitles keep them as strings.
                                letterEntity.beginTime = getLong(letterObj, "begin_time");
                                letterEntity.testResult = getString(letterObj, "test_result");
                                letterEntity.endTime = getLong(letterObj, "end_time");
                                videoLetterList.add(letterEntity);
                            }
                            dubbiunEntity.videoSubtitleList = videoLetterList;
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, dubbiunEntity);
                        }
                        break;
                        case CLOUD_STORAGE_LIST: {
                            List<CloudStorageEntity> cloudList = new ArrayList<>();
                            JSONArray data = resultJsonapi2.optJSONArray("data");
                            // optJSONArray gives null for a missing data array; with no per-item
                            // catch, one bad entry fails the whole list.
                            for (int i = 0; i < data.length(); i++) {
                                CloudStorageEntity cloudStorageEntity = new CloudStorageEntity();
                                JSONObject jsonObject = data.getJSONObject(i);
                                cloudStorageEntity.cloudWeight = getInt(jsonObject, "cloud_weight");
                                cloudStorageEntity.cloudEndpoint = getString(jsonObject, "cloud_endpoint");
                                cloudStorageEntity.cloudStorageBucket = getString(jsonObject, "cloud_storage_bucket");
                                cloudStorageEntity.cloudMaxRetry = getInt(jsonObject, "cloud_max_retry");
                                cloudStorageEntity.cloudStorageFilekeyRule = getString(jsonObject, "cloud_storage_filekey_rule");
                                cloudStorageEntity.cloudType = getString(jsonObject, "cloud_type");
                                cloudList.add(cloudStorageEntity);
                            }
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, cloudList);
                        }
                        break;
                        case CLOUD_STORAGE_TOKEN: {
                            CloudStorageTokenEntity cloudStorageEntity = new CloudStorageTokenEntity();
                            JSONObject data = resultJsonapi2.optJSONObject("data");
                            // The keys are PascalCase, unlike the rest of the API, and are read
                            // exactly as shown.
                            cloudStorageEntity.requestId = getString(data, "RequestId");
                            //role
                            AssumedRoleUserEntity assumedRoleUserEntity = new AssumedRoleUserEntity();
                            // optJSONObject may return null; getString then catches the exception
                            // and yields "", so a missing AssumedRoleUser leaves empty fields.
                            JSONObject roleJson = data.optJSONObject("AssumedRoleUser");
                            assumedRoleUserEntity.assumedRoleId = getString(roleJson, "AssumedRoleId");
                            assumedRoleUserEntity.arn = getString(roleJson, "Arn");
                            cloudStorageEntity.assumedRoleUser = assumedRoleUserEntity;
                            CredentialsEntity credentialsEntity = new CredentialsEntity();
                            // Missing Credentials likewise give empty credential strings rather
                            // than a failure.
                            JSONObject credentialsJson = data.optJSONObject("Credentials");
                            credentialsEntity.accessKeyId = getString(credentialsJson, "AccessKeyId");
                            credentialsEntity.accessKeySecret = getString(credentialsJson, "AccessKeySecret");
                            credentialsEntity.expiration = getString(credentialsJson, "Expiration");
                            credentialsEntity.securityToken = getString(credentialsJson, "SecurityToken");
                            cloudStorageEntity.credentials = credentialsEntity;
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, cloudStorageEntity);
                        }
                        break;
                        case DUBBING_SAVE:
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "ssound_ic_success");
                            break;
                        case CLASS_OF_TEACHER: {
                            JSONObject dataObj = resultJsonapi2.optJSONObject("data");
                            if (dataObj != null) {
                                String teacher_name = dataObj.optString("teacher_name");
                                // optInt gives 0 and optString gives "" for absent keys, so this
                                // branch never fails on a missing field once data exists.
                                int class_id = dataObj.optInt("class_id");
                                String class_name = dataObj.optString("class_name");
                                int grade = dataObj.optInt("grade");
                                String grade_name = dataObj.optString("grade_name");
                                String school_name = dataObj.optString("school_name");
                                String class_state = dataObj.optString("class_state");
                                String class_state_name = dataObj.optString("class_state_name");
                                ClassInfoData data = new ClassInfoData();
                                data.setTeacher_name(teacher_name);
                                data.setClass_id(class_id);
                                data.setClass_name(class_name);
                                data.setGrade(grade);
                                data.setGrade_name(grade_name);
                                data.setSchool_name(school_name);
                                data.setClass_state(class_state);
                                data.setClass_state_name(class_state_name);
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, data);
                            }
                        }
                        break;
                        case ASK_TOKEN_ZJH: {
                            JSONObject data = resultJsonapi2.optJSONObject("data");
                            if (data != null) {
                                // optString gives "" when loginToken is absent, so a success can
                                // carry an empty token.
                                String loginToken = data.optString("loginToken");
                                mOnHttpCallBack.onSuccessful(RequestTypeEnum.ASK_TOKEN_ZJH, loginToken);
                            } else {
                                mOnHttpCallBack.onFailed("get Token error");
                            }
                        }
                        break;
                        case ASK_TOKEN_HTS: {
                            JSONObject data1 = resultJsonapi2.optJSONObject("data");
                            if (data1 != null) {
                                // Same handling as the previous branch, and it serves both
                                // requestTokenByHTS and requestTokenByHS.
                                String loginToken = data1.optString("loginToken");
                                mOnHttpCallBack.onSuccessful(RequestTypeEnum.ASK_TOKEN_HTS, loginToken);
                            } else {
                                mOnHttpCallBack.onFailed("get Token error");
                            }
                        }
                        break;
                        default:
                            // Types with no case here, such as the verification-code types, do
                            // nothing in this block.
                            break;
                    }
                }
            } catch (Exception e) {
                // Only this catch checks the listener for null; debug builds append the
                // exception's toString to the message.
                if (mOnHttpCallBack != null) {
                    mOnHttpCallBack.onFailed(INVABLE_ERROR + (BuildConfigs.getInstance().isAppDebug() ? e : ""));
                }
                e.printStackTrace();
            }

            // This block runs after the first for every reply, whatever the first did, but it acts
            // only for GET_VERIFICATION_CODE, COMPARE_VERIFICATION_CODE and FEEDBACK. Those types
            // judge success by a boolean "result" rather than by status, and when their status
            // isn't 1000 the first block stays silent because the body has a result key.
            try {
                if (requestTypeEnum.equals(RequestTypeEnum.GET_VERIFICATION_CODE) ||
                        requestTypeEnum.equals(RequestTypeEnum.COMPARE_VERIFICATION_CODE) ||
                        requestTypeEnum.equals(RequestTypeEnum.FEEDBACK)) {
                    JSONObject jsonObject = new JSONObject(result);
                    // optBoolean gives false when result is missing or not a boolean, which sends
                    // the message to onFailed.
                    Boolean resultBoolean = jsonObject.optBoolean("result");
                    String msg = jsonObject.optString("msg");
                    if (resultBoolean) {
                        switch (requestTypeEnum) {
                            case GET_VERIFICATION_CODE:
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, "ssound_ic_success");
                                break;
                            case FEEDBACK:
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, "ssound_ic_success");
                                break;
                            case COMPARE_VERIFICATION_CODE:
                                // For "getpass" both ids are packed into one string joined by ###;
                                // for example, token "abc" and user id "42" give "abc###42".
                                if (mCompareVerificationCodeType.equals("getpass")) {
                                    String userId = jsonObject.getJSONObject("data")
                                            .getJSONObject("userInfo").getString("id");
                                    //如果是找回密码返回token。
                                    String token = jsonObject.getJSONObject("data").getString("token");
                                    // getJSONObject and getString throw if data, userInfo, id or
                                    // token is missing, and the catch below then reports the
                                    // network-error failure.
                                    mOnHttpCallBack.onSuccessful(requestTypeEnum, token + "###" + userId);
                                } else if (mCompareVerificationCodeType.equals("reg")) {
                                    mOnHttpCallBack.onSuccessful(requestTypeEnum, "ssound_ic_success");
                                }
                                break;

                        }
                    } else {
                        mOnHttpCallBack.onFailed(msg);
                    }
                }
            } catch (JSONException e) {
                if (mOnHttpCallBack != null) {
                    mOnHttpCallBack.onFailed(INVABLE_ERROR + (BuildConfigs.getInstance().isAppDebug() ? e : ""));
                }
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable e) {
            // Throwables for which ErrorHandingInterceptor.checkXSTokenInvalidException returns
            // true are not passed on; all others reach the listener as the network-error message,
            // with the throwable appended in debug builds.
            if (!ErrorHandingInterceptor.checkXSTokenInvalidException(e)) {
                mOnHttpCallBack.onFailed(INVABLE_ERROR + (!BuildConfigs.getInstance().isAppDebug() ? "" : e));
            }
        }

        @Override
        public void onComplete() {

        }
    }


    /**
     * Catches every exception, including the NullPointerException from a null target, and returns
     * a new empty array, so callers can loop without null checks.
     */
    private JSONArray getArray(JSONObject target, String key) {
        try {
            return target.getJSONArray(key);
        } catch (Exception e) {
            LogUtils.error(e.getLocalizedMessage());
            return new JSONArray();
        }
    }

    /**
     * Returns "" when the key is missing or target is null; Android's org.json getString coerces
     * numbers, so a duration of 95 comes back as "95".
     */
    private String getString(JSONObject target, String key) {
        try {
            return target.getString(key);
        } catch (Exception e) {
            LogUtils.error(e.getLocalizedMessage());
            return "";
        }
    }

    /**
     * Returns 0 when the key is missing, not numeric or target is null; numeric strings are
     * coerced, so "1" reads as 1.
     */
    private int getInt(JSONObject target, String key) {
        try {
            return target.getInt(key);
        } catch (Exception e) {
            LogUtils.error(e.getLocalizedMessage());
            return 0;
        }
    }

    /**
     * Same as getInt but long-valued, for millisecond-style times such as begin_time "1500", which
     * reads as 1500; the default is 0.
     */
    private long getLong(JSONObject target, String key) {
        try {
            return target.getLong(key);
        } catch (Exception e) {
            LogUtils.error(e.getLocalizedMessage());
            return 0;
        }
    }


    /**
     * 自定义接口
     */
    public interface OnHttpCallBack<T> {

        /**
         * 请求成功
         *
         * @param requestTypeEnum 请求类型
         * @param t               返回结果
         */
        void onSuccessful(RequestTypeEnum requestTypeEnum, T t);

        /**
         * 请求失败
         *
         * @param message error信息
         */
        void onFailed(String message);
    }
}
