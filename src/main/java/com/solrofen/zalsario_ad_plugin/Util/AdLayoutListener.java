/*
 * Receives the scaled x and y of each touch-down on an AdLayout.
 */
package com.solrofen.zalsario_ad_plugin.Util;

/**
 * 广告布局被点按时回调点按的坐标
 */
public interface AdLayoutListener {
    void onClick(float x, float y);
}
