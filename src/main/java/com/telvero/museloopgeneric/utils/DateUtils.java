/*
 * Computes the first and last instant of the current month in the default time zone and locale
 * calendar.
 */
package com.telvero.museloopgeneric.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Bounds of the current month in local time.
 */
public class DateUtils {

    public static Date getFirstDateOfCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * The last millisecond of the month.
     */
    public static Date getLastDateOfCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getFirstDateOfCurrentMonth());
        // Going forward one month from midnight on the first and then back one millisecond gives
        // the month's end: the first of a 30-day month at 00:00:00.000 becomes day 30 at
        // 23:59:59.999, and Calendar handles the month lengths.
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.MILLISECOND, -1);
        return calendar.getTime();
    }
}
