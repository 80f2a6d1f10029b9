package unnamed;

/**
 * The host's configuration for page geolocation, handed to the core through WebViewCore.setConfig.
 */
public interface ClientConfig {
}
