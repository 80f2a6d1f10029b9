package unnamed;

/**
 * The page's side of geolocation: what the core hands a location provider to answer to.
 */
public interface LocationCallback {
}
