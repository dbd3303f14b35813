package app.client.ab.core.runtime.util;

import java.nio.charset.StandardCharsets;

/**
 * UTF-8 bytes of text, and lower-case hex text of bytes.
 */
public final class StringCodec {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private StringCodec() {
    }

    public static byte[] getBytes(String text) {
        // Null in gives null out.
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }

    public static String encodeHex(byte[] bytes) {
        if (bytes == null) return null;
        // Two characters per byte, so 3 bytes give 6 characters.
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // & 0xf after the shift drops the sign bits, so byte -1 (0xff) gives "ff", not a
            // negative index.
            out[i * 2] = DIGITS[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = DIGITS[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
