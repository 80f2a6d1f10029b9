/*
 * Stand-in for flutter_boost's engine options type (not served), under the name the code gives it.
 */
package unnamed;

public interface EngineOptions {
}
