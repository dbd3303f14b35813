/*
 * The two strings stay null and success stays false until set.
 */
package com.welteria.module.payment.verifyphonenumber;

import java.io.Serializable;

/**
 * 获取验证码结果
 */
public class AskVerificationCodeResult implements Serializable {

    public boolean success;
    public String code;
    public String codeInfo;
}
