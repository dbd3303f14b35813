/*
 * Serializable request for checking a code. Unlike the ask request, it carries the plain phone
 * number along with address, locale, buyer and region fields.
 */
package com.welteria.module.payment.verifyphonenumber;

import java.io.Serializable;

public class VerifyVerificationCodeInputParams implements Serializable {
    public String phoneNo;//	手机号明文信息
    public String verificationCode;//	验证码
    public String addressId;//	地址id信息
    public String locale;//	语言信息
    public String touchChannel;//	渠道信息
    public String buyerAdminMemSeq;//	用户标识id
    public String phoneCountry;//	国家或地区缩写



}
