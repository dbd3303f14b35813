/*
 * Serializable account details used for re-login: names, account name, portrait, login type, SNS
 * type and phone number.
 */
package com.alibaba.sky.auth.user.pojo;

import java.io.Serializable;

public class ReloginConfig implements Serializable {
    public String firstName;
    public String accountName;
    public String portraitUrl;
    public int loginType;
    public String snsType;
    public String countryNum;
    public String mobileNum;
    public String lastName;

    @Override
    public String toString() {
        // countryNum, mobileNum and lastName are left out, so the printed form has no phone
        // details.
        return "ReloginConfig{" +
                "firstName='" + firstName + '\'' +
                ", accountName='" + accountName + '\'' +
                ", portraitUrl='" + portraitUrl + '\'' +
                ", loginType=" + loginType +
                ", snsType='" + snsType + '\'' +
                '}';
    }
}
