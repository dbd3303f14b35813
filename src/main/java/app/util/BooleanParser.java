/*
 * Recognizes common spellings of true and false, ignoring case and surrounding whitespace, so "
 * Yes " matches "yes".
 */
package app.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BooleanParser {
    /**
     * Public mutable lists; adding to them changes what both checks accept.
     */
    public static List<String> trueValues = new ArrayList<>();
    public static List<String> falseValues = new ArrayList<>();

    static {
        trueValues.add("1");
        trueValues.add("yes");
        trueValues.add("y");
        trueValues.add("true");

        falseValues.add("0");
        falseValues.add("no");
        falseValues.add("n");
        falseValues.add("false");
    }

    /**
     * Null or empty input counts as false (returns true). Unrecognized text such as "maybe"
     * returns false from both methods.
     */
    public static boolean isFalseString(String value) {
        if (!TextUtils.isEmpty(value)) {
            value = value.toLowerCase().trim();
            return falseValues.contains(value);
        }

        return true;
    }

    public static boolean isTrueString(String value) {
        if (!TextUtils.isEmpty(value)) {
            value = value.toLowerCase().trim();
            return trueValues.contains(value);
        }

        return false;
    }
}
