/*
 * Stand-in for one of WindVane's start steps (the module setup; not served), under the name the code
 * gives it.
 */
package unnamed;

public class ModuleInitializer {

    public static boolean initialized;

    public static void init() {
        initialized = true;
    }
}
