/*
 * Enum of named rates, each holding an integer from 1 to 10000 that can be read through the public
 * field or getRate.
 */
package com.alibaba.sky.util;

public enum SkyRateUtil$Rate {
    IMAGE_RECODE(100),
    IMAGE_RECODE_ERR_B(10000),
    IMAGE_RECODE_ERR_A(10000),
    RATE_1(1),
    RATE_10(10),
    RATE_100(100),
    RATE_1000(1000);

    public int rate;

    SkyRateUtil$Rate(int rate) {
        this.rate = rate;
    }

    public int getRate() {
        return rate;
    }
}
