/*
 * Serializable outcome of phone verification. The booleans default to false and the new number to
 * null.
 */
package com.welteria.module.payment.verifyphonenumber;

import java.io.Serializable;

public class VerificationCodeResultOutputParams implements Serializable {

    /**
     * true 验证成功
     * false 验证失败
     */
    public boolean success;

    public boolean isPhoneNumberChanged;//是否更改了手机号
    public String changedPhoneNumber;//更改后的手机号

}
