/*
 * Stand-in for the core SDK's com.uc.webkit.WebKitFactory (not served): the core's components,
 * of which the glue asks for the location provider and the web action. The location provider is
 * the glue's GeolocationListener, which the core makes once.
 */
package com.uc.webkit;

import unnamed.BaseWebAction;
import unnamed.GeolocationListener;
import unnamed.LocationProvider;

public final class WebKitFactory {
    private static final Components COMPONENTS = new Components();

    public static Components getComponents() {
        return COMPONENTS;
    }

    public static final class Components {
        private LocationProvider locationProvider;
        private final WebAction webAction = new WebAction();

        public synchronized LocationProvider getLocationProvider() {
            if (locationProvider == null) {
                locationProvider = new GeolocationListener();
            }
            return locationProvider;
        }

        public BaseWebAction getWebAction() {
            return webAction;
        }
    }

    /** The core's web action: counts the clears asked of it. */
    public static final class WebAction extends BaseWebAction {
        public int clears;

        @Override
        public void clear() {
            clears++;
        }
    }
}
