/*
 * Formats dates as divider-separated year-month-day text and times as epoch-millisecond strings,
 * and reads year, month and day back out of such text by fixed character positions. The three
 * getters expect the four-digit year, one-character divider, two-digit month, divider, two-digit
 * day layout that GetDateAsShortString builds.
 */
package com.lanneria.dangerchel;

import android.text.format.DateFormat;

import java.util.Date;

public class DateProcessor {
    //region Методы преобразования дат и времени
    public static String GetCurrentDateAsShortString() {
        return GetDateAsShortString(new Date());
    }

    public static String GetCurrentTimeAsShortString() {
        return GetTimeAsShortString(new java.util.Date());
    }

    public static String GetDateAsShortString(Date vDate, String vDivider) {
        // The divider is placed between the pattern letters, so "." gives the pattern yyyy.MM.dd
        // and the default "-" gives yyyy-MM-dd.
        return DateFormat.format("yyyy" + vDivider + "MM" + vDivider + "dd", vDate).toString();
    }

    public static String GetDateAsShortString(Date vDate) {
        return GetDateAsShortString(vDate, "-");
    }

    public static String GetTimeAsShortString(java.util.Date vDate) {
        // Yields milliseconds since the epoch as decimal text, not a clock time of day.
        return Long.toString(vDate.getTime());
    }

    public static int GetYearFromShortDate(String vShortDate) {
        int mRes = 0;
        try {
            // Reads characters 0 to 3; only a NumberFormatException is caught, which gives 0.
            mRes = Integer.parseInt(vShortDate.substring(0, 4));
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return mRes;
    }

    public static int GetMonthFromShortDate(String vShortDate) {
        int mRes = 0;
        try {
            // Reads characters 5 and 6 and subtracts 1, giving a zero-based month, so "01" gives 0
            // and "12" gives 11; a parse failure gives -1, not 0 as for year and day.
            mRes = Integer.parseInt(vShortDate.substring(5, 7)) - 1;
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
            mRes = -1;
        }
        return mRes;
    }

    public static int GetDayFromShortDate(String vShortDate) {
        int mRes = 0;
        try {
            // Reads characters 8 and 9; a parse failure gives 0.
            mRes = Integer.parseInt(vShortDate.substring(8, 10));
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return mRes;
    }
    //endregion Методы преобразования дат и времени
}
