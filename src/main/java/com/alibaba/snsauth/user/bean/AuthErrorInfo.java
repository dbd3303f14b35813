/*
 * Holds an error code, a message and a from value for an SNS auth error.
 */
package com.alibaba.snsauth.user.bean;

public class AuthErrorInfo {

    public static final int SNS_AUTH_AUTH_FAILED = 2000;

    public int err_code;

    public String err_msg;

    public String from;
}
