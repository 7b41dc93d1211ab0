// Stand-in for the Flutter embedding's io.flutter.plugin.platform.PlatformViewRegistryImpl: keeps factories by name for the host.
package io.flutter.plugin.platform;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewRegistryImpl implements PlatformViewRegistry {

    private final Map<String, PlatformViewFactory> viewFactories = new HashMap<String, PlatformViewFactory>();

    @Override
    public synchronized boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (viewFactories.containsKey(viewTypeId)) {
            return false;
        }
        viewFactories.put(viewTypeId, factory);
        return true;
    }

    /**
     * For the host: the factory registered under viewTypeId, or null.
     */
    public synchronized PlatformViewFactory getFactory(String viewTypeId) {
        return viewFactories.get(viewTypeId);
    }
}
