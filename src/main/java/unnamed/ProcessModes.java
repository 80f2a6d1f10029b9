/*
 * Treats modes 1 and 11 as service mode for BindPolicy's bind selector.
 */
package unnamed;

public interface ProcessModes {
    public final class ModeChecks {
        public static boolean isServiceMode(int mode) {
            return mode == 1 || mode == 11;
        }
    }
}
