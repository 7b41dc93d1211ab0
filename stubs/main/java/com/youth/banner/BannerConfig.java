// Stand-in for the youth banner library (com.youth.banner 1.4): the indicator position the app names.
package com.youth.banner;

public class BannerConfig {
    /** Indicator at the right end of the banner. */
    public static final int RIGHT = 7;
}
