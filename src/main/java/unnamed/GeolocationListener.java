/*
 * Relays location fixes to LocationProviderAdapter once a callback is set, and tracks whether the
 * network and gps providers are available. setCallback must come first: it registers with
 * LocationRegistry and sets active, and without that fixes and notices are dropped. Status and
 * disable events update the matching provider flag, then report to LocationProviderAdapter.a when
 * neither provider is left. Enable events only set the flag.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import org.chromium.device.geolocation.LocationProviderAdapter;

public final class GeolocationListener extends LocationProvider implements LocationObserver, LocationListener {
  private boolean active;
  public LocationCallback callback;
  private boolean networkEnabled;
  private boolean gpsEnabled;

  public final void setCallback(LocationCallback locationCallback) {
    // A null callback is ignored and leaves the listener inactive.
    if (locationCallback == null)
      return;
    this.callback = locationCallback;
    LocationRegistry.register(this);
    this.active = true;
  }
  
  private void onNoProviders(String message) {
    if ((this.active) && (!this.networkEnabled) && (!this.gpsEnabled))
      LocationProviderAdapter.a(message);
    return;
  }

  public final void onLocationChanged(Location location) {
    if (this.active)
      LocationProviderAdapter.a(location);
  }
  
  public final void onStatusChanged(String provider, int status, Bundle extras) {
    boolean available;
    // 2 is android.location.LocationProvider.AVAILABLE; every other status counts as unavailable.
    if (status == 2)
      available = true;
    else
      available = false;
    if ("network".equals(provider)) {
      this.networkEnabled = available;
    } else if ("gps".equals(provider)) {
      this.gpsEnabled = available;
    }
    onNoProviders("The last location provider is no longer available");
  }
  
  public final void onProviderEnabled(String provider) {
    if ("network".equals(provider)) {
      this.networkEnabled = true;
    } else if ("gps".equals(provider)) {
      this.gpsEnabled = true;
    } 
  }
  
  public final void onProviderDisabled(String provider) {
    if ("network".equals(provider)) {
      this.networkEnabled = false;
    } else if ("gps".equals(provider)) {
      this.gpsEnabled = false;
    } 
    onNoProviders("The last location provider was disabled");
  }
}
