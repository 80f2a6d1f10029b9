package unnamed;

import android.content.Context;

import com.uc.webview.export.internal.setup.UCSetupException;
import com.uc.webview.export.internal.setup.ae;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * 旧内核检查：做版本检查时（check 为 true），so 目录里有旧格式的内核库（libkernel*_uc.so）即不能装载（4011）；
 * 不做版本检查时跳过
 */
class OldKernelCheckTask implements Callable<Object> {

    final SetupStep mStep;
    final Context mContext;
    final boolean mCheck;

    OldKernelCheckTask(SetupStep step, Context context, boolean check) {
        mStep = step;
        mContext = context;
        mCheck = check;
    }

    @Override
    public Object call() {
        if (!mCheck) {
            return ae.e.b;
        }
        String[] old = new File(mStep.config.filePair.second).list(new LibKernelFileFilter());
        if (old != null && old.length > 0) {
            throw new UCSetupException(4011, "old kernel " + old[0]);
        }
        return ae.e.c;
    }
}
