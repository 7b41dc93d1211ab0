// Stand-in for Cling's Registry (the UPnP device registry); plain: it finds nothing.
package org.fourthline.cling.registry;

public class Registry {

    /**
     * Drops the listener, so no device is ever reported, unlike Cling.
     */
    public void addListener(RegistryListener listener) {
    }
}
