package unnamed;

import android.content.Context;

import com.uc.webview.export.WebView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import webhost.CoreLibrary;
import webhost.CoreUpdateHost;
import webhost.SetupHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The SDK's setup of a core archive the host registered: decompress, verify by the policy bits,
 * load the core's library and make it the SDK's core; a bad archive ends in the exception callback
 * with the failing step's code; the host's condition can hold the setup back; extractCore extracts
 * an archive once. The SD-card core task sets up the card's core archive when the private data
 * folder's suffix is "0". A core archive at a url is downloaded, verified and installed. The business setup of a new
 * archive counts its success or its exception in the SDK stats.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreSetupTest {

    private static final int SO_AND_PAK = 8 | 32;
    private static final String[] PAKS = FeatureFlags.resourceFiles;

    private final Context context = RuntimeEnvironment.getApplication();
    private final SetupHost host = new SetupHost();

    @BeforeClass
    public static void loadSdk() {
        // the SDK's own native side (its settings) is there before any core is set up
        CoreLibrary.load();
    }

    @After
    public void backToSystemWebView() throws Exception {
        WebView.coreType = 2;
        WebViewManager.core = null;
        resetSdkStats();
        // the SDK settings put here (the data folder's suffix) belong to this test's app too
        java.lang.reflect.Field settings = GlobalSettingsStore.class.getDeclaredField("instance");
        settings.setAccessible(true);
        settings.set(null, null);
    }

    /** The SDK's stats that setup started belong to this test's app: a new process starts them anew. */
    static void resetSdkStats() throws Exception {
        java.lang.reflect.Field stats = WaStatImpl.class.getDeclaredField("sInstance");
        stats.setAccessible(true);
        stats.set(null, null);
    }

    private File archive(String name, boolean realLibrary, String... paks) throws Exception {
        return SetupHost.makeArchive(new File(context.getCacheDir(), name), realLibrary, paks);
    }

    @Test
    public void archiveIsDecompressedVerifiedAndLoaded() throws Exception {
        File zip = archive("core.zip", true, PAKS);
        host.setup(context, zip, SO_AND_PAK);

        assertEquals(List.of("setup", "load", "init", "switch", "success"), host.events);
        assertNull(host.task.getError());
        File dir = new File(CoreFacade.decompressPathFor(context, zip.getAbsolutePath()));
        assertTrue(new File(dir, "libwebviewuc.so").isFile());
        assertTrue(new File(dir, "webviewuc.pak").isFile());
        // loaded: the SDK now runs on the UC core, whose code is the app's own (no dex in the archive)
        assertEquals(3, WebView.getCoreType());
        assertTrue(WebViewManager.isInitialized());
        assertTrue(WebViewManager.core instanceof WebViewCoreManager);
        assertSame(CoreSetupTest.class.getClassLoader(), WebViewManager.classLoader);
    }

    @Test
    public void badArchivesTakeTheFailureCallbacks() throws Exception {
        // the library is not an ELF file: the so check (policy bit 8) fails
        host.setup(context, archive("bad-so.zip", false, PAKS), SO_AND_PAK);
        assertEquals(List.of("setup", "exception"), host.events);
        assertEquals(4021, host.task.getError().errCode());
        assertEquals(2, WebView.getCoreType());

        // paks missing: only the pak check (bit 32) runs and fails
        SetupHost noPaks = new SetupHost();
        noPaks.setup(context, archive("no-paks.zip", true), 32);
        assertEquals(4022, noPaks.task.getError().errCode());

        // with no policy bits neither check runs
        SetupHost unverified = new SetupHost();
        unverified.setup(context, archive("unverified.zip", true), 0);
        assertEquals(List.of("setup", "load", "init", "switch", "success"), unverified.events);

        // not an archive at all: decompressing fails
        File junk = new File(context.getCacheDir(), "junk.zip");
        java.nio.file.Files.write(junk.toPath(), "junk".getBytes());
        SetupHost broken = new SetupHost();
        broken.setup(context, junk, SO_AND_PAK);
        assertEquals(List.of("exception"), broken.events);
        assertEquals(3001, broken.task.getError().errCode());
    }

    @Test
    public void sdCardCoreIsSetUpWithSuffix0() throws Exception {
        File sdCore = new File(context.getExternalFilesDir(null), "ucore/core.zip");
        CoreFacade.putSetting("process_private_data_dir_suffix", "1");
        host.setupSdCore(context, SO_AND_PAK);
        CoreFacade.putSetting("process_private_data_dir_suffix", "0");
        host.setupSdCore(context, SO_AND_PAK);   // no core on the SD card: 3036, reported to the host
        assertEquals(List.of("exception"), host.events);
        host.events.clear();

        sdCore.getParentFile().mkdirs();
        SetupHost.makeArchive(sdCore, true, PAKS);
        host.setupSdCore(context, SO_AND_PAK);
        assertEquals(List.of("setup", "load", "init", "switch", "success"), host.events);
        assertEquals(3, WebView.getCoreType());
        assertTrue(new File(CoreFacade.decompressPathFor(context, sdCore.getAbsolutePath()), "libwebviewuc.so").isFile());
        // the task's stats: started three times, skipped for suffix 1, core not found once (its exception callback), then found and set up
        WaStatImpl.getInstance().save(false);
        File stats = new File(context.getFilesDir(), "wa_stat/stat.log");
        assertEquals(List.of("csc_ddep=1", "csc_ddsp=1", "csc_ddstp=1", "csc_scfd=1", "csc_scfe=1", "csc_scftc=3"), java.nio.file.Files.readAllLines(stats.toPath()));
    }

    @Test
    public void coreIsDownloadedVerifiedAndInstalled() throws Exception {
        CoreUpdateHost update = new CoreUpdateHost();
        String server = update.serve(archive("served.zip", true, PAKS));
        File download = new File(CycloneFiles.prepare(context), "core.zip");
        File core = new File(CycloneFiles.prepare(context), "core");
        WebViewManager.stats.clear();
        try {
            update.update(context, server + "/core.zip");
            for (int i = 0; i < 300 && update.events.size() < 3; i++) {
                Thread.sleep(50);   // the loader waits 10 s before installing
            }
            assertEquals(List.of("start " + download, "downloaded " + download, "update " + core), update.events);
            assertEquals("resources of webviewuc.pak", new String(java.nio.file.Files.readAllBytes(new File(core, "webviewuc.pak").toPath())));
            // downloaded 0x8000, verified 0x1000, unzipped 0x2000, result 0x400 without error 0x800
            assertEquals(0x8000 | 0x1000 | 0x2000 | 0x400 | 0x800, (int) WebViewManager.stats.get("sdk_upd"));

            update.events.clear();
            update.update(context, server + "/missing.zip");
            for (int i = 0; i < 100 && update.events.size() < 2; i++) {
                Thread.sleep(50);
            }
            assertEquals("start " + download, update.events.get(0));
            assertEquals("error java.io.FileNotFoundException: " + server + "/missing.zip", update.events.get(1));
            assertEquals(2, update.events.size());
        } finally {
            update.stop();
        }
    }

    @Test
    public void businessSetupOfANewZipCountsItsStats() throws Exception {
        host.setupNewZip(context, archive("business.zip", true, PAKS), SO_AND_PAK);
        assertEquals(List.of("setup", "be_init_success"), host.events);
        assertEquals(3, WebView.getCoreType());

        File junk = new File(context.getCacheDir(), "broken.zip");
        java.nio.file.Files.write(junk.toPath(), "junk".getBytes());
        SetupHost broken = new SetupHost();
        broken.setupNewZip(context, junk, SO_AND_PAK);
        assertEquals(List.of("exception"), broken.events);

        WaStatImpl.getInstance().save(false);
        List<String> records = new java.util.ArrayList<>();
        for (String line : java.nio.file.Files.readAllLines(new File(context.getFilesDir(), "wa_stat/stat.log").toPath())) {
            if (line.startsWith("bs_")) {
                records.add(line.replaceAll("`tm=.*", ""));
            }
        }
        assertEquals(List.of("bs_i`bs_c_inc=0`bs_c_new_c=1`bs_c_old_c=0`bs_i_pro=0`bs_i_st=1",
                "bs_e`bs_e_ic=1`bs_e_ic_c=0`bs_e_it=exception`bs_e_sec=1`bs_e_sec_c=3001`bs_e_suc=0`bs_e_suc_c=0"), records);
    }

    @Test
    public void theHostsConditionHoldsTheSetupBack() throws Exception {
        host.allowed = false;
        host.setup(context, archive("later.zip", true, PAKS), SO_AND_PAK);
        assertEquals(List.of("die"), host.events);
        assertEquals(2, WebView.getCoreType());
    }

    @Test
    public void extractCoreExtractsAnArchiveOnce() throws Exception {
        File zip = archive("extract.zip", true, PAKS);
        File dir = new File(context.getFilesDir(), "core");
        assertTrue(CoreFacade.extractCore(context, zip.getAbsolutePath(), null, dir.getAbsolutePath(), false));
        assertEquals("resources of icudtl.dat", new String(java.nio.file.Files.readAllBytes(new File(dir, "icudtl.dat").toPath())));
        assertEquals("1", Trace.getData().second.get(19));
        // the same archive again: already there
        assertFalse(CoreFacade.extractCore(context, zip.getAbsolutePath(), null, dir.getAbsolutePath(), false));
        assertEquals("0", Trace.getData().second.get(19));
    }
}
