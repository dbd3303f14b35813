/*
 * Serializable outcome of checking a code: a success flag, plus error code and message.
 */
package com.welteria.module.payment.verifyphonenumber;

import java.io.Serializable;

public class VerifyVerificationCodeResult implements Serializable {
    public boolean success;//是否验证成功
    public String errorCode;//错误码
    public String errorMsg;//错误信息
}
