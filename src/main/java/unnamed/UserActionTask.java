/*
 * Runnable that hands one stored action name to RecordUserAction.b when run, so that the call can
 * be posted or scheduled.
 */
package unnamed;

import org.chromium.base.metrics.RecordUserAction;

public class UserActionTask implements Runnable {
    final String action;

    public UserActionTask(String action) {
        this.action = action;
    }

    @Override
    public void run() {
        RecordUserAction.b(action);
    }
}
