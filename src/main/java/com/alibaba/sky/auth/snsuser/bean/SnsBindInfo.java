/*
 * Bind outcome as a numeric code with text; the constants list known code values, with SUCCESS as
 * zero.
 */
package com.alibaba.sky.auth.snsuser.bean;

public class SnsBindInfo {

    /*
        成功
     */
    public final static int SUCCESS = 0;
    /*
        账号已绑定其他账号
     */
    public final static int SNS_ACCOUNT_ALREADY_BIND_OTHER_ACCOUNT = 110;
    /*
        UIC服务不可用
     */
    public final static int SNS_UIC_SERVICE_FAIL = 120;

    /*
        手机号参数异常
     */
    public final static int SNS_MOBILE_PARAM_ERROR = 140;
    /*
        token请求异常
     */
    public final static int SNS_TOKEN_REQUEST_ERROR = 130;
    /*
        服务端异常
     */
    public final static int SNS_OTHER_SERVER_ERROR = 500;
    /*
        其他客户端错误
     */
    public final static int SNS_OTHER_CLIENT_ERROR = 10099;
    /**
     * Nothing here limits code to the constants above, so readers of this field should handle
     * other values.
     */
    public int code;

    public String codeInfo;


}
