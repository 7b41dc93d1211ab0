// Stand-in for android-cling's IResponse (the answer of a DLNA action); compile only.
package com.nesp.android.cling.entity;

public interface IResponse<T> {
    T getResponse();
}
