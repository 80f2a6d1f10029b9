/*
 * Reports custom statistics events through the shared core stat hook, and counts decimal digits.
 * report fixes the category to "core" and the action to "flutter", then forwards to reportEvent,
 * which wraps the fields in a WaData record and passes it to the CustomStat instance.
 */
package unnamed;

import io.flutter.stat.ICoreStat;

import java.util.HashMap;

public class StatReporter
{
	public static void reportEvent(String category, String action, String label, HashMap<String, String> values)
	{
		// These checks run only when assertions are enabled; otherwise a null map fails later, at
		// the size check.
		assert category != null;
		assert action != null;
		assert label != null;
		assert values != null;

		ICoreStat.CustomStat stat = ICoreStat.CustomStat.getInstance();

		// Nothing is sent when no stat instance is available or the map is empty.
		if (stat == null)
			return;

		if (values.size() <= 0)
			return;

		ICoreStat.WaData data = new ICoreStat.WaData(category, action, label, values, null);

		stat.WaStat(data);
	}
	public static void report(String key, HashMap<String, String> values)
	{
		assert key != null;
		assert values != null;

		StatReporter.reportEvent("core", "flutter", key, values);
	}

	// Number of decimal digits of a non-negative value.
	public static int orderOfMagnitude(long value) {
        // Binary search over powers of ten needs at most four comparisons. For example, 4321 is
        // below 100000, not below 100, not below 1000 and below 10000, so it gives 4. Negative
        // values return 1, and any value from 1000000000 up returns 10.
        if (value < 100000) {
            if (value < 100) {
                if (value < 10) {
                    return 1;
                } else { // 10 <= value < 100
                    return 2;
                }
            } else { // 100 <= value < 100000
                if (value < 1000) {
                    return 3;
                } else { // 1000 <= value < 100000
                    if (value < 10000) {
                        return 4;
                    } else { // 10000 <= value < 100000
                        return 5;
                    }
                }
            }
        } else { // value >= 100000
            if (value < 10000000) {
                if (value < 1000000) {
                    return 6;
                } else { // 1000000 <= value < 10000000
                    return 7;
                }
            } else { // value >= 10000000
                if (value < 100000000) {
                    return 8;
                } else { // value >= 100000000
                    if (value < 1000000000) {
                        return 9;
                    } else { // value >= 1000000000
                        return 10;
                    }
                }
            }
        }
    }
}
