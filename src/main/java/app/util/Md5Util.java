/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex digits.
 */
package app.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            // getBytes() uses the platform default charset.
            byte[] bytes = text.getBytes();
            md.update(bytes, 0, bytes.length);
            byte[] digest = md.digest();
            // Sign 1 keeps the value positive, and %032x restores leading zeros.
            return String.format("%1$032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Returns the input unchanged if MD5 is unavailable.
            return text;
        }
    }

}
