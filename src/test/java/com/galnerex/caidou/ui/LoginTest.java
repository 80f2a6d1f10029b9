package com.galnerex.caidou.ui;

import android.app.Dialog;

import com.example.ui.widget.VerificationEditView;
import com.galnerex.caidou.AppTestBase;
import com.galnerex.caidou.R;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {

    private LoginActivity launchLogin() {
        loadBaseInfo();
        return launch(LoginActivity.class);
    }

    private LoginActivity typeAndLogin(LoginActivity login, String username, String password) throws Exception {
        ((VerificationEditView) login.findViewById(R.id.username)).getEditTextView().setText(username);
        ((VerificationEditView) login.findViewById(R.id.password)).getEditTextView().setText(password);
        login.findViewById(R.id.bt_login).performClick();
        // the reply is handled when 正在登录... closes
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> loading == null || !loading.isShowing());
        return login;
    }

    @Test
    public void rightPasswordStoresTheTokenAndTheStudent() throws Exception {
        LoginActivity login = typeAndLogin(launchLogin(), "student01", "abc12345");

        assertTrue(BuildConfigs.getInstance().getAccessToken().startsWith("token-1001-"));
        assertEquals("李明", UserInfoConfigs.getInstance().getTrueName());
        assertEquals("七年级(1)班", UserInfoConfigs.getInstance().getClassName());
        String sent = server.last("/user/account/login").param("password");
        assertTrue(!sent.equals("abc12345"));
        assertTrue(login.isFinishing());
        // every host the app's clients are built on is the configured one: none falls back
        assertEquals(server.url(), BuildConfigs.getInstance().getAppInfoUrl());
        assertFalse(ShadowToast.showedToast("没有域名，请重启app。"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndTheThirdOffersFindPassword() throws Exception {
        LoginActivity login = launchLogin();
        typeAndLogin(login, "student01", "wrong-pass");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        typeAndLogin(login, "student01", "wrong-pass");
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        typeAndLogin(login, "student01", "wrong-pass");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("", BuildConfigs.getInstance().getAccessToken());
    }

    @Test
    public void emptyFieldShowsTheCodesPromptAndSendsNothing() throws Exception {
        typeAndLogin(launchLogin(), "student01", "");

        assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/user/account/login"));
    }
}
