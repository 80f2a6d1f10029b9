/*
 * Stand-in for one of WindVane's start steps (the task setup; not served), under the name the code
 * gives it.
 */
package unnamed;

public class TaskInitializer {

    public static boolean initialized;

    public static void init() {
        initialized = true;
    }
}
