package com.galnerex.caidou;

import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.example.ui.entity.UserInfoEntity;
import com.ixnevel.corelib.utils.XSAESUtils;

import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.shadows.ShadowLooper;

/**
 * Signs a student in the way the app does it, for tests that start after login (until the start
 * screens are in the build): base info as the welcome screen loads it, then the login request
 * through RequestUtil, and what the login screen stores from the answer.
 */
public final class TestSignIn {

    private TestSignIn() {
    }

    /** Returns the access token the stand-in handed out. */
    public static String signIn(String username, String password) {
        AppConfigHelper helper = AppConfigHelper.instance();
        helper.setAppId("YOUR_APP_ID");
        helper.setAppInfoUrl(AppConfigure.APP_INFO_URL);
        helper.makeSureInfoExist(type -> { }, false);
        waitFor(() -> helper.hasBaseInfo());

        AtomicReference<UserInfoEntity> user = new AtomicReference<>();
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<Object>() {
            @Override
            public void onSuccessful(RequestTypeEnum requestTypeEnum, Object data) {
                user.set((UserInfoEntity) data);
            }

            @Override
            public void onFailed(String message) {
                throw new AssertionError("login failed: " + message);
            }
        };
        String timestamp = String.valueOf(System.currentTimeMillis());
        requestUtil.sendLoginRequest(username, XSAESUtils.encrypt_AES(timestamp + username, password), timestamp, "");
        waitFor(() -> user.get() != null);

        UserInfoConfigs configs = UserInfoConfigs.getInstance();
        configs.setId(user.get().getId());
        // the login screen then loads /student/info/getinfo, which sets userId to the student id
        configs.setUserId(user.get().getId());
        configs.setIsVip(user.get().isVip);
        BuildConfigs.getInstance().setAccessToken(user.get().getUser_Token());
        return user.get().getUser_Token();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
