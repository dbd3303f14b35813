/*
 * Login failure as reported by the SnsUserApi callbacks; SnsLoginActivity.convertLoginError turns
 * it into a LoginErrorInfo. of() just fills all three fields.
 */
package com.alibaba.sky.auth.snsuser.bean.internal;

import com.alibaba.snsauth.user.bean.SnsAuthInfo;

public class SnsLoginErrorInfo {

    public int err_code;

    public String err_msg;

    public SnsAuthInfo snsAuthInfo;

    public static SnsLoginErrorInfo of(int errCode, String errMsg, SnsAuthInfo snsAuthInfo) {
        SnsLoginErrorInfo snsUserErrorInfo = new SnsLoginErrorInfo();
        snsUserErrorInfo.err_code = errCode;
        snsUserErrorInfo.err_msg = errMsg;
        snsUserErrorInfo.snsAuthInfo = snsAuthInfo;

        return snsUserErrorInfo;
    }
}
