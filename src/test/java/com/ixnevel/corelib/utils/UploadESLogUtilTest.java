package com.ixnevel.corelib.utils;

import com.galnerex.caidou.AppTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import server.H5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Server log upload: logging in reports the student's VIP state (twice: from the login answer and
 * from the student info); each line is posted to /student/log/index and kept by the server.
 */
public class UploadESLogUtilTest extends AppTestBase {

    /** What the server kept: the student's lines, then those that came before the token was stored. */
    private static List<String> kept() {
        List<String> logs = new ArrayList<>(H5.logs("1001"));
        logs.addAll(H5.logs(""));
        return logs;
    }

    @Test
    public void loginPostsTheVipStateAndTheServerKeepsIt() {
        List<String> before = kept();
        signIn();
        for (int i = 0; i < 50 && kept().size() < before.size() + 2; i++) {
            idle();
        }

        List<String> added = kept();
        added.removeAll(before);
        assertEquals(2, added.size());
        String vipState = "vip=0&pager_info=%s&version_name=[^&]*&create_time=[^&]+&type=1&des=record_vip_state";
        String all = String.join("\n", added);
        assertTrue(all, all.matches("(?s).*" + String.format(vipState, "BaseLoginActivity_onSuccessful_oldUserInfo\\.isVip") + ".*"));
        assertTrue(all, all.matches("(?s).*" + String.format(vipState, "BaseLoginActivity_startEnterActivity_data\\.isVip") + ".*"));
        assertTrue(added.contains(server.last("/student/log/index").param("log_content")));
    }
}
