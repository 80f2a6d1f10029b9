/*
 * Wraps one end of a pipe created in pairs and reports its readable, writable and peer-closed
 * flags through PipeState. The constructor is private, so createPair is the only way to obtain
 * instances.
 */
package unnamed;

import org.chromium.base.annotations.JNINamespace;
import org.chromium.mojo.system.impl.CoreImpl;

@JNINamespace("content")
public class PipeEndpoint implements PipeState {
    private static final PipeFlags nullHandle = new PipeFlags(0);
    private RawHandle handle;
    private PipeConnector connection;
    private boolean peerClosed;
    private boolean writable;
    private boolean readable;

    private PipeEndpoint(PipeHandle datapipeendpoint) {
        // Keeps the raw handle alongside a PipeConnector built from the same endpoint.
        this.handle = datapipeendpoint.toRawHandle();
        this.connection = new PipeConnector(datapipeendpoint);
    }

    public static PipeEndpoint[] createPair() {
        HandlePair respair = CoreImpl.b().a(new PipeHandle.CreateOptions());
        // Endpoints keep the order of the returned pair: first at index 0, second at index 1.
        return new PipeEndpoint[]{new PipeEndpoint((PipeHandle) respair.first), new PipeEndpoint((PipeHandle) respair.second)};
    }

    @Override
    public final boolean isReadable() {
        return this.readable;
    }

    @Override
    public final boolean isWritable() {
        return this.writable;
    }

    @Override
    public final boolean isPeerClosed() {
        return this.peerClosed;
    }
}
