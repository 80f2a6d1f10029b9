package com.galnerex.my.ui.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.galnerex.caidou.AppTestBase;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.caidou.ui.LoginActivity;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SettingTest extends AppTestBase {

    /** Signed in, then the settings route the Me tab's toolbar opens. */
    private SettingActivity openSettings() throws Exception {
        signIn();
        CoreRouter.getInstance().myActivitySetting();
        return followNext();
    }

    @Test
    public void logOutCleansThePushBindingClearsTheStudentAndReturnsToLogin() throws Exception {
        SettingActivity settings = openSettings();
        String token = BuildConfigs.getInstance().getAccessToken();
        assertTrue(visibleTexts(settings).contains("138****0001"));

        settings.findViewById(R.id.logoutline).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = nextStarted();

        assertEquals(token, server.last("/user/push/clean").param("access-token"));
        assertEquals("", BuildConfigs.getInstance().getAccessToken());
        assertTrue(UserInfoConfigs.getInstance().getTrueName() == null
                || UserInfoConfigs.getInstance().getTrueName().isEmpty());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void nameRowSavesTheRealNameThroughTheServer() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.item_username).performClick();
        SettingNameActivity name = followNext();

        ((EditText) name.findViewById(R.id.id_setting_name_input)).setText("李小明");
        name.findViewById(R.id.id_setting_name_save).performClick();
        idle();

        assertEquals("李小明", server.last("/student/info/setname").param("truename"));
        assertTrue(visibleTexts(settings).contains("李小明"));
        assertTrue(name.isFinishing());
    }

    @Test
    public void updateCheckReportsTheServersVersionAnswer() throws Exception {
        SettingActivity settings = openSettings();

        settings.findViewById(R.id.item_check_update).performClick();
        idle();

        assertEquals("caidou", server.last("/system/version/latest").param("app_id"));
        assertEquals("已是最新版本!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordRowChangesThePasswordOnlyGivenTheRightOldOne() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.item_password).performClick();
        SettingUpdatePassWordActivity screen = followNext();

        changePassword(screen, "wrong999", "newpass99");
        assertEquals("wrong999", server.last("/user/info/updatePass").param("oldpassword"));
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        changePassword(screen, "abc12345", "newpass99");
        assertEquals("abc12345", server.last("/user/info/updatePass").param("oldpassword"));
        assertEquals("newpass99", server.last("/user/info/updatePass").param("password"));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        // the next log in takes the new password, not the old one
        assertNull(signIn("abc12345"));
        assertEquals(AppHomeActivity.class.getName(), signIn("newpass99").getComponent().getClassName());
    }

    private static void changePassword(SettingUpdatePassWordActivity screen, String old, String password) {
        ((EditText) screen.findViewById(R.id.id_update_psd_old)).setText(old);
        ((EditText) screen.findViewById(R.id.id_update_psd_new)).setText(password);
        ((EditText) screen.findViewById(R.id.id_update_psd_confirm)).setText(password);
        screen.findViewById(R.id.id_update_psd_save).performClick();
        idle();
    }
}
