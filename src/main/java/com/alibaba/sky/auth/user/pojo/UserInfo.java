/*
 * Holds a user's profile: company id, names, gender, guest flag, login id and mobile with country
 * code, member and admin ids, portrait and email.
 */
package com.alibaba.sky.auth.user.pojo;

import app.sns.util.JsonUtil;
import app.util.Logger;

public class UserInfo {
    private static final String TAG = UserInfo.class.getSimpleName();

    public long companyId;
    public String firstName;
    public String lastName;
    public String gender;
    public boolean guestAccount;
    public String loginId;
    public String loginMobile;
    public String phoneCountryCode;
    public long memberSeq;
    public String adminSeq;

    public String portraitUrl;
    public String isAdmin;
    public String email;

    @Override
    public String toString() {
        // Any Throwable from JSON conversion is logged with TAG, and the method falls back to an
        // empty string.
        try {
            return JsonUtil.toJson(this);
        } catch (Throwable e) {
            Logger.error(TAG, e);
        }
        return "";
    }

}
