package com.galnerex.my.ui.setting;

import android.widget.EditText;

import com.galnerex.caidou.AppTestBase;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.my.R;
import com.taobao.orange.ConfigCenter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import server.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FeedBackTest extends AppTestBase {

    private FeedBack2Activity openFeedback() throws Exception {
        signIn();
        CoreRouter.getInstance().myActivityFeedBack();
        return followNext();
    }

    private static void send(FeedBack2Activity feedback, String content) {
        ((EditText) feedback.findViewById(R.id.content_edittext)).setText(content);
        feedback.findViewById(R.id.tv_send).performClick();
        idle();
    }

    @After
    public void clearOrange() {
        ConfigCenter.getInstance().getIndexAndConfigs().clear();
    }

    @Test
    public void fiveOrMoreCharactersAreSentAndStoredWithoutALogWhileOrangeSaysNothing() throws Exception {
        FeedBack2Activity feedback = openFeedback();
        assertTrue(visibleTexts(feedback).contains("投诉建议，注销账号请联系：客服电话：400-000-0000"));

        send(feedback, "练习页面的录音按钮太小了");

        assertEquals("练习页面的录音按钮太小了", Account.feedback().get(Account.feedback().size() - 1).get("content").getAsString());
        assertEquals("反馈发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("AppLogger").isEmpty());
    }

    @Test
    public void fewerThanFiveCharactersAreRefusedByTheCode() throws Exception {
        FeedBack2Activity feedback = openFeedback();
        int stored = Account.feedback().size();

        send(feedback, "太慢");

        assertEquals("内容不能少于5个字", ShadowToast.getTextOfLatestToast());
        assertEquals(stored, Account.feedback().size());
    }

    @Test
    public void orangeSwitchOnUploadsTheLogWithTheFeedback() throws Exception {
        ConfigCenter.getInstance().getIndexAndConfigs().put("android_common",
                Collections.singletonMap("feedback_enable_upload_log", "true"));
        FeedBack2Activity feedback = openFeedback();

        send(feedback, "希望增加夜间模式");

        assertTrue(ShadowLog.getLogsForTag("AppLogger").get(0).msg.endsWith("希望增加夜间模式"));
    }
}
