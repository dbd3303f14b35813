package com.alibaba.snsauth.user.ins.bean;

import com.alibaba.snsauth.user.bean.internal.BaseSnsUserInfo;

/**
 * Instagram profile fields layered on the shared SNS user info base.
 */
public class InstagramUserInfo extends BaseSnsUserInfo {
    public String name;
    public String locale;
    public String link;
    public String id;
    public String accountType;
}
