/*
 * Lists process lifecycle events as a flat array of pairs: each even index holds a one-character
 * tag and the next odd index holds the event name, from "1" START to "0" END. Tags mix digits with
 * upper- and lower-case letters.
 */
package unnamed;

public interface ProcessEventNames {
    /**
     * Positions carry the pairing, so inserting or removing a single string shifts every later tag
     * into a name slot; entries must be added or removed two at a time.
     */
    public static final String eventNames[] = {"1", "START", "A", "WARM_UP", "B", "LAUNCH_START", "C", "BIND", "D", "BINDING", "E", "BIND_TIMEOUT", "F", "BIND_FAILED", "G",
                "CONNECTED_A", "H", "CONNECTED_B", "I", "CONNECTED_C", "J", "GEPSI_FAILED", "K", "PRE_SETUP",
                    "L", "PRE_SETUP_FA", "M", "PRE_SETUP_FB", "N", "SET_CRASH_FD", "O", "SET_CRASH_FD_F",
                        "P", "BIND_TO_CALLER", "Q", "CONNECT_COMPLETE", "R", "BIND_TO_CALLER_FA", "S",
                            "BIND_TO_CALLER_FB", "T", "UNBIND", "U", "DIS_CONNECTED_A", "V", "DIS_CONNECTED_B",
                                "W", "SETUP_CONNECTION", "X", "SETUP_CONNECTING", "Y", "SETUP_CONNECTION_COMPLETE",
                                    "Z", "SETUP_CONNECTION_FA", "z", "SETUP_CONNECTION_FB", "a",
                                        "ISOLATE_BIND_TIMEOUT", "b", "RETRY", "c", "ISOLATE_FALLBACK", "d",
                                            "DIS_CONNECTED_S", "e", "LAUNCHER_STOP", "f", "STOP", "g", "KILL",
                                                "h", "FALLBACK", "i", "ESTABLISH_GPU_CHANNEL_S", "j",
                                                    "ESTABLISH_GPU_CHANNEL_F", "k", "RE_ESTABLISH_GPU_CHANNEL_S",
                                                        "l", "RE_ESTABLISH_GPU_CHANNEL_F", "0", "END"};
}
