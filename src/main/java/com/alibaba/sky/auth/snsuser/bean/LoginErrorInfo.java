/*
 * Failure result handed to a login listener: code, message and auth info.
 */
package com.alibaba.sky.auth.snsuser.bean;

import com.alibaba.snsauth.user.bean.SnsAuthInfo;

public class LoginErrorInfo {
    public int err_code;

    public String err_msg;

    public SnsAuthInfo snsAuthInfo;
}
