/*
 * Random sampling helper: hitRate returns true for about rate out of 10000 calls, or on every call
 * while forceHit is set.
 */
package com.alibaba.aliexpress.painter.util;

import java.util.Random;

public class ImageRateUtil {

    public static final Random random = new Random();
    public static volatile boolean forceHit = false;

    public static enum Rate {
        IMAGE_RECODE(100),
        IMAGE_RECODE_ERR_B(10000),
        IMAGE_RECODE_ERR_A(10000),
        RATE_1(1),
        RATE_10(10),
        RATE_100(100),
        RATE_1000(1000),
        ;

        public int rate;

        Rate(int i) {
            rate = i;
        }

        public int getRate() {
            return rate;
        }
    }

    public static boolean hitRate(Rate rate) {
        if (forceHit) {
            return true;
        } else {
            // A zero or negative rate never hits, which also prevents division by zero below.
            if (rate.getRate() <= 0) {
                return false;
            }

            int num = random.nextInt(10000);
            // num lies in 0..9999, and num / rate is 0 exactly when num < rate, so RATE_100 hits
            // 100 of 10000 values (1%). IMAGE_RECODE_ERR_A and IMAGE_RECODE_ERR_B, at 10000,
            // always hit.
            if (num / rate.getRate() == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

}
