/*
 * Periodic task bound to one MemoryMapsGroup: each run compares the string in field e of the
 * object from MemoryMapsGroup.a with mapsgrp or crash_callback, makes the matching call, and then
 * reposts itself. Any other value makes neither call.
 */
package unnamed;

import org.chromium.base.memory.MemoryMapsGroup;

public class MemoryMapsPoller implements Runnable {
    final MemoryMapsGroup memoryMapsGroup;

    public MemoryMapsPoller(MemoryMapsGroup memoryMapsGroup) {
        this.memoryMapsGroup = memoryMapsGroup;
    }

    public void run() {
        try {
            // Errors in the chosen call are reported and do not stop polling.
            if (MemoryMapsGroup.a(memoryMapsGroup).e.equals("mapsgrp")) {
                MemoryMapsGroup.a(this.memoryMapsGroup,
                        MemoryMapsGroup.a(memoryMapsGroup));
            } else if (MemoryMapsGroup.a(memoryMapsGroup).e.equals("crash_callback")) {
                MemoryMapsGroup.b(this.memoryMapsGroup,
                        MemoryMapsGroup.a(memoryMapsGroup));
            }
        } catch (Throwable throwable) {
            CrashReporter.report(throwable);
        } finally {
            // Reschedule the next poll in every case.
            try {
                // Reposts this same runnable with the delay read from field d, so polling
                // continues until posting itself throws.
                MemoryMapsGroup.b(memoryMapsGroup).postDelayed(this,
                        MemoryMapsGroup.a(memoryMapsGroup).d);
            } catch (Throwable throwable) {
                CrashReporter.report(throwable);
            }
        }
    }
}
