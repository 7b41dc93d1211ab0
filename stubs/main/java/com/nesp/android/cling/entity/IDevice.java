// Stand-in for android-cling's IDevice (a found DLNA device); compile only.
package com.nesp.android.cling.entity;

public interface IDevice {
}
