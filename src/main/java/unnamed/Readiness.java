/*
 * Abstract check whose subclasses report whether something is ready and at which integer level.
 */
package unnamed;

public abstract class Readiness {
    public abstract boolean isReady();
    public abstract int getLevel();
}
