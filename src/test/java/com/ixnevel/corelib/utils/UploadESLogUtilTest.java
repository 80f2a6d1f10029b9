package com.ixnevel.corelib.utils;

import com.galnerex.caidou.AppTestBase;
import com.galnerex.caidou.TestSignIn;

import org.junit.Test;

import server.H5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Server log upload: the app's log lines (here the VIP state the login screen reports) are posted
 * to /student/log/index and kept by the server for the student.
 */
public class UploadESLogUtilTest extends AppTestBase {

    @Test
    public void postsTheLogLineAndTheServerKeepsIt() {
        TestSignIn.signIn("student01", "abc12345");
        int before = H5.logs("1001").size();

        UploadESLogUtil.uploadForVip("BaseLoginActivity_onSuccessful_oldUserInfo.isVip", 0);
        idle();

        String log = server.last("/student/log/index").param("log_content");
        assertTrue(log, log.matches("vip=0&pager_info=BaseLoginActivity_onSuccessful_oldUserInfo\\.isVip"
                + "&version_name=[^&]*&create_time=[^&]+&type=1&des=record_vip_state"));
        assertEquals(before + 1, H5.logs("1001").size());
        assertEquals(log, H5.logs("1001").get(before));
    }
}
