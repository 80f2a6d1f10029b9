/*
 * Maps process type ids to log names: 0 Render, 1 GPU, -2 Browser, anything else "unknown".
 */
package unnamed;

public interface ProcessTypes {
    public final class ProcessNames {
        public static String nameOf(int id) {
            if (id == 0) return "Render";
            if (id == 1) return "GPU";
            if (id == -2) return "Browser";
            else return "unknown";
        }
    }
}
