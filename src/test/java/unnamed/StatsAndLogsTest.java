package unnamed;

import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The core's stats go to the SDK's stats (WaStatImpl) and are saved to the stats file when the core
 * asks for a save; SdkLog writes through its back end once configured.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsAndLogsTest {

    @Test
    public void coreStatsReachTheSdkStatsAndAreSaved() throws Exception {
        WaStatImpl.getInstance();   // the SDK's stats start
        UcStats.recordEvent("sdk_open");
        UcStats.recordEvent("sdk_open");
        UcStats.recordValue("mp_fail", 3);
        UcStats.recordPair("sdk_sus", "sc12");
        HashMap<String, String> jsi = new HashMap<>();
        jsi.put("cost", "35");
        UcStats.recordParams(new Pair<>("jsi", jsi));
        UcStats.saveStatData(false);

        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "wa_stat/stat.log");
        assertEquals(List.of("mp_fail=3", "sdk_open=2", "sdk_sus`sc12=1", "jsi`cost=35"), Files.readAllLines(file.toPath()));
    }

    @Test
    public void sdkLogWritesThroughItsBackEndOnceConfigured() {
        SdkLog.info("SDKWaStat", "before init");
        SdkLog.log("Setup", "early");
        SdkLog.init(true, new Object[]{true, Boolean.TRUE, null, "[i][e]", "[SDKWaStat]"});
        SdkLog.info("SDKWaStat", "statPV:https://h5.example/");
        SdkLog.debug("SDKWaStat", "not a configured level");
        SdkLog.error("Other", "not a configured tag");

        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.contains("SDKWaStat") || item.tag.contains("Setup") || item.tag.equals("Other")) {
                lines.add(item.tag + ": " + item.msg);
            }
        }
        assertEquals(List.of("sdk.Setup: early", "SDKWaStat: statPV:https://h5.example/"), lines);
        assertTrue(SdkLog.getEnabled());
    }
}
