/*
 * Plain data holder adding Google profile fields, including a picture URL, to the shared base user
 * info.
 */
package com.alibaba.snsauth.user.google.bean;

import com.alibaba.snsauth.user.bean.internal.BaseSnsUserInfo;

public class GoogleUserInfo extends BaseSnsUserInfo {
    public String name;
    public String link;
    public String locale;
    public String picture;
}
