package unnamed;

/**
 * The checked reference is returned so the check can be used inline.
 */
public final class Preconditions {
	// Returns the reference, throwing a NullPointerException if it is null.
	public static <T> T checkNotNull(T reference) {
		if (reference == null) {
			throw new NullPointerException();
		}
		return reference;
	}
}
