/*
 * Stand-in for the core's ResourceProvider (org.chromium.base, not served): only its provider
 * interface a, which the glue's SharedResourceProvider implements.
 */
package org.chromium.base;

public class ResourceProvider {

    public interface a {
    }
}
