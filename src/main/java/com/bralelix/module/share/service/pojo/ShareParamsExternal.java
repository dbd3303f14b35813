/*
 * Non-serializable parameter holder for an external share request: platform, grouping, short-link
 * flag, scene, invitation code, seller, text fields and image lists. Every field is public and
 * unchecked. Each list is kept as whatever reference is assigned.
 */
package com.bralelix.module.share.service.pojo;

import java.util.List;

public class ShareParamsExternal {


    public String platform;

    /**
     * 分组类型
     */
    public String bizType;

    /**
     * 是否生成短链
     */
    public String genShort;

    /**
     * 分享面板标识
     */
    public String scene;

    /**
     * 邀请码
     */
    public String invitationCode;

    public String sellerId;

    public String title;

    public String description;

    public String commentText;

    public String sharingUrl;

    public List<String> imageContentList;

    public String material;

    public String spreadType;

    public List<String> shareImageList;

}
