package unnamed;

/**
 * A page the core hands to the SDK's page listener, wrapping the core's own page object.
 */
public abstract class PolicyBase {
}
