/*
 * Formats numbers with US separators and a fixed count of decimals, and tests whether a string
 * consists only of ASCII digits.
 */
package app.util;

import android.text.TextUtils;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtil {

    /**
     * Uses a fixed number of places and comma grouping, e.g. (1234.5, 2) gives "1,234.50". Extra
     * digits are rounded with NumberFormat's default half-even mode.
     */
    public static String formatDouble(double value, int places) {
        NumberFormat format = NumberFormat.getInstance(Locale.US);
        format.setMinimumFractionDigits(places);
        format.setMaximumFractionDigits(places);
        format.setGroupingUsed(true);
        return format.format(value);
    }

    public static String formatFloat(float value,int places) {
        NumberFormat format = NumberFormat.getInstance(Locale.US);
        format.setMinimumFractionDigits(places);
        format.setMaximumFractionDigits(places);
        format.setGroupingUsed(true);
        // The float is widened to double before formatting.
        return format.format(value);
    }

    /**
     * This method checks whether given string is numeric or not.
     *
     * @param str This method takes a String.
     * @return This method returns boolean.
     */
    public static boolean isNumeric(final String str) {
        // Only 0-9 are accepted, with no sign, point or spaces, so "-1" and "12.5" are false. The
        // empty check matters because "[0-9]*" would match "".
        final String numericStringRegex = "[0-9]*";
        try {
            if(TextUtils.isEmpty(str)) return false;
            final Pattern pattern = Pattern.compile(numericStringRegex);
            final Matcher matcher = pattern.matcher(str);
            return matcher.matches();
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
