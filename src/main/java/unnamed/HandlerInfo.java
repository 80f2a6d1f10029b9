package unnamed;

/**
 * The host's provider of third-party network information, handed to the core through
 * WebViewCore.setHandler.
 */
public interface HandlerInfo {
}
