/*
 * Holds one static, process-wide fileLimit that starts at zero.
 */
package unnamed;

public class StatConfig {
    public static int fileLimit;
}
