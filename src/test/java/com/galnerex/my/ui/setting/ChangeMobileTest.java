package com.galnerex.my.ui.setting;

import android.widget.EditText;

import com.example.ui.widget.VerificationEditView;
import com.galnerex.caidou.AppTestBase;
import com.galnerex.caidou.ui.LoginActivity;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.R;

import org.junit.Test;

import server.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChangeMobileTest extends AppTestBase {

    /** The code step: the new mobile, a code sent to it and the code typed in. */
    private static void confirmWithCode(SettingUpdateMobileNextActivity next, String mobile) {
        ((EditText) next.findViewById(R.id.id_binding_phone_number)).setText(mobile);
        next.findViewById(R.id.id_binding_phone_ask_code).performClick();
        idle();
        ((EditText) next.findViewById(R.id.id_binding_phone_verify_code)).setText(Account.sentCode(mobile));
        next.findViewById(R.id.id_binding_phone_next_step).performClick();
        idle();
    }

    @Test
    public void changedMobileShowsInSettingsAfterTheCodeStep() throws Exception {
        signIn();
        CoreRouter.getInstance().myActivitySetting();
        SettingActivity settings = followNext();
        settings.findViewById(R.id.item_mobile).performClick();
        SettingUpdateMobileActivity first = followNext();
        ((EditText) first.findViewById(R.id.id_update_mobile_new_number)).setText("13900000123");
        first.findViewById(R.id.id_update_mobile_next_step).performClick();
        idle();

        confirmWithCode(followNext(), "13900000123");

        assertEquals("13900000123", server.last("/student/info/changephone").param("mobile"));
        assertEquals("13900000123", UserInfoConfigs.getInstance().getMobile());
        assertTrue(visibleTexts(settings).contains("139****0123"));
    }

    @Test
    public void studentWithoutMobileBindsOneAndSettingsShowIt() throws Exception {
        loadBaseInfo();
        LoginActivity login = launch(LoginActivity.class);
        ((VerificationEditView) login.findViewById(com.galnerex.caidou.R.id.username)).getEditTextView().setText("student02");
        ((VerificationEditView) login.findViewById(com.galnerex.caidou.R.id.password)).getEditTextView().setText("abc12345");
        login.findViewById(com.galnerex.caidou.R.id.bt_login).performClick();
        idle();
        nextStarted();
        CoreRouter.getInstance().myActivitySetting();
        SettingActivity settings = followNext();
        assertTrue(visibleTexts(settings).contains("绑定手机"));

        settings.findViewById(R.id.item_mobile).performClick();
        SettingUpdateMobileNextActivity bind = followNext();
        assertTrue(visibleTexts(bind).contains("绑定手机号"));
        confirmWithCode(bind, "13900000456");

        assertEquals("13900000456", UserInfoConfigs.getInstance().getMobile());
        CoreRouter.getInstance().myActivitySetting();
        assertTrue(visibleTexts(followNext()).contains("139****0456"));
    }
}
