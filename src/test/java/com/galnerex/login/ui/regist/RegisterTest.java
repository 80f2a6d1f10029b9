package com.galnerex.login.ui.regist;

import android.widget.EditText;

import com.example.ui.widget.SEditTextLayout;
import com.galnerex.caidou.AppTestBase;
import com.galnerex.caidou.ui.LoginActivity;
import com.galnerex.login.R;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RegisterTest extends AppTestBase {

    private RegisterActivity openRegister() throws Exception {
        loadBaseInfo();
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.regist).performClick();
        return followNext();
    }

    private static RegisterOneActivity submitMobile(RegisterActivity register, String mobile) throws Exception {
        ((EditText) register.findViewById(R.id.id_register_mobile_number)).setText(mobile);
        register.findViewById(R.id.id_register_button).performClick();
        idle();
        return followNext();
    }

    static void type(SEditTextLayout layout, String text) {
        ((EditText) layout.getChildAt(0)).setText(text);
    }

    @Test
    public void newMobileGetsACodeMakesTheAccountAndTheAppLogsInWithIt() throws Exception {
        RegisterOneActivity one = submitMobile(openRegister(), "13900000009");
        String code = Account.sentCode("13900000009");

        type(one.findViewById(R.id.id_register_code), code);
        type(one.findViewById(R.id.id_register_psd), "pass1234");
        one.findViewById(R.id.id_update_psd_input_ok).performClick();
        idle();

        assertEquals(code, server.last("/user/account/register").param("verifycode"));
        assertEquals("13900000009", server.last("/user/account/login").param("username"));
        assertTrue(BuildConfigs.getInstance().getAccessToken().startsWith("token-"));
        assertEquals("13900000009", UserInfoConfigs.getInstance().getMobile());
        assertTrue(one.isFinishing());
    }

    @Test
    public void newAccountIsLoggedInOnce() throws Exception {
        RegisterOneActivity one = submitMobile(openRegister(), "13900000007");

        type(one.findViewById(R.id.id_register_code), Account.sentCode("13900000007"));
        type(one.findViewById(R.id.id_register_psd), "pass1234");
        one.findViewById(R.id.id_update_psd_input_ok).performClick();
        idle();

        assertEquals(1, server.received().stream()
                .filter(request -> request.path.equals("/user/account/login")).count());
    }

    @Test
    public void usedMobileIsRefusedWithTheCodesMessageAndGetsNoCode() throws Exception {
        RegisterActivity register = openRegister();
        ((EditText) register.findViewById(R.id.id_register_mobile_number)).setText("13800000001");
        register.findViewById(R.id.id_register_button).performClick();
        idle();

        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received().stream().noneMatch(request ->
                request.path.equals("/user/info/code") && "13800000001".equals(request.param("mobile"))));
        assertNull(nextStarted());
    }

    @Test
    public void wrongCodeIsRefusedByTheServer() throws Exception {
        RegisterOneActivity one = submitMobile(openRegister(), "13900000008");
        String wrong = "0000".equals(Account.sentCode("13900000008")) ? "1111" : "0000";

        type(one.findViewById(R.id.id_register_code), wrong);
        type(one.findViewById(R.id.id_register_psd), "pass1234");
        one.findViewById(R.id.id_update_psd_input_ok).performClick();
        idle();

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/user/account/login"));
    }
}
