// Stand-in for the Lelink casting SDK's BrowserConfigBean: which protocols a device search uses.
package com.hpplay.sdk.source.bean;

public class BrowserConfigBean {
    public boolean useLelink = true;
    public boolean useDlna = true;
    public boolean useBLE = false;
    public boolean useSonic = false;
}
