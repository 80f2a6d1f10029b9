package com.ixnevel.mockexam.ui.mockexam;

import com.galnerex.caidou.AppConfigure;
import com.galnerex.caidou.AppTestBase;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.utils.XSAESUtils;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Signs the seed student in as the app does at start (base info, POST /user/account/login with the
 * AES password token, then the student's info), until AppTestBase has its own sign-in helper.
 */
public abstract class MockExamTestBase extends AppTestBase {

    protected static void signIn() throws Exception {
        AppConfigHelper.instance().setAppId("YOUR_APP_ID");
        AppConfigHelper.instance().setAppInfoUrl(AppConfigure.APP_INFO_URL);
        AppConfigHelper.instance().makeSureInfoExist(type -> {
        }, false);
        idle();
        String timestamp = String.valueOf(System.currentTimeMillis());
        FormBody form = new FormBody.Builder().add("username", "student01")
                .add("password", XSAESUtils.encrypt_AES(timestamp + "student01", "abc12345"))
                .add("timestamp", timestamp).build();
        String body = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "user/account/login")
                .post(form).build()).execute().body().string();
        JSONObject data = new JSONObject(body).getJSONObject("data");
        BuildConfigs.getInstance().setAccessToken(data.getString("access_token"));
        UserInfoConfigs.getInstance().setId(data.getJSONObject("role_info").getString("id"));
        UserInfoConfigs.getInstance().setUserId(data.getJSONObject("role_info").getString("user_id"));
        AppConfigHelper.instance().makeSureUserInfoExist(type -> {
        });
        idle();
    }
}
