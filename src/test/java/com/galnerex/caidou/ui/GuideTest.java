package com.galnerex.caidou.ui;

import android.app.Dialog;

import com.galnerex.caidou.AppTestBase;
import com.galnerex.caidou.R;
import com.ixnevel.corelib.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GuideTest extends AppTestBase {

    private Dialog protocolDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void agreeStoresFirstRunAndStartsPush() {
        GuideActivity guide = launch(GuideActivity.class);

        protocolDialog().findViewById(R.id.id_dialog_input_ok).performClick();

        assertTrue(SPUtils.getInstance(guide).getBoolean("FirstRun", false));
        assertFalse(JPushInterface.getRegistrationID(guide).isEmpty());
        assertFalse(guide.isFinishing());
    }

    @Test
    public void declineLeavesTheApp() {
        GuideActivity guide = launch(GuideActivity.class);

        protocolDialog().findViewById(R.id.id_dialog_input_cancel).performClick();

        assertTrue(guide.isFinishing());
        assertFalse(SPUtils.getInstance(RuntimeEnvironment.getApplication()).getBoolean("FirstRun", false));
    }

    @Test
    public void skipGoesToLogin() {
        GuideActivity guide = launch(GuideActivity.class);
        protocolDialog().findViewById(R.id.id_dialog_input_ok).performClick();

        guide.findViewById(R.id.id_guide_jump_over).performClick();

        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
