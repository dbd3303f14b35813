/*
 * Formats a millisecond duration, rounded to whole seconds, as a clock string of optional days,
 * optional hours, minutes and seconds, each clock part padded to two digits. The two formatters
 * compute the fields the same way and differ only in how they label days.
 */
package h.c.g.a.time.format;

import android.content.Context;

import app.theme.ids.StringIds2;

/**
 * 时间格式化
 */
public class TimeFormatter {


    /**
     * 返回dd_hh:ii:ss 显示天数时 天数为0也显示与天数关联的文字
     */
    public static String formatDurationWithDays(Context context, long time, boolean showDays, boolean showHour) {
        // Rounds first so every field comes from whole seconds: 1499 ms becomes 1000, 1500 becomes
        // 2000.
        time = roundToSecond(time);
        long days = 0l;
        if (showDays) {
            days = time / (1000 * 60 * 60 * 24);
        }

        long hours = 0l;
        if (showHour) {
            // With days shown, hours are the remainder past whole days; otherwise hours hold the
            // full total and can exceed 23.
            hours = showDays ? (time % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60) : time / (1000 * 60 * 60);
        }

        // Without hours, minutes hold the full total, so 3,725,000 ms gives 62:05.
        long minutes = showHour ? (time % (1000 * 60 * 60)) / (1000 * 60) : time / (1000 * 60);
        long seconds = (time % (1000 * 60)) / 1000;

        String daysString = "";
        String hoursString = "";
        String minutesString = "";
        String secondsString = "";

        if (showDays) {

            if (days > 1) {
                daysString = days + String.format(" %s ", context.getString(StringIds2.daysPlural));
            } else if (days == 1) {
                daysString = days + String.format(" %s ", context.getString(StringIds2.daySingular));
            } else if (days == 0) {
                // A zero day count still prints, with the singular label.
                daysString = days + String.format(" %s ", context.getString(StringIds2.daySingular));
            }
        }

        if (showHour) {
            hoursString = hours >= 10 ? hours + "" : "0" + hours;
        }

        minutesString = minutes >= 10 ? minutes + "" : "0" + minutes;

        secondsString = seconds >= 10 ? seconds + "" : "0" + seconds;

        // Days are dropped from this short form even when computed.
        if (!showHour) {
            return String.format("%s:%s", minutesString, secondsString);
        }

        // For example 90,061,000 ms with both flags on gives 1, the singular day label, then
        // 01:01:01.
        return String.format("%s%s:%s:%s", daysString, hoursString, minutesString, secondsString);
    }

    /**
     * 返回dd_hh:ii:ss 天数为0或者未显示不显示与天相关的文字
     */
    public static String formatDuration(Context context, long time, boolean showDays, boolean showHour) {
        time = roundToSecond(time);
        long days = 0l;
        if (showDays) {
            days = time / (1000 * 60 * 60 * 24);
        }

        long hours = 0l;
        if (showHour) {
            hours = showDays ? (time % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60) : time / (1000 * 60 * 60);
        }

        long minutes = showHour ? (time % (1000 * 60 * 60)) / (1000 * 60) : time / (1000 * 60);
        long seconds = (time % (1000 * 60)) / 1000;

        String daysString = "";
        String hoursString = "";
        String minutesString = "";
        String secondsString = "";

        if (showDays) {
            daysString = days + String.format(" %s ", context.getString(StringIds2.dayUnit));
        }

        if (showHour) {
            hoursString = hours >= 10 ? hours + "" : "0" + hours;
        }

        minutesString = minutes >= 10 ? minutes + "" : "0" + minutes;

        secondsString = seconds >= 10 ? seconds + "" : "0" + seconds;

        if (!showHour) {
            return String.format("%s:%s", minutesString, secondsString);
        }

        // Days get their label only when at least one whole day is present, which needs showDays
        // on.
        if (days > 0) {
            return String.format("%s%s:%s:%s", daysString, hoursString, minutesString, secondsString);
        }

        return String.format("%s:%s:%s", hoursString, minutesString, secondsString);
    }

    /**
     * Rounds half up to the nearest second: -1500 ms gives Math.round(-1.5) = -1, so -1000.
     */
    public static long roundToSecond(long time) {
        return Math.round(time / 1000.00) * 1000;
    }

}
