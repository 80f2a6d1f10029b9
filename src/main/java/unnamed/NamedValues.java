/*
 * Mutable holder for a key, a value and an extra string.
 */
package unnamed;

public class NamedValues
{
	public String key;
	public String value;
	public String extra;
}
