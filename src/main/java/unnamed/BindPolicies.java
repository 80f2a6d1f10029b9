/*
 * Picks the glue selector: type 0 gives 0 in service mode or 1 otherwise, and every other type
 * gives 2.
 */
package unnamed;

public interface BindPolicies {
    public final class BindPolicy {
        static int resolveBindResult(int processType, int state) {
            if (processType == 0)
                return !ProcessModes.ModeChecks.isServiceMode(state) ? 1 : 0;
            return 2;
        }
    }
}
