// Stand-in for Cling's RegistryListener (told of found UPnP devices); compile only.
package org.fourthline.cling.registry;

public interface RegistryListener {
}
