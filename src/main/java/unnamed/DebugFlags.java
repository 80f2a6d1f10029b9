/*
 * Reads the system property once at class load; any nonzero value makes the flag true.
 */
package unnamed;

public interface DebugFlags {
    public static final boolean debugProcLog = SysPropReader.getInt("debug.uc.proc.log",0) != 0;
}
