/*
 * Holds an SNS auth result: from value, email, names, gender, user id, access token, token secret
 * and a string map of extras.
 */
package com.alibaba.snsauth.user.bean;

import java.util.Map;

public class SnsAuthInfo {
    public String from;
    public String email;
    public String firstName;
    public String lastName;
    public String accessToken;
    public Map<String, String> extra;
    public String userId;
    public String gender;
    public String snsTokenSecret;
}
