/*
 * Plain data holder adding Facebook profile fields to the shared base user info, with no behavior
 * of its own.
 */
package com.alibaba.snsauth.user.facebook.bean;

import com.alibaba.snsauth.user.bean.internal.BaseSnsUserInfo;

public class FacebookUserInfo  extends BaseSnsUserInfo{
    public String name;
    public boolean verified;
    public String locale;
    public String link;
}
