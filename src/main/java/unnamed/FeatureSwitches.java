/*
 * Query interface for overall support and activity, plus per-feature checks keyed by a string
 * name.
 */
package unnamed;

public interface FeatureSwitches {
    boolean isSupported();
    boolean isFeatureEnabled(String str);
    boolean isActive();
    boolean isFeatureActive(String str);
}
