// Stand-in for the UT A/B test SDK (HmacAlgorithms): JCA names of the HMAC algorithms.
package com.alibaba.ut.abtest.pipeline.encoder;

public enum HmacAlgorithms {
    HMAC_MD5("HmacMD5"), HMAC_SHA1("HmacSHA1"), HMAC_SHA256("HmacSHA256");

    private final String name;

    HmacAlgorithms(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
