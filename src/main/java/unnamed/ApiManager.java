package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.interceptor.RequestHeaderInterceptor;
import com.ixnevel.corelib.core.network.interceptor.RequestParamsInterceptor;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.mockexam.core.pager.PagerVersionHelper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Flutter 页面向应用要数据、要跳转时用的应用接口
 */
public class ApiManager {

    private static final ApiManager sInstance = new ApiManager();
    private final Api mApi = new Api();

    public static ApiManager getInstance() {
        return sInstance;
    }

    public Api getApi() {
        return mApi;
    }

    /**
     * 应用对 Flutter 页面的回答：当前学生、模考详情地址、经应用服务器的请求、打开原生作业页面
     */
    public static class Api {

        private OkHttpClient mClient;
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());

        /**
         * 登录时保存的当前学生（UserInfoConfigs），字段名同其 getter（userName、studentId、isVip ...）
         */
        public void getUserInfo(ApiCallbacks.UserInfoCallback callback) {
            callback.onUserInfo((JSONObject) JSON.toJSON(UserInfoConfigs.getInstance()));
        }

        /**
         * 试卷号即试卷版本：按版本给出新、旧模考详情页地址
         */
        public void getExamPaperDetailUrl(String resultId, String paperId, ApiCallbacks.ExamPaperCallback callback) {
            callback.onUrl(PagerVersionHelper.getPagerDetailInfoCompat(paperId, resultId));
        }

        /**
         * 向应用服务器发请求（地址相对服务器地址，带应用的公共请求头和登录令牌）：GET 的参数放在地址上，
         * 其余方法的参数作为表单；回应正文在主线程交回。请求失败时不交回
         */
        public void getNetData(String method, String url, Map<String, Object> params, ApiCallbacks.NetDataCallback callback) {
            if (mClient == null) {
                mClient = new OkHttpClient.Builder()
                        .addInterceptor(new RequestHeaderInterceptor())
                        .addInterceptor(new RequestParamsInterceptor())
                        .build();
            }
            HttpUrl.Builder address = HttpUrl.get(BuildConfigs.getInstance().getNativeUrl2()).resolve(url).newBuilder();
            Request.Builder request = new Request.Builder();
            if ("GET".equalsIgnoreCase(method)) {
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    address.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
                }
                request.get();
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    form.add(param.getKey(), String.valueOf(param.getValue()));
                }
                request.method(method.toUpperCase(), form.build());
            }
            mClient.newCall(request.url(address.build()).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.warn("ApiManager", "request " + url + " failed: " + e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String body = response.body().string();
                    mMainHandler.post(() -> callback.onData(body));
                }
            });
        }

        /**
         * 按题型打开作业：作文、配音有各自的详情页，其余题型打开作业详情（state 由页面自己读取）
         */
        public void jumpToCategoryDetail(int state, int category, String taskId, String resultId) {
            if (QuestionType.isWriting(category)) {
                CoreRouter.getInstance().jumpToCompositionWorkDetail(resultId, "", String.valueOf(category));
            } else if (QuestionType.isDubbing(category)) {
                CoreRouter.getInstance().jumpToDubbingDesc(resultId, String.valueOf(category));
            } else {
                CoreRouter.getInstance().jumpToTaskDetail(resultId);
            }
        }

        /**
         * 打开某题型的答题详情，同作业记录详情页
         */
        public void jumpToTaskAnswerDetails(int category, String resultId, boolean isPractice) {
            IntentUtils.getInstance(BuildConfigs.getInstance().getApplication())
                    .putString(JobCacheEntity.createEntityForPracticeDetail(resultId, category, isPractice));
            CoreRouter.getInstance().jumpToTaskAnswerDetails();
        }
    }
}
