/*
 * Date helpers. getCurrentTime formats the device's local time as "yyyy-MM-dd HH:mm".
 * getDaysBetween parses two strings in that same pattern and returns the whole days between them
 * as text.
 */
package com.zalbezo.gp.utils;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    private SimpleDateFormat formatter = null;
    private static DateUtil instance = null;

    public static DateUtil getInstance() {
        // Creates the shared instance on the first call, checking again under the class lock.
        if (instance == null) {
            synchronized (DateUtil.class) {
                if (instance == null) {
                    instance = new DateUtil();
                }
            }
        }

        return instance;
    }

    public static String getCurrentTime() {
        Time mCalendar = new Time();
        mCalendar.setToNow();
        // Time.month is zero-based, hence the +1. For example, month 0 and day 5 give "01" and
        // "05".
        String dateTime = padTwoDigits(mCalendar.year)
                + "-" + padTwoDigits(mCalendar.month + 1)
                + "-" + padTwoDigits(mCalendar.monthDay)
                + " " + padTwoDigits(mCalendar.hour)
                + ":" + padTwoDigits(mCalendar.minute);
        return dateTime;
    }

    private static String padTwoDigits(int number) {
        // Pads single digits only: 7 becomes "07" and 12 stays "12".
        return (number < 10) ? "0" + String.valueOf(number) : String.valueOf(number);
    }

    public static String getDaysBetween(String startTime, String endTime) {
        String days = "";
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date bt2 = null;
        try {
            Date bt1 = fmt.parse(startTime);
            bt2 = fmt.parse(endTime);
            // diff is end minus start in milliseconds, so an end before the start gives a negative
            // count.
            long diff = bt2.getTime() - bt1.getTime();
            // Integer division truncates toward zero: 36 hours gives "1" and minus 36 hours gives
            // "-1".
            days = String.valueOf(diff / (1000 * 60 * 60 * 24)); //结束时间减去开始时间
            long hour = diff / (1000 * 60 * 60);
            String hourText = hour + "";
        } catch (ParseException e) {
            // On unparsable input the result stays the empty string.
            e.printStackTrace();
        }
        return days;
    }

}
