// Stand-in for Cling's Registry (the UPnP device registry); plain: it keeps its listeners and finds nothing.
package org.fourthline.cling.registry;

import java.util.ArrayList;
import java.util.List;

public class Registry {

    private final List<RegistryListener> listeners = new ArrayList<>();

    public void addListener(RegistryListener listener) {
        listeners.add(listener);
    }
}
