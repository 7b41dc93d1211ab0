// Stand-in for android-cling's ClingPositionResponse (a renderer's position answer); compile only.
package com.nesp.android.cling.entity;

import org.fourthline.cling.support.model.PositionInfo;

public class ClingPositionResponse implements IResponse<PositionInfo> {

    private final PositionInfo positionInfo;

    public ClingPositionResponse(PositionInfo positionInfo) {
        this.positionInfo = positionInfo;
    }

    @Override
    public PositionInfo getResponse() {
        return positionInfo;
    }
}
