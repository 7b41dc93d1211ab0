// Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: only the members the app calls.
package com.google.android.gms.ads.rewarded;

/**
 * Empty here; the real RewardItem has getType and getAmount.
 */
public interface RewardItem {
}
