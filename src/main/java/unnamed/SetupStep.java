package unnamed;

import android.webkit.ValueCallback;

import com.uc.webview.export.internal.setup.UCSetupException;
import com.uc.webview.export.internal.setup.ae;

import java.util.ArrayList;
import java.util.List;

/**
 * 对一个候选内核目录的检查：runChecks 排入常规检查，runVerification 按校验策略排入校验，然后依次执行；
 * 检查的回调报来失败时，这一步不通过，失败记在所属任务上
 */
public class SetupStep {

    final ChainableBase parent;
    final ConfigEntry config;
    private final List<ae.a> mChecks = new ArrayList<>();
    private boolean mFailed;

    public SetupStep(ChainableBase parent, ConfigEntry config) {
        this.parent = parent;
        this.config = config;
    }

    protected boolean runChecks() {
        return true;
    }

    protected void runVerification() {
    }

    protected void addCheck(ae.d queue, ae.b name, ae.a check, ValueCallback<Object> callback) {
        mChecks.add(check);
    }

    /**
     * 一项检查失败：答复是异常或"未通过"
     */
    void onCheckAnswer(Object answer) {
        if (answer instanceof Throwable) {
            mFailed = true;
            Throwable t = (Throwable) answer;
            parent.error = t instanceof UCSetupException ? (UCSetupException) t : new UCSetupException(4003, t);
        } else if (answer == ae.e.a) {
            mFailed = true;
            parent.error = new UCSetupException(4003, "check failed for " + config.filePair.first);
        }
    }

    boolean execute() {
        if (!runChecks()) {
            return false;
        }
        runVerification();
        for (ae.a check : mChecks) {
            check.run();
            if (mFailed) {
                return false;
            }
        }
        return true;
    }
}
