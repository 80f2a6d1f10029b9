package unnamed;

import com.alibaba.fastjson.JSONObject;

/**
 * ApiManager 交回结果的回调
 */
public class ApiCallbacks {

    public interface UserInfoCallback {
        void onUserInfo(JSONObject data);
    }

    public interface ExamPaperCallback {
        void onUrl(String url);
    }

    public interface NetDataCallback {
        void onData(Object value);
    }
}
