/*
 * Treats null, empty and whitespace-only strings such as "  " as blank.
 */
package unnamed;

public final class StringUtils {
	public static boolean isNullOrBlank(final String s) {
		return s == null || s.trim().length() == 0;
	}
}
