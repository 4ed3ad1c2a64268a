/*
 * Formats a chat timestamp relative to the device's current time, using the default time zone and
 * locale, and picks the shortest form that still leaves no doubt about the day.
 */
package com.example.zenrimex.utils;

import android.content.Context;

import com.example.zenrimex.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ChatTimeUtil {

    /**
     * The time label above a chat row: "HH:mm" today, "yesterday HH:mm" the day before, "MM-dd HH:mm"
     * earlier this year, else "yyyy-MM-dd HH:mm".
     */
    public static String getNewChatTime(Context context, long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        Date date = then.getTime();
        String hourMinute = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        // Comparing against a calendar moved one day back catches a yesterday that falls in the
        // previous year. For example, with now on 1 Jan and then on 31 Dec, the year check below
        // would otherwise show the full date.
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return context.getString(R.string.yesterday) + " " + hourMinute;
        }
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
        }
        // Both times are in the same year here, so the difference counts whole days: 0 means today
        // and 1 means yesterday. A future time gives a negative value and falls through to MM-dd.
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return hourMinute;
        } else if (days == 1) {
            return context.getString(R.string.yesterday) + " " + hourMinute;
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}
