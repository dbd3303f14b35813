/*
 * Holds basic SNS user data: from value, email, names, gender, user id, access token and token
 * secret.
 */
package com.alibaba.snsauth.user.bean.internal;

public class BaseSnsUserInfo {
    public String from;
    public String email;
    public String firstName;
    public String lastName;
    public String accessToken;

    public String userId;

    public String snsTokenSecret;

    public String gender;
}
