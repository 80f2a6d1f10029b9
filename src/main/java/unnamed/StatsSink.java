/*
 * Contract for delivering statistics as messages, named counts, key-value strings or grouped key
 * maps.
 */
package unnamed;

import android.util.Pair;

import java.util.HashMap;

public interface StatsSink {

  void reportMessage(String message);

  void reportCount(String key, int count);

  void reportValue(String key, String value);

  void reportPairs(Pair<String, HashMap<String, String>> pairs);
}
