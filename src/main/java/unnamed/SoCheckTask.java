package unnamed;

import android.content.Context;

import com.uc.webview.export.internal.setup.UCSetupException;
import com.uc.webview.export.internal.setup.ae;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

/**
 * so 校验（校验策略的 8 位）：内核的每个库 lib&lt;名&gt;.so 都在 so 目录里且是 ELF 文件，否则 4021
 */
class SoCheckTask implements Callable<Object> {

    final SetupStep mStep;
    final Context mContext;
    final Integer mPolicy;

    SoCheckTask(SetupStep step, Context context, Integer policy) {
        mStep = step;
        mContext = context;
        mPolicy = policy;
    }

    @Override
    public Object call() throws IOException {
        for (String name : ChromiumConfig.webViewLibraryNames) {
            File lib = new File(mStep.config.filePair.second, "lib" + name + ".so");
            byte[] magic = new byte[4];
            int read = -1;
            if (lib.isFile()) {
                try (InputStream in = new FileInputStream(lib)) {
                    read = in.read(magic);
                }
            }
            if (read != 4 || magic[0] != 0x7f || magic[1] != 'E' || magic[2] != 'L' || magic[3] != 'F') {
                throw new UCSetupException(4021, "so check failed: " + lib.getName());
            }
        }
        return ae.e.c;
    }
}
