/*
 * Example of the host's part of the web core's setup: an app that ships a core archive (the core's
 * native library, here the build's native stand-in, and the core's resource paks), registers it
 * with the SDK together with the condition under which it may be loaded (CoreFacade.initCore), and
 * runs the SDK's setup task for it (CoreFacade.createProvider) with a verify policy, keeping the
 * events that reach it, in order, in events. Its setup callback lets the setup go on at once, as
 * the SDK's own setup callback does. It can also run the SDK's SD-card core task, which sets up a
 * core archive found on the SD card, and the SDK's business setup of a new core archive.
 */
package webhost;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import unnamed.CoreFacade;
import unnamed.CoreSetupTask;
import unnamed.DecompressController;
import unnamed.ResultHandler;
import unnamed.SetupTask;

public class SetupHost {

    public final List<String> events = new ArrayList<>();
    public ResultHandler task;
    public boolean allowed = true;

    /**
     * Writes a core archive holding the core's library (the native stand-in, or text when broken)
     * and the named paks.
     */
    public static File makeArchive(File file, boolean realLibrary, String... paks) throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("libwebviewuc.so"));
            if (realLibrary) {
                zip.write(Files.readAllBytes(new File(System.getProperty("webviewuc.dir", "target/native"), "libwebviewuc.so").toPath()));
            } else {
                zip.write("not a library".getBytes());
            }
            for (String pak : paks) {
                zip.putNextEntry(new ZipEntry(pak));
                zip.write(("resources of " + pak).getBytes());
            }
        }
        return file;
    }

    public void setup(Context context, File archive, int verifyPolicy) {
        CoreFacade.initCore(context, archive.getAbsolutePath(), () -> allowed);
        task = CoreFacade.createProvider(archive.getAbsolutePath(), context);
        task.put("VERIFY_POLICY", verifyPolicy);
        listen(task);
        task.run();
    }

    /**
     * Runs the SDK's SD-card core task (CoreSetupTask: the archive ucore/core.zip in the app's
     * external files folder) as a host starts a setup task.
     */
    public void setupSdCore(Context context, int verifyPolicy) {
        CoreSetupTask sdCore = new CoreSetupTask();
        sdCore.put("CONTEXT", context).put("VERIFY_POLICY", verifyPolicy);
        listen(sdCore);
        sdCore.run();
    }

    /**
     * Runs the SDK's business setup (DecompressController) for a new core archive (bo_new_ucm_zf),
     * keeping the business events (setup, be_init_success, exception).
     */
    public void setupNewZip(Context context, File archive, int verifyPolicy) {
        DecompressController business = new DecompressController();
        business.put("CONTEXT", context).put("VERIFY_POLICY", verifyPolicy).put("bo_new_ucm_zf", archive.getAbsolutePath());
        for (String event : new String[] {"setup", "be_init_success", "exception"}) {
            business.putCallback(event, value -> events.add(event));
        }
        business.start();
    }

    private void listen(SetupTask task) {
        for (String event : new String[] {"setup", "load", "init", "switch", "success", "exception", "die"}) {
            task.putCallback(event, value -> {
                events.add(event);
                if ("setup".equals(event)) {
                    value.resume();
                }
            });
        }
    }
}
