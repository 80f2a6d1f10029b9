/*
 * Stand-in for flutter_boost's default engine options (not served), under the name the code gives
 * it: nothing changed from the engine's defaults.
 */
package unnamed;

public class DefaultEngineOptions implements EngineOptions {
}
