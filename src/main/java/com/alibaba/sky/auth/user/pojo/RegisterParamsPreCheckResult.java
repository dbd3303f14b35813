/*
 * Result of a registration pre-check: a numeric code to compare against the constants below, a
 * message, and a nested object with a protection type, token and app key.
 */
package com.alibaba.sky.auth.user.pojo;

public class RegisterParamsPreCheckResult {

    public int code;

    public String codeInfo;

    public RegisterEnvNotSecure returnObject;

    public static final int EMAIL_NOT_EXIST = 1;

    public static final int OTHER_ERROR = 10099;

    public static final int EMAIL_ALREADY_EXIST = 2;

    public static final int EMAIL_IS_IN_BLACKLIST = 3;

    public static final int REGISTER_ENV_HAS_RISK = 100;

    public static final int EMAIL_FORMAT_ILLEGAL = 110;

    public static class RegisterEnvNotSecure {
        public String securityProtectionType;
        public String ncToken;
        public String ncAppKey;
    }
}
