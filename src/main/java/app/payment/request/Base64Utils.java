/*
 * Wraps android.util.Base64 so that neither direction throws to the caller. Errors are printed and
 * turned into null, and decodeBase64 also returns null for null or empty input, so callers must
 * null-check both results.
 */
package app.payment.request;

import android.text.TextUtils;
import android.util.Base64;

/**
 * 基础字符串编码工具类
 */
public class Base64Utils {

    /**
     * Base64解码，空字符串或解码失败时返回 null
     */
    public static byte[] decodeBase64(String B64Key, int flags) {
        // TextUtils.isEmpty treats null and "" alike, so neither one reaches the decoder.
        if (android.text.TextUtils.isEmpty(B64Key)) {
            return null;
        }
        try {
            return Base64.decode(B64Key, flags);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64编码，失败时返回 null
     */
    public static String encodeBase64(byte[] srcKey, int flags) {

        try {
            return Base64.encodeToString(srcKey, flags);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
