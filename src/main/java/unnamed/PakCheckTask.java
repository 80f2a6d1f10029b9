package unnamed;

import android.content.Context;

import com.uc.webview.export.internal.setup.UCSetupException;
import com.uc.webview.export.internal.setup.ae;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * pak 校验（校验策略的 32 位）：内核的每个资源文件（icudtl.dat、webviewuc.pak 等）都在内核目录里且不为空，否则 4022
 */
class PakCheckTask implements Callable<Object> {

    final SetupStep mStep;
    final Context mContext;
    final Integer mPolicy;

    PakCheckTask(SetupStep step, Context context, Integer policy) {
        mStep = step;
        mContext = context;
        mPolicy = policy;
    }

    @Override
    public Object call() {
        for (String name : FeatureFlags.resourceFiles) {
            if (new File(mStep.config.filePair.first, name).length() == 0) {
                throw new UCSetupException(4022, "pak check failed: " + name);
            }
        }
        return ae.e.c;
    }
}
