package unnamed;

import com.uc.webkit.WebKitFactory;

public abstract class LocationProvider {
  /**
   * Looked up from the WebKitFactory components on every call, not cached here.
   */
  public static synchronized LocationProvider getInstance() {
    return WebKitFactory.getComponents().getLocationProvider();
  }
  public abstract void setCallback(LocationCallback cb);

  /**
   * The sink this provider's listeners register with, holding the client's config.
   */
  public LocationSink sink;

  public void register(LocationSink sink) {
    this.sink = sink;
  }
}
