/*
 * Plain serializable holder: three public string fields with no defaults or checks.
 */
package com.welteria.module.payment.verifyphonenumber;

import java.io.Serializable;

/**
 * 获取验证码所需参数
 */
public class AskVerificationCodeInputParams implements Serializable {

    public String phone; //脱敏的手机号

    public String bizScene;//	场景值信息

    public String touchChannel;	//渠道信息



}
