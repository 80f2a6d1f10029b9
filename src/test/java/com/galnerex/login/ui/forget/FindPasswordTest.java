package com.galnerex.login.ui.forget;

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

public class FindPasswordTest extends AppTestBase {

    /** Login screen -> "forgot password" -> the bound mobile -> the code screen. */
    private FindPasswordByMobileActivity openCodeScreen(String mobile) throws Exception {
        loadBaseInfo();
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.lost_password).performClick();
        BaseFindPasswordActivity find = followNext();
        ((EditText) find.findViewById(R.id.id_forget_psd_mobile_number)).setText(mobile);
        find.findViewById(R.id.id_forget_psd_button).performClick();
        idle();
        return followNext();
    }

    private static void submit(FindPasswordByMobileActivity screen, String code, String password) {
        ((EditText) ((SEditTextLayout) screen.findViewById(R.id.id_find_psd_mobile_code)).getChildAt(0)).setText(code);
        ((EditText) ((SEditTextLayout) screen.findViewById(R.id.id_find_psd_mobile)).getChildAt(0)).setText(password);
        screen.findViewById(R.id.id_find_psd_mobile_input_ok).performClick();
        idle();
    }

    @Test
    public void boundMobileVerifiesTheCodeSetsTheNewPasswordAndLogsInWithIt() throws Exception {
        FindPasswordByMobileActivity screen = openCodeScreen("13800000001");

        submit(screen, Account.sentCode("13800000001"), "newpass88");

        assertEquals("newpass88", server.last("/user/info/resetpassword").param("password"));
        assertEquals("13800000001", server.last("/user/account/login").param("username"));
        assertTrue(BuildConfigs.getInstance().getAccessToken().startsWith("token-1001-"));
        assertEquals("李明", UserInfoConfigs.getInstance().getTrueName());
    }

    @Test
    public void wrongCodeIsRefusedAndNothingIsReset() throws Exception {
        FindPasswordByMobileActivity screen = openCodeScreen("13800000001");
        String wrong = "0000".equals(Account.sentCode("13800000001")) ? "1111" : "0000";
        int resets = server.received().size();

        submit(screen, wrong, "other999");

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received().subList(resets, server.received().size()).stream()
                .noneMatch(request -> request.path.equals("/user/info/resetpassword")));
        assertEquals("", BuildConfigs.getInstance().getAccessToken());
    }

    @Test
    public void mobileBoundToNoAccountGetsNoCode() throws Exception {
        loadBaseInfo();
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.lost_password).performClick();
        BaseFindPasswordActivity find = followNext();
        ((EditText) find.findViewById(R.id.id_forget_psd_mobile_number)).setText("13700000000");
        find.findViewById(R.id.id_forget_psd_button).performClick();
        idle();

        assertEquals("该手机号未绑定账号", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }
}
