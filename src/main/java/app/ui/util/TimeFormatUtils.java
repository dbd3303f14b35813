/*
 * Formats a millisecond duration as a clock string, with optional leading days and hours, each
 * two-digit field zero-padded.
 */
package app.ui.util;

import android.content.Context;

import androidx.annotation.NonNull;

import app.res.ids2.Strings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class TimeFormatUtils {

    private static Calendar currentCalendar = Calendar.getInstance();
    private static SimpleDateFormat sd = new SimpleDateFormat("HH:mm");
    private static SimpleDateFormat TIME_FORMAT_FULL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat TIME_FORMAT_MONTH = new SimpleDateFormat("yyyy-MM-dd");
    private static Map<String, String> map = new HashMap();

    /**
     * Includes both days and hours.
     */
    public static String formatDuration(Context context, long duration) {
        return formatDurationDetailed(context, duration, true, true);
    }   

    public static String formatDurationDetailed(@NonNull Context context, long duration, boolean isNeedDay, boolean isNeedHour) {
        // Example: 90061000 ms with both flags gives day 1, hour 1, minute 1, second 1, so the
        // result is "1 <day> 01:01:01".
        long day = isNeedDay ? duration / (1000L * 60L * 60L * 24L) : 0L;
        long hour = isNeedHour ? (isNeedDay ? duration % (1000L * 60L * 60L * 24L) / (1000L * 60L * 60) : duration / (1000L * 60L * 60)) : 0L;
        // Without hours, minutes are the total count and can pass 59; 3900000 ms gives "65:00".
        long min = isNeedHour ? duration % (1000L * 60L * 60) / (1000L * 60) : duration / (1000L * 60L);
        long sc = (duration % (1000L * 60) / 1000);
        String rday = (day > 1 ? day + String.format(" %s ", context.getString(Strings.days)) :
                (day == 1 ? day + String.format(" %s ", context.getString(Strings.day)) : ""));
        String rhour = isNeedHour ? (hour >= 10 ? String.valueOf(hour) : "0" + hour) : "";
        String rminute = min >= 10 ? String.valueOf(min) : "0" + min;
        String rsecond = sc >= 10 ? String.valueOf(sc) : "0" + sc;
        // When hours are off, the day text is never shown, even if isNeedDay is true.
        if (!isNeedHour) {
            return String.format("%s:%s", rminute, rsecond);
        } else {
            return String.format("%s%s:%s:%s",
                    rday, rhour, rminute, rsecond);
        }


    }
}
