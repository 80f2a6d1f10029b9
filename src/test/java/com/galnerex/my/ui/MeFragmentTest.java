package com.galnerex.my.ui;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.caidou.AppTestBase;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.my.R;
import com.galnerex.my.ui.setting.FeedBack2Activity;
import com.galnerex.my.ui.setting.MyClassActivity;
import com.galnerex.my.ui.setting.SettingActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MeFragmentTest extends AppTestBase {

    /** Signed in, home's Me tab. */
    static AppCompatActivity openMeTab() {
        return openTab("我的");
    }

    private static String tap(View row) {
        row.performClick();
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void showsNameClassAndVipStateAndTheRowsOpenTheirScreens() {
        AppCompatActivity home = openMeTab();

        assertTrue(visibleTexts(home).containsAll(List.of("李明", "七年级(1)班", "VIP已过期")));
        assertEquals(MyClassActivity.class.getName(), tap(home.findViewById(R.id.item_class)));
        assertEquals(FeedBack2Activity.class.getName(), tap(home.findViewById(R.id.item_feedback)));
        assertEquals(SettingActivity.class.getName(),
                tap(((SToolBar) home.findViewById(R.id.id_me_tool_bar)).getRightView()));
        assertEquals("com.ixnevel.pay.ui.XSVipCenterActivity", tap(home.findViewById(R.id.item_vip)));
    }

    @Test
    public void openingTheTabAgainReadsTheVipStateFromGetinfo() {
        AppCompatActivity home = openMeTab();
        JsonObject student = server.seed().getAsJsonArray("students").get(0).getAsJsonObject();
        JsonObject before = student.deepCopy();
        student.addProperty("is_vip", 1);
        student.addProperty("vip_endtime", "2099-01-01");
        try {
            // the tab asks getinfo when tapped and shows the VIP state it recorded the next time
            tapTab((AppHomeActivity) home, "作业");
            tapTab((AppHomeActivity) home, "我的");
            tapTab((AppHomeActivity) home, "作业");
            tapTab((AppHomeActivity) home, "我的");

            assertTrue(server.last("/student/info/getinfo").param("access-token").startsWith("token-1001-"));
            assertEquals(View.VISIBLE, home.findViewById(R.id.vip_point).getVisibility());
            assertTrue(visibleTexts(home).contains("VIP截止日期：2099-01-01"));
        } finally {
            student.add("is_vip", before.get("is_vip"));
            student.add("vip_endtime", before.get("vip_endtime"));
        }
    }
}
