/*
 * Millisecond lengths: 1,000 per second, 60,000 per minute and 3,600,000 per hour.
 */
package app.util;

public class TimeConstants {
    public static long secondMillis;
    public static long minuteMillis;
    public static long hourMillis;

    static {
        secondMillis = 1000;
        minuteMillis = 60 * secondMillis;
        hourMillis = 60 * minuteMillis;
    }
}
