/*
 * Holds a person's name, email, phone prefix id and number, gender, birthday, social security
 * number and a terms-checked flag. These are plain fields with no JSON annotations.
 */
package com.alibaba.global.payment.ui.pojo;

import java.io.Serializable;

public class KlarnaLocalData implements Serializable {
    public String firstName;
    public String lastName;
    public String email;
    public String phoneCountryCode;
    public String phoneNumber;
    public String gender;
    public String birthday;
    public String socialSecurityNumber;
    public boolean isUserTermsChecked;
    public String selectPrefixId; // 这个指的是电话号码位置前面的前缀
}
