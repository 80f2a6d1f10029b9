/*
 * Sorts ConfigEntry objects newest first by the modification time of filePair.first.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

public final class ModifiedTimeComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        final long t = new File(((ConfigEntry) rhs).filePair.first).lastModified() - new File(((ConfigEntry) lhs).filePair.first).lastModified();
        // Reduces the long difference to its sign rather than casting it to int.
        return 0 < t ? 1 : (0 == t ? 0 : -1);
    }
}
