package base.util;

/**
 * Writes a non-negative number in base 62 (0-9, a-z, A-Z), for short ids.
 */
public class NumberCodec {
    private static final String DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public static String encode(long value) {
        if (value == 0) {
            return "0";
        }
        StringBuilder sb = new StringBuilder();
        long v = Math.abs(value);
        while (v > 0) {
            sb.append(DIGITS.charAt((int) (v % 62)));
            v /= 62;
        }
        return sb.reverse().toString();
    }
}
