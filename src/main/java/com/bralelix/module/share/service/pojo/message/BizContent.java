/*
 * MediaContent that tags a share with a grouping type and a spread type, and can wrap another
 * MediaContent.
 */
package com.bralelix.module.share.service.pojo.message;

import android.text.TextUtils;

public class BizContent implements MediaContent {

    public String bizType;//分组类型
    public String spreadType;
    public MediaContent mediaContent;

    @Override
    public boolean isParamsValid() {
        return !TextUtils.isEmpty(bizType) && !TextUtils.isEmpty(spreadType);
    }

    @Override
    public BizContent copy() {
        BizContent bizContent = new BizContent();
        bizContent.bizType = bizType;
        bizContent.spreadType = spreadType;
        bizContent.mediaContent = mediaContent;
        return bizContent;
    }

}
