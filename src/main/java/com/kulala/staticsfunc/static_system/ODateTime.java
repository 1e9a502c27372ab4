/*
 * Formats epoch milliseconds as local date-and-minute text, building a new formatter on each call.
 */
package com.kulala.staticsfunc.static_system;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ODateTime {
    /** Epoch milliseconds as local "yyyy-MM-dd HH:mm". */
    public static String time2StringWithHH(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
