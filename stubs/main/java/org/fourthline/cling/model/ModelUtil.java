// Stand-in for Cling's ModelUtil: toTimeString formats a number of seconds as HH:MM:SS.
package org.fourthline.cling.model;

import java.util.Locale;

public class ModelUtil {

    /**
     * Seconds as hours, minutes and seconds, each two digits: 65 gives "00:01:05", 3725 "01:02:05".
     */
    public static String toTimeString(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
    }
}
