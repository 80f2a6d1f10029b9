/*
 * Keeps static state shared across the process: an insertion-ordered set of HubListener objects,
 * three mode integers that start at -1, and a Handler on the main looper. Subclasses implement the
 * removal and update callbacks, and onValueChanged does nothing unless it is overridden.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;

public abstract class ListenerHub {
    public static LinkedHashSet<HubListener> listeners = new LinkedHashSet<>();
    public static int mode = -1;
    public static int pendingMode = -1;
    public static int lastMode = -1;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    
    public static void addListener(HubListener listener) {
        // A listener already in the set is not added again and keeps its original position.
        ListenerHub.listeners.add(listener);
    }
    
    public abstract void onItemRemoved(final HubListener p0);
    
    public abstract void onItemUpdated(final HubListener p0, final int p1);
    
    public void onValueChanged(final int lastMode, final int pendingMode) {
    }
}
