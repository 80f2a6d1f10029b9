/*
 * What the web core's native stand-in (stubs/native/renderer.c) was called with: each native call
 * of the renderer's classes, as text ("Class.method arg ..."), in order.
 */
package webhost;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NativeCalls {

    public static final List<String> calls = new CopyOnWriteArrayList<>();

    public static void add(String call) {
        calls.add(call);
    }
}
