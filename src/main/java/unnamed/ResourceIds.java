/*
 * Holds one int resource id constant, assigned in a static initializer.
 */
package unnamed;

public final class ResourceIds {
    public static final class IntResourceIds {
        public static final int DETACHED_VIEW_ID;

        static {
            DETACHED_VIEW_ID = 2131099774;
        }
    }
}
