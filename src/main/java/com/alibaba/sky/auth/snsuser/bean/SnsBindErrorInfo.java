/*
 * Bind failure record with an error code, its message and a separate raw code, plus two predefined
 * code values.
 */
package com.alibaba.sky.auth.snsuser.bean;

public class SnsBindErrorInfo {
    /*
        账号已绑定其他账号
     */
    public final static int SNS_ACCOUNT_ALREADY_BIND_OTHER_ACCOUNT = 1000;
    /*
        其他错误
     */
    public final static int SNS_OTHER_ERROR = 1099;


    public int err_code;

    public String err_msg;

    public int raw_err_code;
}
