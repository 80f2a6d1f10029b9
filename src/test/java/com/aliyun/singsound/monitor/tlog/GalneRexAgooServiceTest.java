package com.aliyun.singsound.monitor.tlog;

import android.content.Intent;

import com.galnerex.caidou.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;

/**
 * The Agoo push service declared in the manifest: a message the push channel hands it is logged.
 */
public class GalneRexAgooServiceTest extends AppTestBase {

    @Test
    public void logsTheMessageItIsGiven() {
        Intent message = new Intent(RuntimeEnvironment.getApplication(), GalneRexAgooService.class)
                .putExtra("command", "message")
                .putExtra("id", "m-17")
                .putExtra("body", "{\"title\":\"作业提醒\"}");
        Robolectric.buildService(GalneRexAgooService.class, message).create().startCommand(0, 1);

        assertEquals("messageId  m-17   message  {\"title\":\"作业提醒\"}",
                ShadowLog.getLogsForTag("GalneRex.AgooService").get(0).msg);
    }
}
