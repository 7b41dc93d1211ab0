// Stand-in for the youth banner library (com.youth.banner 1.4): reports a tap on a page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
