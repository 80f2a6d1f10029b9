/*
 * LauncherCallback with no members of its own; the private constructor leaves INSTANCE as the only
 * instance created.
 */
package unnamed;

import org.chromium.base.process_launcher.ChildProcessLauncherUtils;

final class DefaultLauncherUtils implements ChildProcessLauncherUtils.LauncherCallback {
    private DefaultLauncherUtils() {
    }

    static final ChildProcessLauncherUtils.LauncherCallback INSTANCE = new DefaultLauncherUtils();
}
