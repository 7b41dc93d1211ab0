/*
 * Callback contract an ad player uses to report a load with its time, a click with its touch point
 * and time, an error, and a close.
 */
package com.solrofen.liwo.adUtils;

import com.solrofen.liwo.bean.ADDetailsInfo;

public interface ADPlayerListener {

    /**
     * 回调加载成功事件
     * @param loadTime  加载成功的时间
     */
    public void loadSuccess(long loadTime,ADDetailsInfo adDetailsInfo);

    public void clickAd(float touchX, float touchY, long clickTime, ADDetailsInfo adDetailsInfo);

    public void error(String code,String msg,ADDetailsInfo adDetailsInfo);

    public void close(ADDetailsInfo adDetailsInfo);

}
