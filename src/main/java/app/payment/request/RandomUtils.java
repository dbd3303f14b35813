/*
 * Builds a random string of count characters, each drawn uniformly from the 62 ASCII letters and
 * digits; a count of 0 or less gives an empty string.
 */
package app.payment.request;

import java.util.Random;

/**
 * 随机字符串工具类
 */
public class RandomUtils {
    public static String randomAlphanumeric(int count) {
        String allStr = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            int index = random.nextInt(allStr.length());
            stringBuilder.append(allStr.charAt(index));
        }
        return stringBuilder.toString();
    }
}
