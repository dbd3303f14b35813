/*
 * Detects and strips Chinese ideographs, emoji and a fixed set of special characters in strings.
 * Each removal method uses the same character ranges or set as its matching check.
 */
package h.c.g.a.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Matches one character from U+4E00 to U+9FA5 in the CJK Unified Ideographs block.
     */
    public static final Pattern CHINESE_PATTERN = Pattern.compile("[\u4E00-\u9FA5]");
    /**
     * Matches code points U+1F000 to U+1F7FF, written as surrogate pairs, or U+2600 to U+27FF.
     */
    public static final Pattern EMOJI_PATTERN = Pattern.compile(
            "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE |
                    Pattern.CASE_INSENSITIVE);

    /**
     * 判断是否包含中文
     *
     * @param value 字符串
     * @return true-包含中文；false-不包含中文
     */
    public static boolean containsChinese(String value) {
        // value must be non-null, since Pattern.matcher rejects null.
        Matcher m = CHINESE_PATTERN.matcher(value);
        return m.find();
    }

    /**
     * Returns whether the string contains emoji characters
     *
     * @param codePoints the source string to search in
     * @return if source contains emoji characters,
     * return true, else return false
     */
    public static boolean containsEmoji(String codePoints) {
        Matcher m = EMOJI_PATTERN.matcher(codePoints);
        return m.find();
    }

    public static boolean containsSpecialChar(String s) {
        // Null returns false; any one listed character makes the result true.
        return s == null ? false : s.contains(" ")
                || s.contains("@")
                || s.contains(" ")
                || s.contains("#")
                || s.contains("＃")
                || s.contains("\\")
                || s.contains("\t");
    }

    /**
     * 去除emoji表情
     */
    public static String removeEmoji(String codePoints) {
        String result = "";
        // Null input yields an empty string rather than null.
        if (codePoints != null) {
            String copyValue = result + codePoints;
            // The regex replace runs only when at least one emoji is found.
            if (containsEmoji(codePoints)) {
                copyValue = copyValue.replaceAll("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", "");
            }
            result = copyValue;
        }
        return result;
    }

    /**
     * 去除特殊字符
     */
    public static String removeSpecialChars(String codePoints) {

        // Null passes through as null.
        return codePoints == null ? codePoints : codePoints.replace(" ", "")
                .replace("@", "")
                .replace("#", "")
                .replace("＃", "")
                .replace("\\", "")
                .replace("\t", "");
    }

    /**
     * 去除中文
     */
    public static String removeChinese(String value) {

        String result = value;
        // Null or empty input is returned unchanged.
        if (!TextUtils.isEmpty(value)) {
            result = value.replaceAll("[\u4E00-\u9FA5]", "");
        }

        return result;
    }

}
